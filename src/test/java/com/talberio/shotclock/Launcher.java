package com.talberio.shotclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as Android does, and works its screens as a person would. */
final class Launcher {

    static GlobalClass app() {
        return (GlobalClass) RuntimeEnvironment.getApplication();
    }

    /** The "config" preferences, where the settings screen saves and the PRO start reads. */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The newest entry of the log that the main screen keeps. */
    static Log lastLog(MainActivity main) {
        return main.registos[main.registos.length - 1];
    }

    /** MainActivity, started by the manifest's launcher intent. */
    static MainActivity main() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** MainActivity in PRO, its voice check answered with a pass. */
    static MainActivity mainPro() {
        app().Versao = GlobalClass.TipoVersao.PRO;
        MainActivity main = main();
        Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        return main;
    }

    /** Names player 1 "Ana", plays a visit each (the second with an extension, ending in a foul), then a game for Ana. */
    static void play(MainActivity main) {
        click(main, R.id.btn_nome_p1);
        input().setText("Ana");
        answer(AlertDialog.BUTTON_POSITIVE);
        click(main, R.id.btn_start_p1);
        passMillis(3000);
        click(main, R.id.btn_stop_p1);
        click(main, R.id.btn_start_p2);
        click(main, R.id.btn_extension_p2);
        passMillis(61000);
        click(main, R.id.btn_add_p1);
    }

    /** The activity that the last intent started from {@code from}, created and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** A tap: a view that is not clickable takes none. */
    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view.isClickable()) view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, with what the main looper has to do meanwhile. */
    static void passMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource that an ImageView shows. */
    static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text field of the dialog on top. */
    static EditText input() {
        return (EditText) shadowOf(dialog()).getView();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog on top. */
    static void answer(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
