/*
 * Works the main scoreboard through Launcher's taps and dialog answers, then checks what it shows,
 * what it keeps in GlobalClass and what it logs in registos. The tests cover player names, games
 * closing sets and sets closing the match at race to 5 games and 3 sets, a screen recreated
 * mid-set, clearing, panel toggles and leaving by back. A landscape test measures each score and
 * its buttons on screen.
 */
package com.talberio.shotclock;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.talberio.shotclock.Launcher.answer;
import static com.talberio.shotclock.Launcher.app;
import static com.talberio.shotclock.Launcher.click;
import static com.talberio.shotclock.Launcher.lastLog;
import static com.talberio.shotclock.Launcher.dialog;
import static com.talberio.shotclock.Launcher.icon;
import static com.talberio.shotclock.Launcher.input;
import static com.talberio.shotclock.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the same view the given number of times. Each click idles the main looper, so any
     * dialog it raises is already shown.
     */
    private static void tap(MainActivity main, int id, int times) {
        for (int i = 0; i < times; i++) click(main, id);
    }

    /**
     * Reads the title of the dialog on top, which tells which question the scoreboard asked.
     */
    private static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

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
        // The shot clock digits use a typeface other than the platform default.
        Typeface digits = ((TextView) main.findViewById(R.id.txt_timer_sec)).getTypeface();
        assertNotNull(digits);
        assertNotEquals(Typeface.DEFAULT, digits);
    }

    @Test
    public void namesComeFromTheDialogsAndAnEmptyNameGivesTheDefaultBack() {
        MainActivity main = Launcher.main();

        click(main, R.id.btn_nome_p1);
        input().setText("Ana");
        answer(BUTTON_POSITIVE);
        assertEquals("Ana", text(main, R.id.txt_player1));
        assertEquals("Ana", app().name_p1);

        // Tapping the name text opens the same name dialog as the name button does.
        click(main, R.id.txt_player2);
        input().setText("Rui");
        answer(BUTTON_POSITIVE);
        assertEquals("Rui", text(main, R.id.txt_player2));
        assertEquals("Rui", app().name_p2);

        // An empty name brings back the default label, both on screen and in GlobalClass.
        click(main, R.id.txt_player2);
        input().setText("");
        answer(BUTTON_POSITIVE);
        assertEquals("Jogador 2", text(main, R.id.txt_player2));
        assertEquals("Jogador 2", app().name_p2);
    }

    @Test
    public void gamesCloseSetsThenTheMatchNamesTheWinnerAndNewGameResets() {
        MainActivity main = Launcher.main();

        // Two games go to player 1, and a tap on player 2's score image also counts a game for
        // player 2.
        tap(main, R.id.btn_add_p1, 2);
        click(main, R.id.img_res_p2);
        assertEquals("2", text(main, R.id.txt_res_p1));
        assertEquals("2 - 1", lastLog(main).getResultado());
        // Taking player 2's game back logs the new score 2 - 0 as another RESULTADO entry.
        click(main, R.id.btn_sub_p2);
        assertEquals("0", text(main, R.id.txt_res_p2));
        assertEquals(Log.Registo.RESULTADO, lastLog(main).getTipoRegisto());
        assertEquals("2 - 0", lastLog(main).getResultado());

        for (int set = 1; set <= 2; set++) {
            // Taps up to 5 games from the current score: 5 - 2 = 3 taps in the first set, then 5
            // in the second. The fifth game asks to close the set.
            tap(main, R.id.btn_add_p1, 5 - Integer.parseInt(text(main, R.id.txt_res_p1)));
            assertEquals("Fechar o set?", title());
            answer(BUTTON_POSITIVE);
            assertEquals("0", text(main, R.id.txt_res_p1));
            assertEquals(Integer.toString(set), text(main, R.id.txt_set_p1));
            // A closed set zeroes the games, and the log shows the set count in brackets, e.g. 0 -
            // 0 (1 - 0) after the first set.
            assertEquals("0 - 0 (" + set + " - 0)", lastLog(main).getResultadoSet());
        }

        // With 2 sets won, the fifth game of the third set asks to close the match instead of a
        // set.
        tap(main, R.id.btn_add_p1, 5);
        assertEquals("Fechar o jogo?", title());
        answer(BUTTON_POSITIVE);
        assertEquals("Parabéns ao vencedor", title());
        assertEquals("JOGADOR 1", shadowOf(dialog()).getMessage().toString());
        // While the winner dialog is up, the start buttons take no taps.
        assertFalse(main.findViewById(R.id.btn_start_p1).isClickable());

        // The positive answer starts a new game: games and sets go back to 0 and start is
        // clickable again.
        answer(BUTTON_POSITIVE);
        assertEquals("0", text(main, R.id.txt_res_p1));
        assertEquals("0", text(main, R.id.txt_set_p1));
        assertTrue(main.findViewById(R.id.btn_start_p1).isClickable());
    }

    @Test
    public void aSetTappedWhileTheOtherStandsAtRaceToGoesToTheOther() {
        MainActivity main = Launcher.main();
        // Player 2 reaches 5, but the close-set question is refused, so 5 stays on the board.
        tap(main, R.id.btn_add_p2, 5);
        answer(BUTTON_NEGATIVE);

        // The next game tapped for player 1 asks to close the set. The set goes to player 2, who
        // stands at the race-to, and player 1's games are zeroed.
        click(main, R.id.btn_add_p1);
        assertEquals("Fechar o set?", title());
        answer(BUTTON_POSITIVE);

        assertEquals("0", text(main, R.id.txt_set_p1));
        assertEquals("1", text(main, R.id.txt_set_p2));
        assertEquals("0", text(main, R.id.txt_res_p1));
    }

    @Test
    public void aRotatedScreenKeepsScoresAndSetsForTheRulesAndNoClosedSetsGames() {
        // Built without the launcher intent so that recreate() can rebuild the same activity, as a
        // rotation would.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        tap(screen.get(), R.id.btn_add_p1, 5);
        answer(BUTTON_POSITIVE);
        // After recreation the closed set is kept: 0 games and 1 set for player 1.
        MainActivity main = screen.recreate().get();
        assertEquals("0", text(main, R.id.txt_res_p1));
        assertEquals("1", text(main, R.id.txt_set_p1));

        // The games taken before the second recreation carry over, so one game for player 2 is
        // logged as 2 - 1 with the earlier set 1 - 0.
        tap(main, R.id.btn_add_p1, 2);
        main = screen.recreate().get();
        click(main, R.id.btn_add_p2);
        assertEquals("2 - 1 (1 - 0)", lastLog(main).getResultadoSet());
    }

    @Test
    public void subtractAtZeroChangesAndLogsNothing() {
        MainActivity main = Launcher.main();
        click(main, R.id.btn_sub_p1);
        assertEquals("0", text(main, R.id.txt_res_p1));
        // The log still holds only its starting entry.
        assertEquals(1, main.registos.length);
    }

    @Test
    public void afterTheMatchAScoreTapShowsTheWinnerInsteadOfCounting() {
        MainActivity main = Launcher.main();
        // Player 2 wins two sets, then the fifth game of the third set closes the match. The
        // negative answer dismisses the winner dialog without starting a new game.
        for (int set = 0; set < 2; set++) {
            tap(main, R.id.btn_add_p2, 5);
            answer(BUTTON_POSITIVE);
        }
        tap(main, R.id.btn_add_p2, 5);
        answer(BUTTON_POSITIVE);
        answer(BUTTON_NEGATIVE);

        // With the match over, a score tap reopens the winner dialog and counts nothing.
        click(main, R.id.btn_add_p1);
        assertEquals("Parabéns ao vencedor", title());
        assertEquals("JOGADOR 2", shadowOf(dialog()).getMessage().toString());
        assertEquals("0", text(main, R.id.txt_res_p1));
    }

    @Test
    public void clearAsksThenZeroesScoresSetsAndTheLog() {
        MainActivity main = Launcher.main();
        tap(main, R.id.btn_add_p1, 5);
        answer(BUTTON_POSITIVE);
        click(main, R.id.btn_add_p2);

        // Refusing to clear keeps player 2's game on the board.
        click(main, R.id.btn_limpa_historico);
        answer(BUTTON_NEGATIVE);
        assertEquals("1", text(main, R.id.txt_res_p2));

        click(main, R.id.btn_limpa_historico);
        answer(BUTTON_POSITIVE);
        assertEquals("0", text(main, R.id.txt_res_p2));
        assertEquals("0", text(main, R.id.txt_set_p1));
        assertEquals("0", app().res_p2);
        assertEquals("0", app().set_p1);
        // After clearing, both app().getRegistos() and main.registos hold one entry.
        assertEquals(1, app().getRegistos().length);
        assertEquals(1, main.registos.length);
    }

    @Test
    public void panelButtonsToggleTheirViewsAndIcons() {
        MainActivity main = Launcher.main();

        // Each panel button flips its views and swaps its icon between green (shown) and gray
        // (hidden). The first tap on the player-panel button shows the photo controls.
        click(main, R.id.btn_controlos_player);
        assertEquals(View.VISIBLE, main.findViewById(R.id.controlos_img_p2).getVisibility());
        assertEquals(R.drawable.ic_mostra_controlos_imagem_green, icon(main, R.id.btn_controlos_player));
        click(main, R.id.btn_controlos_player);
        assertEquals(View.GONE, main.findViewById(R.id.controlos_img_p1).getVisibility());
        assertEquals(R.drawable.ic_mostra_controlos_imagem_gray, icon(main, R.id.btn_controlos_player));

        // The clock panel starts shown, so its first tap hides it.
        click(main, R.id.btn_controlos_clock);
        assertEquals(View.GONE, main.findViewById(R.id.fundo).getVisibility());
        assertEquals(R.drawable.ic_mostra_controlos_shotclock_gray, icon(main, R.id.btn_controlos_clock));
        click(main, R.id.btn_controlos_clock);
        assertEquals(View.VISIBLE, main.findViewById(R.id.controlos_clock_p2).getVisibility());
        assertEquals(R.drawable.ic_mostra_controlos_shotclock_green, icon(main, R.id.btn_controlos_clock));

        // Collapsing makes the top buttons INVISIBLE, which keeps their space. Expanding shows
        // them again.
        click(main, R.id.btn_expand_collapse);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_config).getVisibility());
        assertEquals(R.drawable.ic_expandir, icon(main, R.id.btn_expand_collapse));
        click(main, R.id.btn_expand_collapse);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_historico).getVisibility());
        assertEquals(R.drawable.ic_colapsar2, icon(main, R.id.btn_expand_collapse));
    }

    @Test
    public void backAsksAndOnlyYesLeaves() {
        MainActivity main = Launcher.main();
        // Back asks first, and only the positive answer finishes the activity.
        main.onBackPressed();
        answer(BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer(BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    /** On a landscape phone, with the control bar and the photo panel shown, each score and its -1/+1 buttons show whole. */
    @Test
    @Config(qualifiers = "w533dp-h320dp-land-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLandscapePhoneShowsEachScoreAndItsButtonsWhole() {
        // Three games for player 1, then the control bar expanded and the photo panel shown. The
        // 100 ms wait runs what the main looper has posted before any sizes are read.
        MainActivity main = Launcher.main();
        tap(main, R.id.btn_add_p1, 3);
        click(main, R.id.btn_expand_collapse);
        click(main, R.id.btn_controlos_player);
        Launcher.passMillis(100);
        // The window's full height is the limit for each view's bottom edge.
        int windowHeight = main.getWindow().getDecorView().getHeight();

        for (int id : new int[] {R.id.txt_res_p1, R.id.txt_res_p2, R.id.btn_sub_p1, R.id.btn_add_p1, R.id.btn_sub_p2, R.id.btn_add_p2}) {
            String name = main.getResources().getResourceEntryName(id);
            View view = main.findViewById(id);
            // A button needs its declared layout height. A text view instead needs the height of
            // its laid-out text plus its vertical padding.
            int needed = view.getLayoutParams().height;
            if (view instanceof TextView) {
                Layout text = ((TextView) view).getLayout();
                needed = text.getHeight() + view.getPaddingTop() + view.getPaddingBottom();
                for (int line = 0; line < text.getLineCount(); line++) {
                    // Each text line must fit in the width left after horizontal padding, so no
                    // digit is clipped.
                    assertTrue(name, text.getLineWidth(line) <= view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
                }
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name, view.isShown());
            assertTrue(name, view.getHeight() >= needed);
            // The view must end inside its parent, and inside the window in window coordinates,
            // where at[1] is the y of its top edge.
            assertTrue(name, view.getBottom() <= ((View) view.getParent()).getHeight());
            assertTrue(name, at[1] + view.getHeight() <= windowHeight);
        }
    }
}
