package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedMultiGameActivityTest {

    private static TimedMultiGameActivity start() {
        return Robolectric.buildActivity(TimedMultiGameActivity.class).setup().get();
    }

    @Test
    public void startsWithTitleAndDealtPiles() {
        TimedMultiGameActivity game = start();

        assertSetUp(game, "Timed two players");
        dialog(game.getString(R.string.text_rules));
    }
}
