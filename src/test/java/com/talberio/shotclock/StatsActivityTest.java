/*
 * Checks the statistics screen in its LITE and PRO forms by opening it from the main screen and
 * reading the two player columns of chosen list rows. Some tests play a game through Launcher.
 * Others put hand-built log entries straight into main.registos, with timestamps set by
 * reflection, so that shot times, visits and per-game averages come out as exact figures. In LITE
 * the rows are shown without averages, and a dialog offers the store page of the PRO app.
 */
package com.talberio.shotclock;

import static com.talberio.shotclock.Launcher.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    // Rows of the list, in the order StatsActivity builds it.
    private static final int WON = 1, RUN_OUTS = 2, SHOTS = 4, SHOT_MAX = 5, SHOT_MEAN = 6, SHOT_MIN = 7,
            SHOTS_GAME_MEAN = 9, SHOTS_GAME_MIN = 10, VISITS = 12, VISIT_TIME = 13, EXTENSIONS = 18,
            EXTENSIONS_GAME_MEAN = 19, FOULS = 21, FOULS_GAME_MEAN = 22;

    /** What one row shows for player 1 and player 2. */
    private static String[] row(StatsActivity stats, int row) {
        // Each row view is built fresh from the adapter, with no view to reuse, and its two text
        // fields are read.
        View view = stats.getListAdapter().getView(row, null, stats.getListView());
        return new String[] {((TextView) view.findViewById(R.id.txt_item_p1)).getText().toString(),
                ((TextView) view.findViewById(R.id.txt_item_p2)).getText().toString()};
    }

    private static StatsActivity openStats(MainActivity main) {
        click(main, R.id.btn_stats);
        return Launcher.follow(main, StatsActivity.class);
    }

    /**
     * A fixed base time in milliseconds, so every entry's time is START plus whole seconds.
     */
    private static final long START = 1_700_000_000_000L;

    /** A time entry at the given second of a made-up match. */
    private static Log entry(Log.Jogador player, Log.ShotClock type, long second) throws Exception {
        // The private long_tempo field is overwritten. For example, second 1800 becomes START +
        // 1,800,000 ms, which makes durations exact.
        Log log = new Log(player, type);
        Field time = Log.class.getDeclaredField("long_tempo");
        time.setAccessible(true);
        time.set(log, START + second * 1000);
        return log;
    }

    private static StatsActivity statsOf(Log... log) {
        MainActivity main = Launcher.mainPro();
        // The stats screen then sees only these entries in place of a played game.
        main.registos = log;
        return openStats(main);
    }

    @Test
    public void liteShowsTheListWithoutFiguresAndOffersPro() {
        MainActivity main = Launcher.main();
        Launcher.play(main);
        StatsActivity stats = openStats(main);

        // LITE still builds all 23 rows and counts shots, but leaves the per-game averages blank.
        assertEquals(23, stats.getListAdapter().getCount());
        assertArrayEquals(new String[] {"0", "0"}, row(stats, SHOTS));
        assertArrayEquals(new String[] {"", ""}, row(stats, SHOTS_GAME_MEAN));
        assertEquals("Só a versão PRO mostra as estatísticas.",
                shadowOf(Launcher.dialog()).getMessage().toString());

        // Accepting the dialog opens the store page of the PRO app.
        Launcher.answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(stats).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talberio.shotclockpro", store.getDataString());
    }

    @Test
    public void proCountsEachPlayersShotsVisitsExtensionsFoulsWinsAndRunOuts() {
        MainActivity main = Launcher.mainPro();
        Launcher.play(main);
        StatsActivity stats = openStats(main);

        assertEquals("Ana", ((TextView) stats.findViewById(R.id.txt_player1_name)).getText().toString());
        assertArrayEquals(new String[] {"1", "1"}, row(stats, SHOTS));
        assertArrayEquals(new String[] {"1", "1"}, row(stats, VISITS));
        assertArrayEquals(new String[] {"0", "1"}, row(stats, EXTENSIONS));
        assertArrayEquals(new String[] {"0", "1"}, row(stats, FOULS));
        assertArrayEquals(new String[] {"1", "0"}, row(stats, WON));
        assertArrayEquals(new String[] {"1", "0"}, row(stats, RUN_OUTS));
    }

    @Test
    public void aVisitRunsAcrossTheShotsOfOnePlayerAndShowsAsHoursMinutesSeconds() throws Exception {
        Log.Jogador ana = Log.Jogador.PLAYER1, rui = Log.Jogador.PLAYER2;
        // The list begins with a null element. Ana's two shots back to back make one visit, from 0
        // to 3725 s, and Rui's single shot ends in a foul.
        StatsActivity stats = statsOf(null,
                entry(ana, Log.ShotClock.INICIO, 0), entry(ana, Log.ShotClock.FIM, 1800),
                entry(ana, Log.ShotClock.INICIO, 1810), entry(ana, Log.ShotClock.FIM, 3725),
                entry(rui, Log.ShotClock.INICIO, 3730), entry(rui, Log.ShotClock.FALTA, 3740),
                new Log(rui, 0, 1, 0, 0));

        assertArrayEquals(new String[] {"2", "1"}, row(stats, SHOTS));
        assertArrayEquals(new String[] {"1", "1"}, row(stats, VISITS));
        // 3725 s is 1 h 2 min 5 s, shown as "01:02:05". Rui's visit of 10 s shows as "00:00:10".
        assertArrayEquals(new String[] {"01:02:05", "00:00:10"}, row(stats, VISIT_TIME));
        assertArrayEquals(new String[] {"1915", "10"}, row(stats, SHOT_MAX));
        // The shots last 1800 s and 1915 s. Their mean of 1857.5 shows as "1857".
        assertArrayEquals(new String[] {"1857", "10"}, row(stats, SHOT_MEAN));
        assertArrayEquals(new String[] {"1800", "10"}, row(stats, SHOT_MIN));
    }

    @Test
    public void runOutsNeedOneVisitAndGameAveragesCountOnlyPlayedGames() throws Exception {
        Log.Jogador ana = Log.Jogador.PLAYER1, rui = Log.Jogador.PLAYER2;
        // Two games follow. In the first, Ana wins with a single visit. In the second, turns go
        // Ana, Rui, Ana. The two five-argument entries for Ana close the games.
        StatsActivity stats = statsOf(null,
                entry(ana, Log.ShotClock.INICIO, 0), entry(ana, Log.ShotClock.EXTENSAO, 20),
                entry(ana, Log.ShotClock.FIM, 40), new Log(ana, 1, 0, 0, 0),
                entry(ana, Log.ShotClock.INICIO, 60), entry(ana, Log.ShotClock.FIM, 70),
                entry(rui, Log.ShotClock.INICIO, 80), entry(rui, Log.ShotClock.EXTENSAO, 90),
                entry(rui, Log.ShotClock.FALTA, 120),
                entry(ana, Log.ShotClock.INICIO, 130), entry(ana, Log.ShotClock.FIM, 140),
                new Log(ana, 2, 0, 0, 0));

        assertArrayEquals(new String[] {"2", "0"}, row(stats, WON));
        // Only the first game is won in one visit, so Ana has one run-out.
        assertArrayEquals(new String[] {"1", "0"}, row(stats, RUN_OUTS));
        // Ana's 3 shots and Rui's 1 over 2 games give 1.5 and 0.5. Rui takes no shot in the first
        // game, so his minimum is 0.
        assertArrayEquals(new String[] {"1.5", "0.5"}, row(stats, SHOTS_GAME_MEAN));
        assertArrayEquals(new String[] {"1", "0"}, row(stats, SHOTS_GAME_MIN));
        assertArrayEquals(new String[] {"0.5", "0.5"}, row(stats, EXTENSIONS_GAME_MEAN));
        // Rui's one foul over 2 games gives 0.5. Ana's zero shows as "0.0".
        assertArrayEquals(new String[] {"0.0", "0.5"}, row(stats, FOULS_GAME_MEAN));
    }
}
