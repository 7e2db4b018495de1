package com.talberio.shotclock;

import static com.talberio.shotclock.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithDefaultNamesScoresAndRaceTo() {
        MainActivity main = Launcher.main();

        assertEquals("Jogador 1", text(main, R.id.txt_player1));
        assertEquals("Jogador 2", text(main, R.id.txt_player2));
        assertEquals("0", text(main, R.id.txt_res_p1));
        assertEquals("0", text(main, R.id.txt_res_p2));
        assertEquals("0", text(main, R.id.txt_set_p1));
        assertEquals("0", text(main, R.id.txt_set_p2));
        assertEquals("5", text(main, R.id.txt_raceto_partidas));
        assertEquals("3", text(main, R.id.txt_raceto_sets));
        Typeface digits = ((TextView) main.findViewById(R.id.txt_timer_sec)).getTypeface();
        assertNotNull(digits);
        assertNotEquals(Typeface.DEFAULT, digits);
    }
}
