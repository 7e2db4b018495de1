/*
 * Tests the VIP pass dialogs reached by a long press on the logo, the loading of saved settings at
 * a PRO start, and the way LITE sends the user to the PRO store page. Each test sets preferences
 * or device settings first, launches through Launcher, then answers the shown dialog and checks
 * the intent, toast or state that follows.
 */
package com.talberio.shotclock;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.talberio.shotclock.Launcher.answer;
import static com.talberio.shotclock.Launcher.app;
import static com.talberio.shotclock.Launcher.click;
import static com.talberio.shotclock.Launcher.prefs;
import static com.talberio.shotclock.Launcher.icon;
import static com.talberio.shotclock.Launcher.input;
import static com.talberio.shotclock.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipAndProTest {

    private static void longPressLogo(MainActivity main) {
        main.findViewById(R.id.img_logo).performLongClick();
        // Idling the main looper lets the long-press handler show its dialog before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vipDialogRequestsByMailWithTheDeviceIdAndRefusesAWrongPass() {
        // The device id is set beforehand so the request mail's text can be checked to end with
        // it.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity main = Launcher.main();

        longPressLogo(main);
        assertEquals("Passe VIP", shadowOf(Launcher.dialog()).getTitle().toString());
        answer(BUTTON_POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Pedido de passe VIP", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("a1b2c3d4"));

        longPressLogo(main);
        // The neutral button leads to the dialog where a pass is entered.
        answer(BUTTON_NEUTRAL);
        assertEquals("Inserir passe VIP", shadowOf(Launcher.dialog()).getTitle().toString());
        input().setText("not-the-pass");
        // A wrong pass only shows a toast. Nothing is stored in the preferences and VIP_PASS stays
        // false.
        answer(BUTTON_POSITIVE);
        assertEquals("Passe VIP inválido", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("vip_pass"));
        assertFalse(app().VIP_PASS);
    }

    @Test
    public void proStartLoadsTheSavedSettingsWithDefaultsForTheRest() {
        // Only four settings are saved. "audio_aviso_start" 1 maps to VOZ, and every other setting
        // must take its default.
        prefs().edit().putInt("race_to_partidas", 7).putInt("tempo_tacada", 40)
                .putInt("audio_aviso_start", 1).putString("TTS_start", "Vai").commit();
        MainActivity main = Launcher.mainPro();
        Config settings = app().configuracoes;

        assertEquals("7", text(main, R.id.txt_raceto_partidas));
        assertEquals(40, settings.getTempoTacada());
        assertEquals(Config.AudioAviso.VOZ, settings.getTipoAvisoStart());
        assertEquals("Vai", settings.getTextStart());
        // Defaults for the keys not saved: a 25 s extension, race to 3 sets, a sound on stop, and
        // the spoken "Falta" on a foul.
        assertEquals(25, settings.getTempoExtensao());
        assertEquals(3, settings.getRaceToSets());
        assertEquals(Config.AudioAviso.SOM, settings.getTipoAvisoStop());
        assertEquals(Config.AudioAviso.VOZ, settings.getTipoAvisoFalta());
        assertEquals("Falta", settings.getTextFalta());
        assertEquals(R.drawable.ic_launcher_pro, icon(main, R.id.img_logo));
    }

    @Test
    public void getProOpensTheStorePageOfTheProApp() {
        MainActivity main = Launcher.main();
        click(main, R.id.btn_config);
        ConfigActivity config = Launcher.follow(main, ConfigActivity.class);
        // In LITE, opening the settings shows a dialog at once, and its positive button opens the
        // PRO store page.
        answer(BUTTON_POSITIVE);
        Intent store = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talberio.shotclockpro", store.getDataString());
    }
}
