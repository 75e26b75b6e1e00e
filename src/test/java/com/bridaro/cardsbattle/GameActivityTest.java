package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void startsWithTitleAndDealtPiles() {
        GameActivity game = start();

        assertSetUp(game, "Game against the CPU");
        assertEquals("font.ttf", font(game.findViewById(R.id.my_toolbar_title)));
    }

    @Test
    public void bulgarianDevicesGetTheirOwnFont() {
        Locale.setDefault(new Locale("bg"));
        try {
            assertEquals("font_bg.ttf", font(start().findViewById(R.id.my_toolbar_title)));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    private static String font(View view) {
        return ((ShadowLegacyTypeface) shadowOf(((TextView) view).getTypeface())).getFontDescription().getFamilyName();
    }
}
