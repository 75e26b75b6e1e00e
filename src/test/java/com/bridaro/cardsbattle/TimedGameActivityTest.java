package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedGameActivityTest {

    private static TimedGameActivity start() {
        return Robolectric.buildActivity(TimedGameActivity.class).setup().get();
    }

    @Test
    public void startsWithTitleAndDealtPiles() {
        TimedGameActivity game = start();

        assertSetUp(game, "Timed game");
        dialog(game.getString(R.string.text_rules));
    }

    /** OK on the rules dialog starts the three minutes. */
    private static TimedGameActivity play() {
        TimedGameActivity game = start();
        answer(dialog(game.getString(R.string.text_rules)), DialogInterface.BUTTON_POSITIVE);
        return game;
    }

    @Test
    public void timeOutGivesTheLargerPileTheWinAndOkLeaves() {
        TimedGameActivity game = play();
        game.cards_my = pile(12, 13, 14);
        game.cards_cpu = pile(22, 23);

        idle(179_000);
        assertFalse(dialogShown());
        idle(2_000);
        answer(dialog("Game over! You win!"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, stored("total_wins_my"));
        assertTrue(game.isFinishing());
    }
}
