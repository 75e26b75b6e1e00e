package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiGameActivityTest {

    private static MultiGameActivity start() {
        return Robolectric.buildActivity(MultiGameActivity.class).setup().get();
    }

    @Test
    public void startsWithTitleAndDealtPiles() {
        MultiGameActivity game = start();

        assertSetUp(game, "Two players");
    }
}
