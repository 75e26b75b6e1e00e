/*
 * Runs a three-minute, two-player game of War on one screen, where each side taps its own deck and
 * the higher-ranked card takes both cards. onCreate reads the saved preferences, builds the
 * shuffled deck, splits it into the two hand lists, and starts the clock once the rules dialog is
 * confirmed. The two deck listeners play cards in turn order and pass the comparison to rules().
 * rules() either shows a collect button, pressed by hand or by a delayed handler, or starts a war
 * tracked by the shared war counter. Every change to a hand goes through counting(), and
 * exitGame() ends the game when a hand runs out or after the clock has finished.
 */
package com.bridaro.cardsbattle;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps all game state in fields shared by the listeners, so a round's progress lives in turn,
 * war, the two played-card slots and war_picks rather than in any call stack.
 */
public class TimedMultiGameActivity extends AppCompatActivity {

    Typeface tf;

    Button b_tome, b_tocpu;
    ImageView iv_mydeck, iv_cpudeck, iv_myplayed, iv_cpuplayed;
    TextView tv_mystats, tv_cpustats, tv_war_my, tv_war_cpu;
    /**
     * The full deck as int codes: the leading digit is the suit (1 to 4) and the rest is the rank,
     * so 12 is rank 2, 110 is rank 10 and 115 is rank 15. Rank 11 is never used, and 416 and 417
     * are the two jokers.
     */
    List<Integer> cards;
    /**
     * The counts mirror the hand sizes as set by counting(). A played-card slot of 0 means no card
     * is on the table, which works because no card code is 0.
     */
    int mycardscount, cpucardscount, myplayedcard, cpuplayedcard;
    /**
     * turn is 1 or 2 and names the side that leads the next round, which is the last round's
     * winner. war is 0 outside a war and 1 right after a tie, then rises by one per face-down card
     * until 5, when the next card from each side decides the war.
     */
    int turn, war, war_my, war_cpu;
    /**
     * The two hands are drawn from index 0 and refilled at the end. war_picks holds the tied cards
     * and the face-down cards until a round winner collects them.
     */
    List<Integer> cards_my, cards_cpu, war_picks;
    /**
     * One shake animation is shared by every counter that gets highlighted.
     */
    Animation shake;
    /**
     * Preference flags read once in onCreate, each 1 for on. withHandler makes the collect buttons
     * press themselves, and withSound decides whether pool is created at all.
     */
    int withHandler, withSound;
    int withJokers, withShuffle, deckLook;
    Handler handler;
    /**
     * Delay in milliseconds, set to 1000 in onCreate, before an automatic collect-button press.
     */
    int time;
    /**
     * Sample ids returned by pool.load; they are set only when sound is on.
     */
    private int sound_card, sound_war;
    private SoundPool pool;

    /**
     * Three-minute game clock, started from the rules dialog and cancelled in exitGame and
     * onDestroy.
     */
    CountDownTimer timer;
    /**
     * Set when the clock ends while cards are on the table, so the next collect press ends the
     * game by hand size.
     */
    boolean timesUp = false;

    /**
     * Drawable ids for each card face, filled by getImages or getImages_a depending on the deck
     * look, and read by setImages.
     */
    int clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight;
    int clubsnine, clubsten, clubsjack, clubsqueen, clubsking, clubsace;
    int diamondstwo, diamondsthree, diamondsfour, diamondsfive, diamondssix, diamondsseven, diamondseight;
    int diamondsnine, diamondsten, diamondsjack, diamondsqueen, diamondsking, diamondsace;
    int heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven, heartseight;
    int heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace;
    int spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight;
    int spadesnine, spadesten, spadesjack, spadesqueen, spadesking, spadesace;
    int jokerblack, jokerred;

