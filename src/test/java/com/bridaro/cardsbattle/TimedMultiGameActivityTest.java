/*
 * Drives the timed two-player screen, started through Play.play so the clock runs. It checks the
 * time-out verdict, including a draw on equal piles, and that war counters and a deciding last
 * card behave as on the untimed two-player screen.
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
public class TimedMultiGameActivityTest {

    @Test
    public void startsWithTitleAndDealtPiles() {
        TimedMultiGameActivity game = start(TimedMultiGameActivity.class);

        assertSetUp(game, "Timed two players");
        dialog(game.getString(R.string.text_rules));
    }

    @Test
    public void timeOutGivesTheLargerPileTheWinOrADraw() {
        TimedMultiGameActivity game = play(TimedMultiGameActivity.class);
        game.cards_my = pile(12, 13);
        game.cards_cpu = pile(22, 23);
        idle(181_000);
        // Two cards each at the time-out give a draw.
        answer(dialog("Game over! It's a draw!"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        // With a card on the table the verdict waits for the next collect.
        game = play(TimedMultiGameActivity.class);
        game.cards_my = pile(115, 13);
        game.cards_cpu = pile(22, 23);
        tap(game.iv_mydeck);
        idle(181_000);
        assertFalse(dialogShown());
        // 115 beats 22; after the collect Player 1 holds 3 cards against 1.
        tap(game.iv_cpudeck);
        idle(1000);
        dialog("Game over! Player 1 wins!");
    }

    @Test
    public void eachWarCountsItsFaceDownCardsFromOne() {
        TimedMultiGameActivity game = play(TimedMultiGameActivity.class);
        game.cards_my = pile(13, 14, 16, 115, 17, 18);
        game.cards_cpu = pile(23, 24, 26, 22, 27, 28);
        for (int i = 0; i < 6; i++) {
            // Before the fifth round the first war's collect must run, so the loop idles once;
            // rounds five and six are a new tie and one face-down card.
            if (i == 4) {
                idle(1000);
            }
            tap(game.iv_mydeck);
            tap(game.iv_cpudeck);
        }
        assertEquals("1", text(game.tv_war_my));
        assertEquals("1", text(game.tv_war_cpu));

        // A last card laid face up is still compared, and its win takes the pot.
        game = play(TimedMultiGameActivity.class);
        game.cards_my = pile(13, 14, 16, 115);
        game.cards_cpu = pile(23, 24, 26, 22, 27);
        for (int i = 0; i < 4; i++) {
            tap(game.iv_mydeck);
            tap(game.iv_cpudeck);
        }
        // The deciding 115 is Player 1's last card, yet the game goes on.
        assertFalse(dialogShown());
        idle(1000);
        assertEquals(pile(115, 22, 13, 23, 14, 24, 16, 26), game.cards_my);
    }
}
