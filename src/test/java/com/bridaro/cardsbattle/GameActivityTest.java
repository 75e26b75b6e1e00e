/*
 * Drives the single-player screen against the CPU through Play's helpers. Each test starts a fresh
 * GameActivity, overwrites its two public piles with short lists of card codes, taps the player's
 * deck, then advances the main looper so delayed collects run. The assertions read the resulting
 * piles, counters, button visibility, stored win totals and dialogs. Options are written to PREFS
 * before the screen starts, so it reads them while it is being built.
 */
package com.bridaro.cardsbattle;

import static com.bridaro.cardsbattle.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startsWithTitleAndDealtPiles() {
        GameActivity game = start(GameActivity.class);

        assertSetUp(game, "Game against the CPU");
        // With the default locale, the family name reported for the toolbar title is the plain
        // font asset.
        assertEquals("font.ttf", font(game.findViewById(R.id.my_toolbar_title)));
    }

    @Test
    public void bulgarianDevicesGetTheirOwnFont() {
        // The locale must change before start, because the font is chosen while the screen is
        // built; the finally block resets it to US so a failed assertion does not leave Bulgarian
        // for later tests in the same run.
        Locale.setDefault(new Locale("bg"));
        try {
            assertEquals("font_bg.ttf", font(start(GameActivity.class).findViewById(R.id.my_toolbar_title)));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void theHigherCardWinsTheTrickAndAfterItsWinTheCpuLeads() {
        GameActivity game = start(GameActivity.class);
        // Traced: 115 beats 22, then 215 beats 12, then 14 beats 23, so the lead passes to the CPU
        // after its win and back to the player after the next one.
        game.cards_my = pile(115, 12, 14);
        game.cards_cpu = pile(22, 215, 23);

        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.iv_cpuplayed.getVisibility());
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        // The button is shown but not clickable: with the handler on, the collect happens by
        // itself after the delay.
        assertFalse(game.b_tome.isClickable());
        idle(1000);
        // The winner puts its own card under its pile first, then the loser's, so 12,14 becomes
        // 12,14,115,22.
        assertEquals(pile(12, 14, 115, 22), game.cards_my);
        assertEquals(View.INVISIBLE, game.b_tome.getVisibility());

        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.b_tocpu.getVisibility());
        idle(1000);
        // The CPU took both cards, its own first, and has flipped its next card.
        assertEquals(pile(215, 12), game.cards_cpu);
        assertEquals(View.VISIBLE, game.iv_cpuplayed.getVisibility());
        assertEquals(View.INVISIBLE, game.iv_myplayed.getVisibility());

        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        idle(1000);
        // Here the CPU led with 23, yet the player's winning 14 still goes under first, giving
        // 115,22,14,23; the counts then read 4 and 2.
        assertEquals(pile(115, 22, 14, 23), game.cards_my);
        assertEquals("4", text(game.tv_mystats));
        assertEquals("2", text(game.tv_cpustats));
    }

    @Test
    public void aTieStartsAWarWhoseWinnerTakesEveryCardLaid() {
        GameActivity game = start(GameActivity.class);
        game.cards_my = pile(13, 14, 15, 115, 16);
        // 13 and 23 tie; the next two taps each lay one face-down card per side, and the fourth
        // tap flips the deciding pair.
        game.cards_cpu = pile(23, 24, 25, 22, 26);

        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.tv_war_my.getVisibility());
        assertEquals(View.VISIBLE, game.tv_war_cpu.getVisibility());
        // The war counters show the face-down cards laid so far, starting at 0 on the tie, and no
        // collect button appears until a pair is decided.
        assertEquals("0", text(game.tv_war_my));
        assertEquals(View.INVISIBLE, game.b_tome.getVisibility());
        tap(game.iv_mydeck);
        assertEquals("1", text(game.tv_war_cpu));
        tap(game.iv_mydeck);
        assertEquals("2", text(game.tv_war_cpu));
        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        idle(1000);

        // The pot goes under the winner's remaining 16 as the deciding pair, then the tie pair,
        // then the face-down pairs in the order they were laid.
        assertEquals(pile(16, 115, 22, 13, 23, 14, 24, 15, 25), game.cards_my);
        assertEquals(pile(26), game.cards_cpu);
        assertEquals(View.INVISIBLE, game.tv_war_my.getVisibility());
    }

    @Test
    public void anEmptyPileEndsTheGameAndCountsTheWin() {
        // Seeding 4 shows that a win adds one to the stored total rather than setting it.
        option("total_wins_my", 4);
        GameActivity game = start(GameActivity.class);
        game.cards_my = pile(115, 13);
        game.cards_cpu = pile(12);

        // 115 beats the CPU's only card, 12, so once the collect runs after the delay the CPU pile
        // is empty.
        tap(game.iv_mydeck);
        idle(1000);
        answer(dialog("Game over! You win!"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, stored("total_wins_my"));
        assertEquals(0, stored("total_wins_cpu"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void jokersBeatAcesAndTieWithEachOther() {
        GameActivity game = start(GameActivity.class);
        // Traced: 416 beats 115, then 417 and 416 tie, so the second tap starts a war and neither
        // collect button shows.
        game.cards_my = pile(416, 417, 12);
        game.cards_cpu = pile(115, 416, 13);

        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        idle(1000);
        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.tv_war_my.getVisibility());
        assertEquals(View.INVISIBLE, game.b_tome.getVisibility());
        assertEquals(View.INVISIBLE, game.b_tocpu.getVisibility());
    }

    @Test
    public void aPileRunningOutOnAWarCardEndsTheGameOnce() {
        GameActivity game = start(GameActivity.class);
        // Three taps lay the tie and two face-down cards; the player's pile empties on the last
        // face-down card, and a stored CPU total of exactly 1 shows the loss was counted once.
        game.cards_my = pile(13, 14, 15);
        game.cards_cpu = pile(23, 24, 25, 26);
        tap(game.iv_mydeck);
        tap(game.iv_mydeck);
        tap(game.iv_mydeck);
        dialog("Game over! CPU wins!");
        assertEquals(1, stored("total_wins_cpu"));

        game = start(GameActivity.class);
        // Here the CPU runs out on its first face-down card, after only two taps.
        game.cards_my = pile(13, 14, 15, 16);
        game.cards_cpu = pile(23, 24);
        tap(game.iv_mydeck);
        tap(game.iv_mydeck);
        dialog("Game over! You win!");
        assertEquals(1, stored("total_wins_my"));
    }

    @Test
    public void theDecidingFlipOfAWarWithASidesLastCards() {
        // The CPU has no card left for its deciding flip: it loses.
        GameActivity game = start(GameActivity.class);
        game.cards_my = pile(13, 14, 15, 16);
        game.cards_cpu = pile(23, 24, 25);
        tap(game.iv_mydeck);
        tap(game.iv_mydeck);
        tap(game.iv_mydeck);
        dialog("Game over! You win!");

        // The player's deciding card is the last, when the player leads and after the CPU led:
        // the CPU still flips its own to decide.
        for (boolean cpuLeads : new boolean[] {false, true}) {
            game = start(GameActivity.class);
            // With cpuLeads, an extra first trick of 12 against 215 goes to the CPU, which then
            // leads the war by flipping 23.
            game.cards_my = cpuLeads ? pile(12, 13, 14, 15, 115) : pile(13, 14, 15, 115);
            game.cards_cpu = cpuLeads ? pile(215, 23, 24, 25, 22, 26) : pile(23, 24, 25, 22, 26);
            // The tap count is read once before the loop, 4 or 5, so the final tap plays the
            // player's last card, 115; idling after each tap lets every collect run.
            for (int taps = game.cards_my.size(); taps > 0; taps--) {
                tap(game.iv_mydeck);
                idle(1000);
            }
            // Both runs end with the same pile, deciding pair first, so the CPU's earlier win
            // leaves no trace in the player's pile.
            assertEquals(pile(115, 22, 13, 23, 14, 24, 15, 25), game.cards_my);
        }
    }

    @Test
    public void collectingByHandWithTheHandlerOff() {
        // With the handler off nothing is collected by itself, so the player must tap the button.
        option("with_handler", 0);
        GameActivity game = start(GameActivity.class);
        game.cards_my = pile(115, 12);
        game.cards_cpu = pile(22, 23);

        tap(game.iv_mydeck);
        // Two seconds, twice the delay the other tests wait, still leave the played cards on the
        // table.
        idle(2000);
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        assertEquals(pile(12), game.cards_my);
        tap(game.b_tome);
        // 12 stays on top and the pair goes under it, the player's winning card first.
        assertEquals(pile(12, 115, 22), game.cards_my);
    }

    @Test
    public void withoutJokersTheDeckIsDealtTwentySixEach() {
        option("with_jokers", 0);
        GameActivity game = start(GameActivity.class);

        // Without jokers each side gets 26 cards rather than the 27 dealt by default.
        assertEquals("26", text(game.tv_mystats));
        assertEquals("26", text(game.tv_cpustats));
        assertFalse(game.cards_my.contains(416) || game.cards_my.contains(417));
        assertFalse(game.cards_cpu.contains(416) || game.cards_cpu.contains(417));
    }

    @Test
    public void tappingYourCountShufflesYourPileOnlyWithTheOptionOn() {
        GameActivity game = start(GameActivity.class);
        List<Integer> before = new ArrayList<>(game.cards_my);
        tap(game.tv_mystats);
        // Shuffling only reorders the pile: its size stays 27 and every earlier card remains.
        assertEquals("Shuffled", ShadowToast.getTextOfLatestToast());
        assertEquals(27, game.cards_my.size());
        assertTrue(game.cards_my.containsAll(before));

        option("with_shuffle", 0);
        // The option is read at start, so with it off the count has no click listener at all.
        assertFalse(start(GameActivity.class).tv_mystats.hasOnClickListeners());
    }

    @Test
    public void cardAndWarSoundsPlayOnlyWithSoundOn() throws Exception {
        GameActivity game = start(GameActivity.class);
        game.cards_my = pile(13, 14);
        game.cards_cpu = pile(23, 24);
        // 13 and 23 tie, so this one tap plays both the card sound and the war sound.
        tap(game.iv_mydeck);
        SoundPool pool = pool(game);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_card));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_war));

        option("with_sound", 0);
        game = start(GameActivity.class);
        // With sound off the pool is never created, yet a tie still starts a war.
        assertNull(pool(game));
        game.cards_my = pile(13, 14);
        game.cards_cpu = pile(23, 24);
        tap(game.iv_mydeck);
        assertEquals(View.VISIBLE, game.tv_war_my.getVisibility());
    }

    @Test
    public void deckLookOneShowsThePlainImagesAndZeroTheASet() {
        GameActivity game = start(GameActivity.class);
        game.cards_my = pile(115, 12);
        tap(game.iv_mydeck);
        // Only the player's pile is replaced here; the checked value is the resource the played
        // card's drawable was created from.
        assertEquals(R.drawable.clubsace_a, shadowOf(game.iv_myplayed.getDrawable()).getCreatedFromResId());

        option("deck_look", 1);
        game = start(GameActivity.class);
        game.cards_my = pile(115, 12);
        tap(game.iv_mydeck);
        assertEquals(R.drawable.clubsace, shadowOf(game.iv_myplayed.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAndTheUpArrowAskBeforeLeaving() {
        GameActivity game = start(GameActivity.class);
        back(game);
        answer(dialog("Leave the game?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        shadowOf(game).clickMenuItem(android.R.id.home);
        answer(dialog("Leave the game?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        // Tapping the deck shows the game kept running after each dialog was cancelled.
        tap(game.iv_mydeck);

        shadowOf(game).clickMenuItem(android.R.id.home);
        answer(dialog("Leave the game?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        game = start(GameActivity.class);
        back(game);
        answer(dialog("Leave the game?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    /**
     * A full press is sent, down then up, as a real key press would arrive.
     */
    private static void back(GameActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The field is private, so it is read by reflection; the lookup throws if the field is
     * renamed.
     */
    private static SoundPool pool(GameActivity game) throws ReflectiveOperationException {
        Field pool = GameActivity.class.getDeclaredField("pool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(game);
    }

    private static String font(View view) {
        // The cast to ShadowLegacyTypeface depends on Robolectric's legacy font handling; the
        // family name it reports is compared with the font asset's file name.
        return ((ShadowLegacyTypeface) shadowOf(((TextView) view).getTypeface())).getFontDescription().getFamilyName();
    }
}
