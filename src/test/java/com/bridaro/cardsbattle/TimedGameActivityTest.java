/*
 * Drives the timed single-player screen, which opens with a rules dialog; Play.play answers OK,
 * which starts the three-minute clock. When time runs out the larger pile wins. With cards on the
 * table the verdict waits for the collect, and a pile emptied at that same moment still counts as
 * one win.
 */
package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedGameActivityTest {

    @Test
    public void startsWithTitleAndDealtPiles() {
        TimedGameActivity game = start(TimedGameActivity.class);

        assertSetUp(game, "Timed game");
        // Before OK is tapped, the rules dialog is on screen.
        dialog(game.getString(R.string.text_rules));
    }

    @Test
    public void timeOutGivesTheLargerPileTheWinAndOkLeaves() {
        TimedGameActivity game = play(TimedGameActivity.class);
        game.cards_my = pile(12, 13, 14);
        game.cards_cpu = pile(22, 23);

        // At 179 s no dialog shows and at 181 s one does, bracketing the three minutes; 3 cards
        // against 2 gives the player the win.
        idle(179_000);
        assertFalse(dialogShown());
        idle(2_000);
        answer(dialog("Game over! You win!"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, stored("total_wins_my"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void withACardOnTheTableTheVerdictWaitsForTheNextCollect() {
        option("with_handler", 0);
        TimedGameActivity game = play(TimedGameActivity.class);
        game.cards_my = pile(12, 13);
        // 12 loses to 115, and with the handler off the cards stay on the table past the time-out.
        game.cards_cpu = pile(115, 23, 24);

        tap(game.iv_mydeck);
        idle(181_000);
        assertFalse(dialogShown());
        tap(game.b_tocpu);
        // After the collect the CPU holds 4 cards against the player's 1.
        dialog("Game over! CPU wins!");
        assertEquals(1, stored("total_wins_cpu"));
    }

    @Test
    public void aPileRunningOutAtTheCollectAfterTheTimeOutCountsOneWin() {
        option("with_handler", 0);
        TimedGameActivity game = play(TimedGameActivity.class);
        game.cards_my = pile(115, 13);
        game.cards_cpu = pile(22);

        tap(game.iv_mydeck);
        idle(181_000);
        // This collect both empties the CPU pile and comes after the time-out, yet only one win is
        // stored.
        tap(game.b_tome);
        dialog("Game over! You win!");
        assertEquals(1, stored("total_wins_my"));
    }

    @Test
    public void aWarEndsTheGameOnceAndIsDecidedByTheCpusOwnCard() {
        TimedGameActivity game = play(TimedGameActivity.class);
        game.cards_my = pile(13, 14, 15);
        game.cards_cpu = pile(23, 24, 25, 26);
        // The player's pile empties on the second face-down card, which ends the game before the
        // clock runs out.
        for (int i = 0; i < 3; i++) {
            tap(game.iv_mydeck);
        }
        dialog("Game over! CPU wins!");
        assertEquals(1, stored("total_wins_cpu"));

        // The player's deciding card is the last, when the player leads and after the CPU led.
        for (boolean cpuLeads : new boolean[] {false, true}) {
            game = play(TimedGameActivity.class);
            game.cards_my = cpuLeads ? pile(12, 13, 14, 15, 115) : pile(13, 14, 15, 115);
            game.cards_cpu = cpuLeads ? pile(215, 23, 24, 25, 22, 26) : pile(23, 24, 25, 22, 26);
            for (int taps = game.cards_my.size(); taps > 0; taps--) {
                tap(game.iv_mydeck);
                idle(1000);
            }
            assertEquals(pile(115, 22, 13, 23, 14, 24, 15, 25), game.cards_my);
        }
    }
}
