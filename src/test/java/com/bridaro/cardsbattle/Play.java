package com.bridaro.cardsbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the screens as a person would: taps what is shown and enabled, answers the dialogs. */
final class Play {

    private Play() {
    }

    /** Starts a screen as Android does from the manifest. */
    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts a timed screen and answers its rules dialog: OK starts the three minutes. */
    static <T extends Activity> T play(Class<T> screen) {
        T game = start(screen);
        answer(dialog(game.getString(R.string.text_rules)), DialogInterface.BUTTON_POSITIVE);
        return game;
    }

    /** What every screen shows once set up: its title, 27 cards a side, both decks and nothing played. */
    static void assertSetUp(Activity game, String title) {
        assertEquals(title, text(game.findViewById(R.id.my_toolbar_title)));
        assertEquals("27", text(game.findViewById(R.id.tv_mystats)));
        assertEquals("27", text(game.findViewById(R.id.tv_cpustats)));
        for (int id : new int[] {R.id.iv_mydeck, R.id.iv_cpudeck}) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.iv_myplayed, R.id.iv_cpuplayed, R.id.b_tome, R.id.b_tocpu}) {
            assertEquals(View.INVISIBLE, game.findViewById(id).getVisibility());
        }
    }

    /** Stores an option in PREFS, as the app's own settings would, before a screen is built. */
    static void option(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    static int stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    static List<Integer> pile(Integer... cards) {
        return new ArrayList<>(Arrays.asList(cards));
    }

    static void tap(View view) {
        assertTrue("shown", view.isShown());
        assertTrue("enabled", view.isEnabled());
        assertTrue("clickable", view.isClickable());
        view.performClick();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The dialog on screen, with its message checked. */
    static AlertDialog dialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        assertEquals(message, text(dialog.findViewById(android.R.id.message)));
        return (AlertDialog) dialog;
    }

    static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    static void answer(AlertDialog dialog, int button) {
        tap(dialog.getButton(button));
    }
}
