/*
 * Starts the activity named by the manifest's launcher intent, as Android would, and prints the
 * players, scores, sets, race-to values and shot clock shown on it. It asserts nothing, and the
 * output is only for reading.
 */
package com.talberio.shotclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the app through its manifest's launcher intent, as Android would, and prints
 * what the main screen shows. Run it with: mvn test -Dtest=MainScreenExample
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

    @Test
    public void printsTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is looked up by name from the intent, so the example runs whichever
        // activity the manifest launches.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, launcher).setup().get();

        System.out.println(text(screen, R.id.txt_player1) + "  " + text(screen, R.id.txt_res_p1) + " - "
                + text(screen, R.id.txt_res_p2) + "  " + text(screen, R.id.txt_player2));
        System.out.println("sets " + text(screen, R.id.txt_set_p1) + " - " + text(screen, R.id.txt_set_p2)
                + ", race to " + text(screen, R.id.txt_raceto_partidas) + " games and "
                + text(screen, R.id.txt_raceto_sets) + " sets");
        System.out.println("shot clock " + text(screen, R.id.txt_timer_sec));
    }

    /**
     * Reads a TextView on the screen as a plain string.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
