package com.talberio.shotclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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

    /** MainActivity, started by the manifest's launcher intent. */
    static MainActivity main() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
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
