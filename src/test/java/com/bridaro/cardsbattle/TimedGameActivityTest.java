package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;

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
}
