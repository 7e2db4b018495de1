/*
 * Drives the main screen through a simulated clock to check the countdown, its sounds and spoken
 * warnings, the extension, stop and foul entries, and the lock and release of buttons. Launcher
 * starts the activities, clicks, advances time and reads the last log entry. The sounds played are
 * read from the activity's static SoundPool through reflection. Settings reach the clock through
 * the "config" preferences, written before launch.
 */
package com.talberio.shotclock;

import static com.talberio.shotclock.Launcher.click;
import static com.talberio.shotclock.Launcher.lastLog;
import static com.talberio.shotclock.Launcher.passMillis;
import static com.talberio.shotclock.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ShotClockTest {

    private static ShadowSoundPool sounds() throws Exception {
        // soundPool is a static field, so it is read with a null instance.
        Field pool = MainActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null));
    }

    /** PRO, with the second warning set by the "config" preferences that the settings screen writes. */
    private static MainActivity launchProWithSecondWarning(int voice, int continuous, boolean on) {
        // "audio_aviso_segundo" picks voice (1) or sound (0), "tipo_aviso_segundo" continuous (1)
        // or single (0), and "aviso_segundo" turns the warning on. All are committed before launch
        // so the PRO start reads them.
        Launcher.prefs().edit()
                .putInt("audio_aviso_segundo", voice).putInt("tipo_aviso_segundo", continuous)
                .putBoolean("aviso_segundo", on).commit();
        return Launcher.mainPro();
    }

    @Test
    public void startCountsDownWarnsAndStopCancels() throws Exception {
        MainActivity main = Launcher.main();
        click(main, R.id.btn_start_p1);
        assertTrue(sounds().wasResourcePlayed(R.raw.start));
        assertEquals(Log.ShotClock.INICIO, lastLog(main).getTipoEntrada());
        assertEquals(Log.Jogador.PLAYER1, lastLog(main).getPlayer());
        assertFalse(main.findViewById(R.id.btn_start_p2).isClickable());

        // The clock starts at 35 s, so "30" shows after 5 s. The bar's maximum of 350 counts
        // tenths of a second, and 30 s left gives about 300.
        passMillis(5000);
        assertEquals("30", text(main, R.id.txt_timer_sec));
        ProgressBar bar = main.findViewById(R.id.pbar_timer);
        assertEquals(350, bar.getMax());
        assertTrue(bar.getProgress() <= 300 && bar.getProgress() > 290);
        assertFalse(sounds().wasResourcePlayed(R.raw.time));

        // At 26 s gone, 35 - 26 leaves 9, shown as "09", and the "time" sound has played once.
        passMillis(21000);
        assertEquals("09", text(main, R.id.txt_timer_sec));
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.time).size());
        assertFalse(sounds().wasResourcePlayed(R.raw.warning));
        // The warning sound plays once by 30.5 s gone.
        passMillis(4500);
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.warning).size());

        click(main, R.id.btn_stop_p1);
        assertTrue(sounds().wasResourcePlayed(R.raw.stop));
        assertEquals(Log.ShotClock.FIM, lastLog(main).getTipoEntrada());
        // After stop the display stays at "05" for ten more seconds, and no foul sound plays.
        passMillis(10000);
        assertEquals("05", text(main, R.id.txt_timer_sec));
        assertFalse(sounds().wasResourcePlayed(R.raw.fault));
        assertTrue(main.findViewById(R.id.btn_start_p2).isClickable());
    }

    @Test
    public void extensionAddsItsTimeOnce() throws Exception {
        MainActivity main = Launcher.main();
        click(main, R.id.btn_start_p2);
        // Ten seconds gone leaves 25 s. The default extension of 25 s raises this to 50, and one
        // second later "49" shows.
        passMillis(10000);
        click(main, R.id.btn_extension_p2);
        assertTrue(sounds().wasResourcePlayed(R.raw.extension));
        assertEquals(Log.ShotClock.EXTENSAO, lastLog(main).getTipoEntrada());
        assertFalse(main.findViewById(R.id.btn_extension_p2).isClickable());

        passMillis(1000);
        assertEquals("49", text(main, R.id.txt_timer_sec));
        // The second click must add nothing. With 60 s in total (35 + 25) the log still ends in
        // EXTENSAO at 59 s, and shows FALTA at 60.5 s.
        click(main, R.id.btn_extension_p2);
        passMillis(48000);
        assertEquals(Log.ShotClock.EXTENSAO, lastLog(main).getTipoEntrada());
        passMillis(1500);
        assertEquals(Log.ShotClock.FALTA, lastLog(main).getTipoEntrada());
    }

    @Test
    public void extensionAddsTheTimeThatTheSettingsSaved() {
        MainActivity main = Launcher.mainPro();
        click(main, R.id.btn_config);
        ConfigActivity config = Launcher.follow(main, ConfigActivity.class);
        ((EditText) config.findViewById(R.id.num_tempo_extensao)).setText("10");
        click(config, R.id.btn_grava_config);
        click(config, R.id.img_back);
        // Main gets RESULT_CANCELED for the settings screen, as leaving by the back button gives.
        // The saved time must still apply.
        shadowOf(main).receiveResult(new Intent(main, ConfigActivity.class), Activity.RESULT_CANCELED, null);

        click(main, R.id.btn_start_p1);
        // 5.5 s gone leaves 29.5 s. Adding 10 makes 39.5, which shows as "40".
        passMillis(5000);
        click(main, R.id.btn_extension_p1);
        passMillis(500);
        assertEquals("40", text(main, R.id.txt_timer_sec));
    }

    @Test
    public void runningOutLogsAFoulForTheActivePlayerAndFreesTheButtons() throws Exception {
        // Config is locked while the clock runs and must be clickable again after the foul.
        MainActivity main = Launcher.main();
        click(main, R.id.btn_start_p2);
        assertFalse(main.findViewById(R.id.btn_config).isClickable());

        passMillis(36000);
        assertEquals("00", text(main, R.id.txt_timer_sec));
        assertEquals(Log.ShotClock.FALTA, lastLog(main).getTipoEntrada());
        assertEquals(Log.Jogador.PLAYER2, lastLog(main).getPlayer());
        assertTrue(sounds().wasResourcePlayed(R.raw.fault));
        assertTrue(main.findViewById(R.id.btn_start_p1).isClickable());
        assertTrue(main.findViewById(R.id.btn_start_p2).isClickable());
        assertTrue(main.findViewById(R.id.btn_config).isClickable());
        assertTrue(main.findViewById(R.id.btn_add_p1).isClickable());
    }

    @Test
    public void proSpeaksTheWarningsOnceTheVoiceCheckPasses() {
        // Voice and continuous warnings are both on. Between the spoken "Tempo" entries and the
        // final "Falta", the last four seconds are spoken as 4 to 1.
        MainActivity main = launchProWithSecondWarning(1, 1, true);
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();

        click(main, R.id.btn_start_p1);
        passMillis(36000);

        assertEquals(Arrays.asList("Tempo", "Tempo", "4", "3", "2", "1", "Falta"),
                shadowOf(voice).getSpokenTextList());
    }

    @Test
    public void proWithoutVoiceDataAsksToInstallIt() {
        // Versao is set to PRO directly, without the preferences that mainPro would write, so the
        // voice-data check is the first activity started.
        Launcher.app().Versao = GlobalClass.TipoVersao.PRO;
        MainActivity main = Launcher.main();
        Intent check = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);

        Intent install = shadowOf(main).getNextStartedActivity();
        // The null guard makes a missing intent fail the assertion rather than throw.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install == null ? null : install.getAction());
    }

    @Test
    public void secondWarningSoundsEverySecondWhenContinuousOnceWhenSingleNeverWhenOff() throws Exception {
        // Each pair holds {continuous, on}, with the sound rather than the voice picked. plays
        // gives the expected warning count for each run: five when continuous, one when single,
        // none when off.
        int[][] settings = {{1, 1}, {0, 1}, {1, 0}};
        int[] plays = {5, 1, 0};
        for (int i = 0; i < settings.length; i++) {
            MainActivity main = launchProWithSecondWarning(0, settings[i][0], settings[i][1] == 1);
            click(main, R.id.btn_start_p1);
            passMillis(36000);
            assertEquals(plays[i], sounds().getResourcePlaybacks(R.raw.warning).size());
            // Each case finishes its activity before the next launch, and the count is read after
            // that case's own launch.
            main.finish();
        }
    }
}
