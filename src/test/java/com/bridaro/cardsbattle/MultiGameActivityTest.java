/*
 * Drives the two-player screen, where both decks are tapped by hand and only the side whose turn
 * it is has an enabled deck. Each test replaces both piles, taps the decks in turn and checks the
 * piles, the war counters and the end dialog, which names Player 1 or Player 2 instead of the CPU.
 */
package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiGameActivityTest {

    @Test
    public void startsWithTitleAndDealtPiles() {
        MultiGameActivity game = start(MultiGameActivity.class);

        assertSetUp(game, "Two players");
    }

    @Test
    public void theDecksAreTappedInTurnAndTheRoundsWinnerLeadsTheNext() {
        MultiGameActivity game = start(MultiGameActivity.class);
        // Traced: 12 loses to 115, so Player 2 takes 115,12 and leads the next round, where 14
        // beats 23.
        game.cards_my = pile(12, 14);
        game.cards_cpu = pile(115, 23);

        assertFalse(game.iv_cpudeck.isEnabled());
        tap(game.iv_mydeck);
        assertFalse(game.iv_mydeck.isEnabled());
        // Nothing is compared until both decks have been tapped.
        assertEquals(View.INVISIBLE, game.b_tocpu.getVisibility());
        tap(game.iv_cpudeck);
        assertEquals(View.VISIBLE, game.b_tocpu.getVisibility());
        idle(1000);
        assertEquals(pile(23, 115, 12), game.cards_cpu);

        assertFalse(game.iv_mydeck.isEnabled());
        tap(game.iv_cpudeck);
        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        idle(1000);
        // Player 1 won although Player 2 led, and its own 14 still goes under first.
        assertEquals(pile(14, 23), game.cards_my);
        assertTrue(game.iv_mydeck.isEnabled());
        assertFalse(game.iv_cpudeck.isEnabled());
    }

    @Test
    public void aTieStartsAWarOfFaceDownCardsLaidInTurn() {
        MultiGameActivity game = start(MultiGameActivity.class);
        // 13 and 23 tie, 14/24 and 16/26 go face down, and 115 beats 22.
        game.cards_my = pile(13, 14, 16, 115, 17, 18);
        game.cards_cpu = pile(23, 24, 26, 22, 27, 28);

        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        assertEquals("0", text(game.tv_war_my));
        assertEquals(View.VISIBLE, game.tv_war_cpu.getVisibility());
        tap(game.iv_mydeck);
        // Each side's counter rises as soon as that side lays its card.
        assertEquals("1", text(game.tv_war_my));
        tap(game.iv_cpudeck);
        assertEquals("1", text(game.tv_war_cpu));
        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        assertEquals("2", text(game.tv_war_cpu));
        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        idle(1000);
        // Player 1 won the war, so it leads the next round with 17, which ties with 27.
        assertEquals(pile(17, 18, 115, 22, 13, 23, 14, 24, 16, 26), game.cards_my);
        assertEquals(pile(27, 28), game.cards_cpu);

        // The next war counts its face-down cards from one again.
        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        tap(game.iv_mydeck);
        assertEquals("1", text(game.tv_war_my));

        // A last card laid face up is still compared, and its win takes the pot.
        game = start(MultiGameActivity.class);
        // The deciding 115 is Player 1's last card, yet no dialog shows, because the collect
        // refills the pile.
        game.cards_my = pile(13, 14, 16, 115);
        game.cards_cpu = pile(23, 24, 26, 22, 27);
        for (int i = 0; i < 4; i++) {
            tap(game.iv_mydeck);
            tap(game.iv_cpudeck);
        }
        assertFalse(dialogShown());
        idle(1000);
        assertEquals(pile(115, 22, 13, 23, 14, 24, 16, 26), game.cards_my);
    }

    @Test
    public void theEndDialogNamesTheWinningPlayer() {
        MultiGameActivity game = start(MultiGameActivity.class);
        game.cards_my = pile(12);
        // 12 loses to 115, which leaves Player 1 with no cards.
        game.cards_cpu = pile(115, 13);
        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        idle(1000);
        answer(dialog("Game over! Player 2 wins!"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        // Out of cards during a war.
        game = start(MultiGameActivity.class);
        game.cards_my = pile(13, 14, 15);
        // The second round after the tie lays Player 2's last card face down.
        game.cards_cpu = pile(23, 24);
        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        tap(game.iv_mydeck);
        tap(game.iv_cpudeck);
        dialog("Game over! Player 1 wins!");
    }
}
