/*
 * Plays the scripted match of Launcher.play, opens the history screen from the main screen and
 * reads back the rows its list adapter draws. It checks each row's text and icon in the order the
 * events happened: Ana's visit, player 2's visit, then the result.
 */
package com.talberio.shotclock;

import static com.talberio.shotclock.Launcher.app;
import static com.talberio.shotclock.Launcher.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Three two-digit fields separated by colons, as each logged clock time is shown.
     */
    private static final String TIME = "\\d\\d:\\d\\d:\\d\\d";

    private static String obs(HistoryActivity history, int row) {
        return ((TextView) view(history, row).findViewById(R.id.txt_obs)).getText().toString();
    }

    private static int icon(HistoryActivity history, int row) {
        ImageView image = view(history, row).findViewById(R.id.img_entrada);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a new row view from the adapter on each call, with no view to recycle.
     */
    private static View view(HistoryActivity history, int row) {
        ListAdapter adapter = history.getListAdapter();
        return adapter.getView(row, null, history.getListView());
    }

    @Test
    public void listsEachVisitAndResultUnderThePlayersName() {
        MainActivity main = Launcher.main();
        Launcher.play(main);
        click(main, R.id.btn_historico);
        HistoryActivity history = Launcher.follow(main, HistoryActivity.class);

        assertEquals(3, history.getListAdapter().getCount());
        // Ana's visit shows its start and stop times, then its length in seconds inside ( '').
        assertTrue(obs(history, 0), obs(history, 0).matches("ANA » " + TIME + " » " + TIME + " \\(\\d+''\\)"));
        assertEquals(R.drawable.ic_clock_start_branco, icon(history, 0));
        // Player 2's visit carries a third time from the extension and ends in (Falta) after the
        // 61 s pass.
        assertTrue(obs(history, 1), obs(history, 1).matches("JOGADOR 2 » " + TIME + " » " + TIME + " » " + TIME + " \\(Falta\\)"));
        // The result row shows the games, then the sets in brackets.
        assertEquals("ANA » 1 - 0 (0 - 0)", obs(history, 2));
        assertEquals(R.drawable.ic_zerozero, icon(history, 2));
    }

    @Test
    public void resultsLeaveTheSetsOutWhenSetsAreOff() {
        MainActivity main = Launcher.main();
        Launcher.play(main);
        // Sets are switched off only after play, so the result text follows the setting in force
        // when the history opens.
        app().configuracoes.setUsaSets(false);
        click(main, R.id.btn_historico);
        HistoryActivity history = Launcher.follow(main, HistoryActivity.class);
        assertEquals("ANA » 1 - 0", obs(history, 2));
    }
}