    /**
     * Holds the loaded ad, or null if none has loaded or loading failed.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);

        // A locale with language code "bg" gets its own font file and every other locale uses
        // font.ttf. The typeface is then applied to the title and to every counter below.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("bg")){
            tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        }

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // The toolbar shows the home arrow, which onOptionsItemSelected handles, and a custom
        // title view replaces the default title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitle = myToolbar.findViewById(R.id.my_toolbar_title);
        mTitle.setTypeface(tf);
        mTitle.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        // The ad is requested now so it has time to load before displayInterstitial may be called
        // at game end or on exit.
        loadInterstitial(getString(R.string.interstitialId));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 180000 ms is three minutes, with a tick every 1000 ms. onTick does nothing, so only
        // onFinish matters.
        timer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Both slots at 0 means no round is half-played, so the side holding more cards
                // wins at once. Equal sizes, e.g. 27 and 27, give a draw.
                if (myplayedcard == 0 && cpuplayedcard == 0) {
                    String status;

                    if(cards_my.size() > cards_cpu.size()) {
                        status = getString(R.string.text_win_p1);
                    }
                    else if(cards_cpu.size() > cards_my.size()) {
                        status = getString(R.string.text_win_p2);
                    }
                    else {
                        status = getString(R.string.text_draw);
                    }
                    exitGame(status);
                }
                else
                {
                    // A round or war is still in progress, so the result waits for the next
                    // collect press, which checks this flag.
                    timesUp = true;
                }
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The rules dialog cannot be dismissed without OK, so the clock never runs before the
        // players have seen the rules.
        builder.setMessage(getString(R.string.text_rules)).setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // This is the only place the clock is started.
                        timer.start();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        // On first run the defaults apply: handler, sound, jokers and shuffle on, and deck look 0,
        // which picks the _a images.
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        withHandler = prefs.getInt("with_handler", 1);
        withSound = prefs.getInt("with_sound", 1);
        withJokers = prefs.getInt("with_jokers", 1);
        withShuffle = prefs.getInt("with_shuffle", 1);
        deckLook = prefs.getInt("deck_look", 0);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        // The pool is built only when sound is on. Every play and the release in onDestroy check
        // the same flag, since pool is never assigned otherwise.
        if (withSound == 1) {

            // Lollipop and later use the builder. Older versions use the constructor with the
            // music stream, matching the volume stream set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }

            sound_card = pool.load(this, R.raw.sound_card, 1);
            sound_war = pool.load(this, R.raw.sound_war, 1);
        }

        tv_mystats = findViewById(R.id.tv_mystats);
        tv_cpustats = findViewById(R.id.tv_cpustats);
        tv_mystats.setTypeface(tf);
        tv_cpustats.setTypeface(tf);

        // With shuffling on, tapping a side's card count reshuffles that side's hand.
        if (withShuffle == 1) {
            tv_mystats.setOnClickListener(tv_mystats_click);
            tv_cpustats.setOnClickListener(tv_cpustats_click);
        }

        tv_war_my = findViewById(R.id.tv_war_my);
        tv_war_cpu = findViewById(R.id.tv_war_cpu);
        tv_war_my.setTypeface(tf);
        tv_war_cpu.setTypeface(tf);
        // The war counters stay hidden until rules() finds a tie.
        tv_war_my.setVisibility(View.INVISIBLE);
        tv_war_cpu.setVisibility(View.INVISIBLE);

        b_tome = findViewById(R.id.b_tome);
        b_tocpu = findViewById(R.id.b_tocpu);
        iv_mydeck = findViewById(R.id.iv_mydeck);
        iv_cpudeck = findViewById(R.id.iv_cpudeck);
        iv_myplayed = findViewById(R.id.iv_myplayed);
        iv_cpuplayed = findViewById(R.id.iv_cpuplayed);

        b_tome.setOnClickListener(b_tome_click);
        b_tocpu.setOnClickListener(b_tocpu_click);
        iv_mydeck.setOnClickListener(iv_mydeck_click);
        iv_cpudeck.setOnClickListener(iv_cpudeck_click);

        // The first player leads round one (turn is set to 1 below), so only their deck is enabled
        // and the other deck waits.
        iv_cpudeck.setEnabled(false);
        b_tome.setVisibility(View.INVISIBLE);
        b_tocpu.setVisibility(View.INVISIBLE);
        iv_myplayed.setVisibility(View.INVISIBLE);
        iv_cpuplayed.setVisibility(View.INVISIBLE);

        // In auto mode the collect buttons ignore taps. performClickHandler still presses them,
        // because performClick calls the listener directly.
        if (withHandler == 1) {
            b_tome.setClickable(false);
            b_tocpu.setClickable(false);
        }

        handler = new Handler();
        time = 1000;

        // Look 1 selects the plain images and look 0 the _a set. The jokers use the same two
        // images in both.
        if (deckLook == 1) {
            getImages();
        } else if (deckLook == 0) {
            getImages_a();
        }

        // Both branches build the same 52 codes, and the joker branch adds 416 and 417 at the end.
        if (withJokers == 0) {

            cards = new ArrayList<>();
            cards.add(12);
            cards.add(13);
            cards.add(14);
            cards.add(15);
            cards.add(16);
            cards.add(17);
            cards.add(18);
            cards.add(19);
            cards.add(110);
            cards.add(112);
            cards.add(113);
            cards.add(114);
            cards.add(115);

            cards.add(22);
            cards.add(23);
            cards.add(24);
            cards.add(25);
            cards.add(26);
            cards.add(27);
            cards.add(28);
            cards.add(29);
            cards.add(210);
            cards.add(212);
            cards.add(213);
            cards.add(214);
            cards.add(215);

            cards.add(32);
            cards.add(33);
            cards.add(34);
            cards.add(35);
            cards.add(36);
            cards.add(37);
            cards.add(38);
            cards.add(39);
            cards.add(310);
            cards.add(312);
            cards.add(313);
            cards.add(314);
            cards.add(315);

            cards.add(42);
            cards.add(43);
            cards.add(44);
            cards.add(45);
            cards.add(46);
            cards.add(47);
            cards.add(48);
            cards.add(49);
            cards.add(410);
            cards.add(412);
            cards.add(413);
            cards.add(414);
            cards.add(415);

            Collections.shuffle(cards);
            // The shuffled 52 cards are split evenly: indices 0 to 25 go to the first player and
            // 26 to 51 to the second. Both are new lists, so each hand can grow and shrink on its
            // own.
            cards_my = new ArrayList<>(cards.subList(0, 26));
            cards_cpu = new ArrayList<>(cards.subList(26, cards.size()));
        } else if (withJokers == 1) {

            cards = new ArrayList<>();
            cards.add(12);
            cards.add(13);
            cards.add(14);
            cards.add(15);
            cards.add(16);
            cards.add(17);
            cards.add(18);
            cards.add(19);
            cards.add(110);
            cards.add(112);
            cards.add(113);
            cards.add(114);
            cards.add(115);

            cards.add(22);
            cards.add(23);
            cards.add(24);
            cards.add(25);
            cards.add(26);
            cards.add(27);
            cards.add(28);
            cards.add(29);
            cards.add(210);
            cards.add(212);
            cards.add(213);
            cards.add(214);
            cards.add(215);

            cards.add(32);
            cards.add(33);
            cards.add(34);
            cards.add(35);
            cards.add(36);
            cards.add(37);
            cards.add(38);
            cards.add(39);
            cards.add(310);
            cards.add(312);
            cards.add(313);
            cards.add(314);
            cards.add(315);

            cards.add(42);
            cards.add(43);
            cards.add(44);
            cards.add(45);
            cards.add(46);
            cards.add(47);
            cards.add(48);
            cards.add(49);
            cards.add(410);
            cards.add(412);
            cards.add(413);
            cards.add(414);
            cards.add(415);
            cards.add(416);
            cards.add(417);

            Collections.shuffle(cards);
            // With the two jokers there are 54 cards, so each side gets 27.
            cards_my = new ArrayList<>(cards.subList(0, 27));
            cards_cpu = new ArrayList<>(cards.subList(27, cards.size()));
        }
        // Shows the starting counts. war is still 0 here, so counting() cannot end the game.
        counting();

        turn = 1;
        war = 0;
        war_my = 0;
        war_cpu = 0;
        war_picks = new ArrayList<>();
    }

    /**
     * Compares the two cards on the table once both sides have played. The rank is the code
     * without its first digit, e.g. 314 gives 14 and 110 gives 10. The red joker's rank 17 is
     * lowered to 16, so the two jokers tie with each other and beat every ace. A higher rank shows
     * the winner's collect button, and in auto mode presses it after one second.
     */
    private void rules() {

        String myString = String.valueOf(myplayedcard);
        String cpuString = String.valueOf(cpuplayedcard);

        String myrankString = myString.substring(1);
        String cpurankString = cpuString.substring(1);

        int myplayedrank = Integer.parseInt(myrankString);
        int cpuplayedrank = Integer.parseInt(cpurankString);

        if (myplayedrank == 17) {
            myplayedrank = 16;
        }

        if (cpuplayedrank == 17) {
            cpuplayedrank = 16;
        }

        if (myplayedrank > cpuplayedrank) {

            b_tome.setVisibility(View.VISIBLE);

            if (withHandler == 1) {
                performClickHandler(b_tome);
            }

        } else if (cpuplayedrank > myplayedrank) {

            b_tocpu.setVisibility(View.VISIBLE);

            if (withHandler == 1) {
                performClickHandler(b_tocpu);
            }

        } else if (myplayedrank == cpuplayedrank) {

            // Equal ranks start a war: war becomes 1, both counters show 0, the side that led is
            // given the deck, and both tied cards move to war_picks.
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }

            war = 1;
            tv_war_my.setText("0");
            tv_war_cpu.setText("0");
            tv_war_my.setVisibility(View.VISIBLE);
            tv_war_cpu.setVisibility(View.VISIBLE);
            tv_war_my.startAnimation(shake);
            tv_war_cpu.startAnimation(shake);
            counting();
            // The side that led the round also leads the war. The slots keep their cards, so the
            // clock cannot end the game in the middle of a war.
            if (turn == 2) {
                iv_mydeck.setEnabled(false);
                iv_cpudeck.setEnabled(true);
            } else if (turn == 1) {
                iv_mydeck.setEnabled(true);
                iv_cpudeck.setEnabled(false);
            }
            // The tied cards must be stored here, because the collect listeners take only the two
            // final cards from the slots plus everything in war_picks.
            war_picks.add(myplayedcard);
            war_picks.add(cpuplayedcard);
        }
    }

    /**
     * Posts the press through the handler made in onCreate, so the played cards stay visible for
     * time ms (1000) before they are collected.
     */
    private void performClickHandler(final Button button) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.performClick();
            }
        }, time);
    }

    /**
     * Both count listeners shuffle only the hand list in place; the table cards and war_picks are
     * left as they are.
     */
    private View.OnClickListener tv_mystats_click = new View.OnClickListener() {
        public void onClick(View view) {
            Collections.shuffle(cards_my);
            Toast.makeText(TimedMultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_mystats.startAnimation(shake);
        }
    };

    private View.OnClickListener tv_cpustats_click = new View.OnClickListener() {
        public void onClick(View view) {
            Collections.shuffle(cards_cpu);
            Toast.makeText(TimedMultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_cpustats.startAnimation(shake);
        }
    };

    /**
     * Gives the round to the first player. The two table cards and any war cards go to the bottom
     * of cards_my, the table is cleared and the first player leads next. war is already 0 here, so
     * the counters are reset to "0" and hidden.
     */
    private View.OnClickListener b_tome_click = new View.OnClickListener() {
        public void onClick(View view) {

            iv_mydeck.setEnabled(true);
            iv_cpudeck.setEnabled(false);

            // Cards are added in this order: the first player's card, then the second's, then
            // war_picks in the order they were played. Because the hand is read from index 0, they
            // come back only after all older cards.
            cards_my.add(myplayedcard);
            cards_my.add(cpuplayedcard);
            turn = 1;
            myplayedcard = 0;
            cpuplayedcard = 0;
            iv_myplayed.setVisibility(View.INVISIBLE);
            iv_cpuplayed.setVisibility(View.INVISIBLE);
            b_tome.setVisibility(View.INVISIBLE);
            b_tocpu.setVisibility(View.INVISIBLE);
            tv_war_my.setText("" + war);
            tv_war_cpu.setText("" + war);
            tv_war_my.setVisibility(View.INVISIBLE);
            tv_war_cpu.setVisibility(View.INVISIBLE);
            cards_my.addAll(war_picks);
            war_picks.clear();
            counting();
            tv_mystats.startAnimation(shake);

            // With war at 0, counting() skips its own exit, so an empty hand is checked here.
            // After collecting, only the other side's hand can be empty.
            if (mycardscount == 0 && war == 0) {
                exitGame(getString(R.string.text_win_p2));
            } else if (cpucardscount == 0 && war == 0) {
                exitGame(getString(R.string.text_win_p1));
            }

            // Once the clock has run out, any collect ends the game by comparing hand sizes. For
            // example, 30 against 24 gives the first player the win.
            if(timesUp == true) {
                String status;

                if(cards_my.size() > cards_cpu.size()) {
                    status = getString(R.string.text_win_p1);
                }
                else if(cards_cpu.size() > cards_my.size()) {
                    status = getString(R.string.text_win_p2);
                }
                else {
                    status = getString(R.string.text_draw);
                }

                exitGame(status);
            }
        }
    };

    /**
     * Mirror of b_tome_click for the second player. The cards go to cards_cpu, turn becomes 2 so
     * the second player leads, and the same empty-hand and timesUp checks follow.
     */
    private View.OnClickListener b_tocpu_click = new View.OnClickListener() {
        public void onClick(View view) {

            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(true);

            // Here the second player's own card goes first, then the first player's, then
            // war_picks.
            cards_cpu.add(cpuplayedcard);
            cards_cpu.add(myplayedcard);
            turn = 2;
            myplayedcard = 0;
            cpuplayedcard = 0;
            iv_myplayed.setVisibility(View.INVISIBLE);
            iv_cpuplayed.setVisibility(View.INVISIBLE);
            b_tome.setVisibility(View.INVISIBLE);
            b_tocpu.setVisibility(View.INVISIBLE);
            tv_war_my.setText("" + war);
            tv_war_cpu.setText("" + war);
            tv_war_my.setVisibility(View.INVISIBLE);
            tv_war_cpu.setVisibility(View.INVISIBLE);
            cards_cpu.addAll(war_picks);
            war_picks.clear();
            counting();
            tv_cpustats.startAnimation(shake);

            if (mycardscount == 0 && war == 0) {
                exitGame(getString(R.string.text_win_p2));
            } else if (cpucardscount == 0 && war == 0) {
                exitGame(getString(R.string.text_win_p1));
            }

            if(timesUp == true) {
                String status;

                if(cards_my.size() > cards_cpu.size()) {
                    status = getString(R.string.text_win_p1);
                }
                else if(cards_cpu.size() > cards_my.size()) {
                    status = getString(R.string.text_win_p2);
                }
                else {
                    status = getString(R.string.text_draw);
                }

                exitGame(status);
            }
        }
    };

    /**
     * Plays the top card of the first player's hand and disables that deck at once. When the first
     * player leads (turn 1), the other deck is enabled to answer. When they are answering (turn
     * 2), this play completes the round and calls rules(). With an empty hand nothing is played.
     */
    private View.OnClickListener iv_mydeck_click = new View.OnClickListener() {
        public void onClick(View view) {

            if (withSound == 1) {
                pool.play(sound_card, 1, 1, 0, 0, 1);
            }

            iv_mydeck.setEnabled(false);
            if (turn == 1) {
                iv_cpudeck.setEnabled(true);
            }

            if (cards_my.size() > 0) {

                myplayedcard = cards_my.get(0);
                setImages(myplayedcard, iv_myplayed);
                iv_myplayed.setVisibility(View.VISIBLE);
                cards_my.remove(0);
                counting();

                // war 0 is a normal round. war 5 means both sides have put down two war cards, so
                // this card decides the war and the counter shows 3.
                if (war == 0 || war == 5) {
                    tv_war_my.setText("3");
                    if (war == 5) {
                        tv_war_my.startAnimation(shake);
                    }
                    // The answering side resets the war state before rules(), and this order
                    // matters because rules() sets war to 1 on a new tie. Trace after a tie with
                    // turn 1: my card (war 1 to 2), cpu (2 to 3), my (3 to 4), cpu (4 to 5), then
                    // my at 5, then cpu at 5, which calls rules().
                    if (turn == 2) {
                        war = 0;
                        war_my = 0;
                        war_cpu = 0;
                    }
                    if (turn == 2) {
                        rules();
                    }
                } else if (war != 0 && war != 5) {
                    war_my += 1;
                    tv_war_my.setText("" + war_my);
                    tv_war_my.setVisibility(View.VISIBLE);
                    tv_war_my.startAnimation(shake);
                    war += 1;
                    // When the second player leads the war, control passes back to them after each
                    // of the first player's war cards.
                    if (turn == 2) {
                        iv_mydeck.setEnabled(false);
                        iv_cpudeck.setEnabled(true);
                    }
                    war_picks.add(myplayedcard);
                }
            }
        }
    };

    /**
     * Mirror of iv_mydeck_click for the second player's deck. Here turn 1 means this side is
     * answering, so its play calls rules().
     */
    private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() {
        public void onClick(View view) {

            if (withSound == 1) {
                pool.play(sound_card, 1, 1, 0, 0, 1);
            }

            // When the second player leads (turn 2), the first player's deck opens for the answer.
            if (turn == 2) {
                iv_mydeck.setEnabled(true);
            }
            iv_cpudeck.setEnabled(false);

            if (cards_cpu.size() > 0) {

                cpuplayedcard = cards_cpu.get(0);
                setImages(cpuplayedcard, iv_cpuplayed);
                iv_cpuplayed.setVisibility(View.VISIBLE);
                cards_cpu.remove(0);
                counting();

                if (war == 0 || war == 5) {
                    tv_war_cpu.setText("3");
                    if (war == 5) {
                        tv_war_cpu.startAnimation(shake);
                    }
                    if (turn == 1) {
                        war = 0;
                        war_cpu = 0;
                        war_my = 0;
                    }
                    if (turn == 1) {
                        rules();
                    }
                } else if (war != 0 && war != 5) {
                    war_cpu += 1;
                    tv_war_cpu.setText("" + war_cpu);
                    tv_war_cpu.setVisibility(View.VISIBLE);
                    tv_war_cpu.startAnimation(shake);
                    war += 1;
                    // In a war led by the first player, control returns to them after each of the
                    // second player's war cards.
                    if (turn == 1) {
                        iv_mydeck.setEnabled(true);
                        iv_cpudeck.setEnabled(false);
                    }
                    war_picks.add(cpuplayedcard);
                }
            }
        }
    };

    /**
     * Copies both hand sizes into the counts and the counters, and hides an empty deck image so it
     * cannot be tapped. The collect listeners rely on the counts refreshed here for their own end
     * checks.
     */
    private void counting() {

        mycardscount = cards_my.size();
        cpucardscount = cards_cpu.size();

        tv_mystats.setText("" + mycardscount);
        tv_cpustats.setText("" + cpucardscount);

        if (mycardscount == 0) {
            iv_mydeck.setVisibility(View.INVISIBLE);
        } else {
            iv_mydeck.setVisibility(View.VISIBLE);
        }

        if (cpucardscount == 0) {
            iv_cpudeck.setVisibility(View.INVISIBLE);
        } else {
            iv_cpudeck.setVisibility(View.VISIBLE);
        }

        // While war is anything but 0, 3 or 5, a player with no cards left loses at once. The
        // return stops a second dialog when both decks are empty.
        if (mycardscount == 0 && (war != 0 && war != 3 && war != 5)) {
            exitGame(getString(R.string.text_win_p2));
            return;
        }

        if (cpucardscount == 0 && (war != 0 && war != 3 && war != 5)) {
            exitGame(getString(R.string.text_win_p1));
        }

    }

    /**
     * Fills each face field with the plain drawable set.
     */
    private void getImages() {
        clubstwo = R.drawable.clubstwo;
        clubsthree = R.drawable.clubsthree;
        clubsfour = R.drawable.clubsfour;
        clubsfive = R.drawable.clubsfive;
        clubssix = R.drawable.clubssix;
        clubsseven = R.drawable.clubsseven;
        clubseight = R.drawable.clubseight;
        clubsnine = R.drawable.clubsnine;
        clubsten = R.drawable.clubsten;
        clubsjack = R.drawable.clubsjack;
        clubsqueen = R.drawable.clubsqueen;
        clubsking = R.drawable.clubsking;
        clubsace = R.drawable.clubsace;

        diamondstwo = R.drawable.diamondstwo;
        diamondsthree = R.drawable.diamondsthree;
        diamondsfour = R.drawable.diamondsfour;
        diamondsfive = R.drawable.diamondsfive;
        diamondssix = R.drawable.diamondssix;
        diamondsseven = R.drawable.diamondsseven;
        diamondseight = R.drawable.diamondseight;
        diamondsnine = R.drawable.diamondsnine;
        diamondsten = R.drawable.diamondsten;
        diamondsjack = R.drawable.diamondsjack;
        diamondsqueen = R.drawable.diamondsqueen;
        diamondsking = R.drawable.diamondsking;
        diamondsace = R.drawable.diamondsace;

        heartstwo = R.drawable.heartstwo;
        heartsthree = R.drawable.heartsthree;
        heartsfour = R.drawable.heartsfour;
        heartsfive = R.drawable.heartsfive;
        heartssix = R.drawable.heartssix;
        heartsseven = R.drawable.heartsseven;
        heartseight = R.drawable.heartseight;
        heartsnine = R.drawable.heartsnine;
        heartsten = R.drawable.heartsten;
        heartsjack = R.drawable.heartsjack;
        heartsqueen = R.drawable.heartsqueen;
        heartsking = R.drawable.heartsking;
        heartsace = R.drawable.heartsace;

        spadestwo = R.drawable.spadestwo;
        spadesthree = R.drawable.spadesthree;
        spadesfour = R.drawable.spadesfour;
        spadesfive = R.drawable.spadesfive;
        spadessix = R.drawable.spadessix;
        spadesseven = R.drawable.spadesseven;
        spadeseight = R.drawable.spadeseight;
        spadesnine = R.drawable.spadesnine;
        spadesten = R.drawable.spadesten;
        spadesjack = R.drawable.spadesjack;
        spadesqueen = R.drawable.spadesqueen;
        spadesking = R.drawable.spadesking;
        spadesace = R.drawable.spadesace;

        jokerblack = R.drawable.jokerblack;
        jokerred = R.drawable.jokerred;
    }

    /**
     * Fills each face field with the _a drawable set.
     */
    private void getImages_a() {

        clubstwo = R.drawable.clubstwo_a;
        clubsthree = R.drawable.clubsthree_a;
        clubsfour = R.drawable.clubsfour_a;
        clubsfive = R.drawable.clubsfive_a;
        clubssix = R.drawable.clubssix_a;
        clubsseven = R.drawable.clubsseven_a;
        clubseight = R.drawable.clubseight_a;
        clubsnine = R.drawable.clubsnine_a;
        clubsten = R.drawable.clubsten_a;
        clubsjack = R.drawable.clubsjack_a;
        clubsqueen = R.drawable.clubsqueen_a;
        clubsking = R.drawable.clubsking_a;
        clubsace = R.drawable.clubsace_a;

        diamondstwo = R.drawable.diamondstwo_a;
        diamondsthree = R.drawable.diamondsthree_a;
        diamondsfour = R.drawable.diamondsfour_a;
        diamondsfive = R.drawable.diamondsfive_a;
        diamondssix = R.drawable.diamondssix_a;
        diamondsseven = R.drawable.diamondsseven_a;
        diamondseight = R.drawable.diamondseight_a;
        diamondsnine = R.drawable.diamondsnine_a;
        diamondsten = R.drawable.diamondsten_a;
        diamondsjack = R.drawable.diamondsjack_a;
        diamondsqueen = R.drawable.diamondsqueen_a;
        diamondsking = R.drawable.diamondsking_a;
        diamondsace = R.drawable.diamondsace_a;

        heartstwo = R.drawable.heartstwo_a;
        heartsthree = R.drawable.heartsthree_a;
        heartsfour = R.drawable.heartsfour_a;
        heartsfive = R.drawable.heartsfive_a;
        heartssix = R.drawable.heartssix_a;
        heartsseven = R.drawable.heartsseven_a;
        heartseight = R.drawable.heartseight_a;
        heartsnine = R.drawable.heartsnine_a;
        heartsten = R.drawable.heartsten_a;
        heartsjack = R.drawable.heartsjack_a;
        heartsqueen = R.drawable.heartsqueen_a;
        heartsking = R.drawable.heartsking_a;
        heartsace = R.drawable.heartsace_a;

        spadestwo = R.drawable.spadestwo_a;
        spadesthree = R.drawable.spadesthree_a;
        spadesfour = R.drawable.spadesfour_a;
        spadesfive = R.drawable.spadesfive_a;
        spadessix = R.drawable.spadessix_a;
        spadesseven = R.drawable.spadesseven_a;
        spadeseight = R.drawable.spadeseight_a;
        spadesnine = R.drawable.spadesnine_a;
        spadesten = R.drawable.spadesten_a;
        spadesjack = R.drawable.spadesjack_a;
        spadesqueen = R.drawable.spadesqueen_a;
        spadesking = R.drawable.spadesking_a;
        spadesace = R.drawable.spadesace_a;

        // The jokers use the same images as the plain set.
        jokerblack = R.drawable.jokerblack;
        jokerred = R.drawable.jokerred;
    }

    /**
     * Maps a card code to its face field and shows it in the given view. Codes are checked one by
     * one, and a code not listed leaves the current image in place.
     */
    private void setImages(int playedcard, ImageView iv) {

        if (playedcard == 12) {
            iv.setImageResource(clubstwo);
        }
        if (playedcard == 13) {
            iv.setImageResource(clubsthree);
        }
        if (playedcard == 14) {
            iv.setImageResource(clubsfour);
        }
        if (playedcard == 15) {
            iv.setImageResource(clubsfive);
        }
        if (playedcard == 16) {
            iv.setImageResource(clubssix);
        }
        if (playedcard == 17) {
            iv.setImageResource(clubsseven);
        }
        if (playedcard == 18) {
            iv.setImageResource(clubseight);
        }
        if (playedcard == 19) {
            iv.setImageResource(clubsnine);
        }
        if (playedcard == 110) {
            iv.setImageResource(clubsten);
        }
        if (playedcard == 112) {
            iv.setImageResource(clubsjack);
        }
        if (playedcard == 113) {
            iv.setImageResource(clubsqueen);
        }
        if (playedcard == 114) {
            iv.setImageResource(clubsking);
        }
        if (playedcard == 115) {
            iv.setImageResource(clubsace);
        }

        if (playedcard == 22) {
            iv.setImageResource(diamondstwo);
        }
        if (playedcard == 23) {
            iv.setImageResource(diamondsthree);
        }
        if (playedcard == 24) {
            iv.setImageResource(diamondsfour);
        }
        if (playedcard == 25) {
            iv.setImageResource(diamondsfive);
        }
        if (playedcard == 26) {
            iv.setImageResource(diamondssix);
        }
        if (playedcard == 27) {
            iv.setImageResource(diamondsseven);
        }
        if (playedcard == 28) {
            iv.setImageResource(diamondseight);
        }
        if (playedcard == 29) {
            iv.setImageResource(diamondsnine);
        }
        if (playedcard == 210) {
            iv.setImageResource(diamondsten);
        }
        if (playedcard == 212) {
            iv.setImageResource(diamondsjack);
        }
        if (playedcard == 213) {
            iv.setImageResource(diamondsqueen);
        }
        if (playedcard == 214) {
            iv.setImageResource(diamondsking);
        }
        if (playedcard == 215) {
            iv.setImageResource(diamondsace);
        }

        if (playedcard == 32) {
            iv.setImageResource(heartstwo);
        }
        if (playedcard == 33) {
            iv.setImageResource(heartsthree);
        }
        if (playedcard == 34) {
            iv.setImageResource(heartsfour);
        }
        if (playedcard == 35) {
            iv.setImageResource(heartsfive);
        }
        if (playedcard == 36) {
            iv.setImageResource(heartssix);
        }
        if (playedcard == 37) {
            iv.setImageResource(heartsseven);
        }
        if (playedcard == 38) {
            iv.setImageResource(heartseight);
        }
        if (playedcard == 39) {
            iv.setImageResource(heartsnine);
        }
        if (playedcard == 310) {
            iv.setImageResource(heartsten);
        }
        if (playedcard == 312) {
            iv.setImageResource(heartsjack);
        }
        if (playedcard == 313) {
            iv.setImageResource(heartsqueen);
        }
        if (playedcard == 314) {
            iv.setImageResource(heartsking);
        }
        if (playedcard == 315) {
            iv.setImageResource(heartsace);
        }

        if (playedcard == 42) {
            iv.setImageResource(spadestwo);
        }
        if (playedcard == 43) {
            iv.setImageResource(spadesthree);
        }
        if (playedcard == 44) {
            iv.setImageResource(spadesfour);
        }
        if (playedcard == 45) {
            iv.setImageResource(spadesfive);
        }
        if (playedcard == 46) {
            iv.setImageResource(spadessix);
        }
        if (playedcard == 47) {
            iv.setImageResource(spadesseven);
        }
        if (playedcard == 48) {
            iv.setImageResource(spadeseight);
        }
        if (playedcard == 49) {
            iv.setImageResource(spadesnine);
        }
        if (playedcard == 410) {
            iv.setImageResource(spadesten);
        }
        if (playedcard == 412) {
            iv.setImageResource(spadesjack);
        }
        if (playedcard == 413) {
            iv.setImageResource(spadesqueen);
        }
        if (playedcard == 414) {
            iv.setImageResource(spadesking);
        }
        if (playedcard == 415) {
            iv.setImageResource(spadesace);
        }

        // The joker codes are dealt only when jokers are on.
        if (playedcard == 416) {
            iv.setImageResource(jokerblack);
        }
        if (playedcard == 417) {
            iv.setImageResource(jokerred);
        }
    }

    /**
     * Ends play by disabling both decks and cancelling the clock, so onFinish cannot call this
     * again. A non-cancelable dialog shows the game-over text followed by the result, and OK shows
     * an ad if one has loaded and then closes the screen.
     */
    private void exitGame(String message) {

        iv_mydeck.setEnabled(false);
        iv_cpudeck.setEnabled(false);

        timer.cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_over) + message).setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Back asks for confirmation. Yes shows any loaded ad and closes the screen, while no or a tap
     * outside only dismisses the dialog. The clock keeps running while the dialog is open.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_exit)).setCancelable(true)
                .setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                })

                .setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The toolbar home arrow opens the same exit dialog as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.text_exit)).setCancelable(true)
                        .setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                displayInterstitial();
                                finish();
                            }
                        })

                        .setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                return true;
            default:
                break;
        }
        // Every other menu item goes to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Cancels the clock so onFinish cannot run for a screen that is being destroyed, then frees
     * the sounds.
     */
    @Override
    protected void onDestroy() {

        timer.cancel();

        // The pool and its loaded sounds are freed with the screen.
        if (withSound == 1) {
            pool.release();
        }

        super.onDestroy();
    }

    /**
     * Requests one interstitial. The callback stores it on success and clears the field on
     * failure, so displayInterstitial finds either a ready ad or null.
     */
    public void loadInterstitial(String adId) {
        InterstitialAd.load(this,
                adId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the ad only if one has loaded; otherwise the caller's finish() runs without an ad.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(TimedMultiGameActivity.this);
        }
    }
}
