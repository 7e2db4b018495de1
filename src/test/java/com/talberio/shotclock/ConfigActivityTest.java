/*
 * Drives the settings screen, opened from the main screen through the shared Launcher helpers. It
 * checks what saving, cancelling and leaving do to the "config" preferences and to the app's live
 * Config. In PRO runs the screen saves, while the lite run only offers PRO and writes nothing.
 * Another test checks that each group header folds its two rows. The last test checks that saving
 * turns off sets and warnings whose numbers cannot hold them.
 */
package com.talberio.shotclock;

import static com.talberio.shotclock.Launcher.app;
import static com.talberio.shotclock.Launcher.click;
import static com.talberio.shotclock.Launcher.prefs;
import static com.talberio.shotclock.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    /**
     * Taps the main screen's config button, then builds the activity from the intent that tap
     * started. It fails if the started activity is not ConfigActivity.
     */
    private static ConfigActivity openConfig(MainActivity main) {
        click(main, R.id.btn_config);
        return Launcher.follow(main, ConfigActivity.class);
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void proShowsSavesCancelsLeavesAndTheMainScreenTakesTheNewRaceTo() {
        MainActivity main = Launcher.mainPro();
        // A game is scored before settings open, so the end of the test can check that taking the
        // new race-to puts player 1 back from 1 to 0.
        click(main, R.id.btn_add_p1);
        ConfigActivity config = openConfig(main);
        // Values on first open: 35 s per shot, race to 5 games, sets on, first warning by voice,
        // second warning continuous, and voice text "Tempo".
        assertEquals("35", text(config, R.id.num_tempo_tacada));
        assertEquals("5", text(config, R.id.num_race_to_partidas));
        assertTrue(checked(config, R.id.btn_usa_sets));
        assertTrue(checked(config, R.id.rdb_primeiro_voz));
        assertTrue(checked(config, R.id.rdb_segundo_continuo));
        assertEquals("Tempo", text(config, R.id.txt_tts_primeiro));

        type(config, R.id.num_race_to_partidas, "7");
        type(config, R.id.num_tempo_tacada, "40");
        // Choosing the single second warning is stored as 0 under tipo_aviso_segundo and read back
        // as TipoAviso.UNICO.
        click(config, R.id.rdb_segundo_unico);
        click(config, R.id.btn_grava_config);
        assertEquals("Preferências guardadas", ShadowToast.getTextOfLatestToast());
        assertEquals(7, prefs().getInt("race_to_partidas", 0));
        assertEquals(0, prefs().getInt("tipo_aviso_segundo", 1));
        assertEquals(40, app().configuracoes.getTempoTacada());
        assertEquals(Config.TipoAviso.UNICO, app().configuracoes.getModoSegundoAviso());

        // Cancel puts the fields back to the saved values, so the typed 50 is replaced by the 40
        // just saved.
        type(config, R.id.num_tempo_tacada, "50");
        click(config, R.id.btn_cancela_config);
        assertEquals("40", text(config, R.id.num_tempo_tacada));
        assertEquals("Alterações canceladas", ShadowToast.getTextOfLatestToast());

        // Leaving by the back image finishes the screen without saving: the typed 60 is dropped
        // and 40 stays in both the preferences and Config.
        type(config, R.id.num_tempo_tacada, "60");
        click(config, R.id.img_back);
        assertTrue(config.isFinishing());
        assertEquals(40, app().configuracoes.getTempoTacada());
        assertEquals(40, prefs().getInt("tempo_tacada", 0));

        // The settings result comes back as cancelled, yet the main screen still takes the race to
        // 7 and resets player 1's score.
        shadowOf(main).receiveResult(new Intent(main, ConfigActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("7", text(main, R.id.txt_raceto_partidas));
        assertEquals("0", text(main, R.id.txt_res_p1));
    }

    @Test
    public void liteOffersProOnOpenAndOnSaveAndWritesNothing() {
        // In the lite build, the PRO offer dialog appears as soon as settings open.
        MainActivity main = Launcher.main();
        ConfigActivity config = openConfig(main);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        type(config, R.id.num_tempo_tacada, "50");
        // Saving in lite opens a second dialog instead of storing anything, so no tempo_tacada key
        // exists and the shot time stays 35.
        click(config, R.id.btn_grava_config);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("Só a versão PRO permite alterar as preferências.",
                shadowOf(Launcher.dialog()).getMessage().toString());
        assertFalse(prefs().contains("tempo_tacada"));
        assertEquals(35, app().configuracoes.getTempoTacada());
    }

    @Test
    public void eachGroupHeaderHidesAndShowsItsRows() {
        ConfigActivity config = openConfig(Launcher.main());
        // Each row lists the header to tap, then the two rows it hides on the first tap and shows
        // again on the second.
        int[][] groups = {
            {R.id.txt_tempo, R.id.lay_time_shot, R.id.lay_time_segundo},
            {R.id.txt_aviso_start, R.id.lay_audio_start, R.id.lay_tipo_start},
            {R.id.txt_aviso_stop, R.id.lay_audio_stop, R.id.lay_tipo_stop},
            {R.id.txt_aviso_extensao, R.id.lay_audio_extensao, R.id.lay_tipo_extensao},
            {R.id.txt_aviso_falta, R.id.lay_audio_falta, R.id.lay_tipo_falta},
            {R.id.txt_aviso_primeiro, R.id.lay_audio_primeiro, R.id.lay_tipo_primeiro},
            {R.id.txt_aviso_segundo, R.id.lay_audio_segundo, R.id.lay_modo_segundo},
        };
        for (int[] group : groups) {
            click(config, group[0]);
            assertEquals(View.GONE, config.findViewById(group[1]).getVisibility());
            assertEquals(View.GONE, config.findViewById(group[2]).getVisibility());
            click(config, group[0]);
            assertEquals(View.VISIBLE, config.findViewById(group[1]).getVisibility());
            assertEquals(View.VISIBLE, config.findViewById(group[2]).getVisibility());
        }
    }

    @Test
    public void savingTurnsOffWhatItsNumbersCannotHold() {
        ConfigActivity config = openConfig(Launcher.mainPro());
        Config saved = app().configuracoes;

        // None of these numbers can hold its setting: 0 sets, a first warning equal to the 30 s
        // shot, and 0 extension seconds. Saving turns each of them off, and the second warning of
        // 5 is saved as 0 and turned off too.
        type(config, R.id.num_race_to_sets, "0");
        type(config, R.id.num_tempo_tacada, "30");
        type(config, R.id.num_tempo_primeiro_aviso, "30");
        type(config, R.id.num_tempo_segundo_aviso, "5");
        type(config, R.id.num_tempo_extensao, "0");
        click(config, R.id.btn_grava_config);
        assertFalse(saved.getUsaSets());
        assertFalse(prefs().getBoolean("usa_sets", true));
        assertEquals(0, saved.getTempoPrimeiroAviso());
        assertFalse(saved.getPrimeiroAviso());
        assertEquals(0, prefs().getInt("tempo_segundo_aviso", -1));
        assertFalse(saved.getSegundoAviso());
        assertFalse(saved.getAvisoExtensao());
        assertFalse(prefs().getBoolean("aviso_extensao", true));

        // The switch on screen stays checked even though the saved usa_sets is false.
        assertTrue(checked(config, R.id.btn_usa_sets));
        // On the second save, 3 sets with 0 games still leaves sets off. The first warning of 10
        // is kept and turned on, the second warning equal to it becomes 0 and off, and the
        // non-numeric extension text is stored as 0.
        type(config, R.id.num_race_to_sets, "3");
        type(config, R.id.num_race_to_partidas, "0");
        type(config, R.id.num_tempo_primeiro_aviso, "10");
        type(config, R.id.num_tempo_segundo_aviso, "10");
        type(config, R.id.num_tempo_extensao, "abc");
        click(config, R.id.btn_grava_config);
        assertFalse(saved.getUsaSets());
        assertEquals(10, saved.getTempoPrimeiroAviso());
        assertTrue(saved.getPrimeiroAviso());
        assertEquals(0, saved.getTempoSegundoAviso());
        assertFalse(saved.getSegundoAviso());
        assertEquals(0, prefs().getInt("tempo_extensao", -1));
        assertFalse(saved.getAvisoExtensao());
    }
}
