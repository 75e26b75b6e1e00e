package com.bridaro.cardsbattle;

import android.content.Context;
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

import androidx.annotation.NonNull;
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

public class TimedGameActivity extends AppCompatActivity { // The timed game screen

	TextView tv_mystats, tv_cpustats, tv_war_my, tv_war_cpu; // user's and comp's stats 
	Button b_tome, b_tocpu; // deck decisions buttons
	ImageView iv_mydeck, iv_cpudeck, iv_myplayed, iv_cpuplayed; // user's and comp's deck and played card images

	List<Integer> cards, cards_my, cards_cpu, war_picks; // Lists of ints. cards - total deck, cards_my and cards_cpu - user's deck and comp's. war_picks - contains the cards picked in the war() method

	private SoundPool pool; // pool of sounds for the palying cards
	private int sound_card, sound_war;

	Animation shake; // animations for the buttons and deck stats texts on cards shift

	int withHandler, withShuffle, withJokers, deckLook, withSound, total_wins_my, total_wins_cpu; // user's preferences variables taken from the SharedPreferences

	int mycardscount, cpucardscount, cpuplayedcard, myplayedcard, turn, war, time; // used for calculations

	int jokerred, jokerblack,
			clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight, clubsnine, clubsten, clubsjack, clubsqueen, clubsking, clubsace,
			diamondstwo, diamondsthree, diamondsfour, diamondsfive, diamondssix, diamondsseven, diamondseight, diamondsnine, diamondsten, diamondsjack, diamondsqueen, diamondsking, diamondsace,
			heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven, heartseight, heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace,
			spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight, spadesnine, spadesten, spadesjack, spadesqueen, spadesking, spadesace; // resources for the cards images
	Handler handler; // used for the timed perform clicks

	CountDownTimer timer; // timer
	boolean timesUp = false; // timesUp sets the time over for the game

	Typeface tf; // the font typeface

    private InterstitialAd mInterstitialAd;

	@Override
	protected void onResume() {
		super.onResume(); // resumes the game
		// Totals are reloaded so exitGame counts on from the stored values.
		SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE); // SharedPreferences in private mode
		total_wins_my = prefs.getInt("total_wins_my", 0);
		total_wins_cpu = prefs.getInt("total_wins_cpu", 0); // reloads the user's and cpu's scores
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { // onCreate - screen start
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game); // setContentView - layout to display

		if (Locale.getDefault().getLanguage().equalsIgnoreCase("bg")) { // check for the language
			tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf"); // choose the correct language from the assets
		} else {
			tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		}

		Toolbar myToolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // the back button

		TextView mTitle = myToolbar.findViewById(R.id.my_toolbar_title);
		mTitle.setTypeface(tf);
		// The title is moved into the custom TextView to apply the font and cleared on the action
		// bar so it doesn't show twice.
		mTitle.setText(getSupportActionBar().getTitle());
		getSupportActionBar().setTitle(null);

		loadInterstitial(getString(R.string.interstitialId)); // load the interstitial

		setVolumeControlStream(AudioManager.STREAM_MUSIC); // volume keys control the music stream

		// 180000 ms is a three-minute game. The timer starts only when the rules dialog is
		// dismissed, and onTick does nothing.
		timer = new CountDownTimer(180000, 1000) { // time in milliseconds
			@Override
			public  void onFinish() {
				// Played cards are reset to 0 after each collect and no card code is 0, so a
				// non-zero value means a round or war is still open; the result then waits for the
				// next collect click.
				if (myplayedcard != 0 || cpuplayedcard != 0) {
					timesUp = true; // if any of the two players has a played card on the table then when the time is over the score is not declared yet
				} else {
					String declare_winner; // if the time is over and both players have no played cards on the table the winner is declared
					if (cards_my.size() > cards_cpu.size()) {
						declare_winner = getString(R.string.text_win_you);
					} else if (cards_cpu.size() > cards_my.size()) {
						declare_winner = getString(R.string.text_win_cpu);
					} else {
						declare_winner = getString(R.string.text_draw);
					}
					exitGame(declare_winner);
				}
			}

			public void onTick(long millisUntilFinished) {

			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(TimedGameActivity.this);
		builder.setMessage(getString(R.string.text_rules)) // the rules alert is displayed
				.setCancelable(false)
				.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						timer.start();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		withHandler = prefs.getInt("with_handler", 1); // check for the handlers - timed performed clicks on the decisions buttons
		withSound = prefs.getInt("with_sound", 1);
		withJokers = prefs.getInt("with_jokers", 1);
		withShuffle = prefs.getInt("with_shuffle", 1);
		deckLook = prefs.getInt("deck_look", 0); // check on starttime for the preferences
		total_wins_my = prefs.getInt("total_wins_my", 0);
		total_wins_cpu = prefs.getInt("total_wins_cpu", 0);

		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		// pool exists only when sound is on; every play call checks the same flag.
		if (withSound == 1) { // sound setup
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// SoundPool.Builder needs API 21; older devices use the constructor with the music
				// stream.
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

		if (withShuffle == 1) {
			tv_mystats.setOnClickListener(tv_mystats_click); // if the shuffle feature in the deckStats textview is enabled
			tv_cpustats.setOnClickListener(tv_cpustats_click);
		}

		tv_war_my = findViewById(R.id.tv_war_my);
		tv_war_cpu = findViewById(R.id.tv_war_cpu);
		tv_war_my.setTypeface(tf);
		tv_war_cpu.setTypeface(tf);
		tv_war_my.setVisibility(View.INVISIBLE); // when there is no war() both war stats are invisible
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

		b_tome.setVisibility(View.INVISIBLE); // the visibilities of the decision buttons and the played cards is also invisible at the beginning 
		b_tocpu.setVisibility(View.INVISIBLE);
		iv_myplayed.setVisibility(View.INVISIBLE);
		iv_cpuplayed.setVisibility(View.INVISIBLE);
		// The cpu's deck is played only through performClick, which runs the listener regardless
		// of the clickable flag.
		iv_cpudeck.setClickable(false); // the cpu's deck clicking is disabled

		// performClick still runs the listener on a non-clickable button, so the delayed handler
		// clicks collect the cards while the player's taps do nothing.
		if (withHandler == 1) {
			b_tome.setClickable(false);
			b_tocpu.setClickable(false); // the decision buttons are not clicked by the user, the handler clicks them
		}
		handler = new Handler();
		// Delay in milliseconds before performClickHandler clicks the winning button.
		time = 1000;
		
		if (deckLook == 1) {
			getImages(); // 1 gets the images from getImages()
		} else if (deckLook == 0) { // or 0 gets them from getImages_a()
			getImages_a();
		}

		if (withJokers == 0) {
			cards = new ArrayList<>();
			// Codes are suit digit then rank; jack to ace are 12 to 15, so they rank above 10 once
			// the suit digit is dropped.
			cards.add(12); cards.add(13); cards.add(14); cards.add(15);
			cards.add(16); cards.add(17); cards.add(18); cards.add(19);
			cards.add(110); cards.add(112); cards.add(113); cards.add(114); cards.add(115);
			cards.add(22); cards.add(23); cards.add(24); cards.add(25);
			cards.add(26); cards.add(27); cards.add(28); cards.add(29);
			cards.add(210); cards.add(212); cards.add(213); cards.add(214); cards.add(215);
			cards.add(32); cards.add(33); cards.add(34); cards.add(35);
			cards.add(36); cards.add(37); cards.add(38); cards.add(39);
			cards.add(310); cards.add(312); cards.add(313); cards.add(314); cards.add(315);
			cards.add(42); cards.add(43); cards.add(44); cards.add(45);
			cards.add(46); cards.add(47); cards.add(48); cards.add(49);
			cards.add(410); cards.add(412); cards.add(413); cards.add(414); cards.add(415); // the total deck of playing cards
	
			Collections.shuffle(cards); // the total deck shuffle

			// 52 cards split evenly, 26 each.
			cards_my = new ArrayList<>(cards.subList(0, 26)); // each player gets the first or second half of the total deck cards
			cards_cpu = new ArrayList<>(cards.subList(26, cards.size()));
		} else if (withJokers == 1) {
			cards = new ArrayList<>();
			cards.add(12); cards.add(13); cards.add(14); cards.add(15);
			cards.add(16); cards.add(17); cards.add(18); cards.add(19);
			cards.add(110); cards.add(112); cards.add(113); cards.add(114); cards.add(115);
			cards.add(22); cards.add(23); cards.add(24); cards.add(25);
			cards.add(26); cards.add(27); cards.add(28); cards.add(29);
			cards.add(210); cards.add(212); cards.add(213); cards.add(214); cards.add(215);
			cards.add(32); cards.add(33); cards.add(34); cards.add(35);
			cards.add(36); cards.add(37); cards.add(38); cards.add(39);
			cards.add(310); cards.add(312); cards.add(313); cards.add(314); cards.add(315);
			cards.add(42); cards.add(43); cards.add(44); cards.add(45);
			cards.add(46); cards.add(47); cards.add(48); cards.add(49);
			cards.add(410); cards.add(412); cards.add(413); cards.add(414); cards.add(415);
			// The jokers are 416 and 417, both under suit digit 4.
			cards.add(416); cards.add(417); // adding the jokers - black and red

			Collections.shuffle(cards);

			// With the two jokers the 54 cards split 27 and 27.
			cards_my = new ArrayList<>(cards.subList(0, 27));
			cards_cpu = new ArrayList<>(cards.subList(27, cards.size()));
		}

		counting(); // updates the card counts
		turn = 1; // a variable used to define theplayer's turn or the cpu's
		war = 0; // a variable for counting through the deck of cards to shift them on the player's deck (war column) - done if equal strength
		war_picks = new ArrayList<>(); // an arrayList with the cards involved in war (equal strength)
	}

	//onClick methods for the views involved in gameplaying
	private View.OnClickListener tv_mystats_click = new View.OnClickListener() { // if the text with the player's stats is clicked then cards are shuffled
		// Shuffling only reorders the player's own deck; the counts stay the same, so counting()
		// isn't needed.
		public void onClick(View v) {
			Collections.shuffle(cards_my);
			Toast.makeText(TimedGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
			tv_mystats.startAnimation(shake);
		}
	};

	private View.OnClickListener tv_cpustats_click = new View.OnClickListener() { // clicking the comp's stats text does nothing
		public void onClick(View v) {
		}
	};

	private View.OnClickListener b_tome_click = new View.OnClickListener() { // if the player's button is clicked then he takes all the cards on the playing board - his wars, his and cpu's played card
		public void onClick(View v) { // the deck-ons are enabled again after clicking or performingClicks on the decisions buttons
			iv_mydeck.setEnabled(true); iv_cpudeck.setEnabled(true); // the played cards go to the winner's deck
			cards_my.add(myplayedcard); cards_my.add(cpuplayedcard);
			turn = 1; // turn variable is set to user's
			myplayedcard = 0; cpuplayedcard = 0;
			iv_myplayed.setVisibility(View.INVISIBLE); iv_cpuplayed.setVisibility(View.INVISIBLE);
			b_tome.setVisibility(View.INVISIBLE); b_tocpu.setVisibility(View.INVISIBLE);
			// war is already 0 here, since a collect button only appears after rules() found no
			// tie.
			tv_war_my.setText("" + war); tv_war_cpu.setText("" + war); // war stats are set to each player's
			tv_war_my.setVisibility(View.INVISIBLE); tv_war_cpu.setVisibility(View.INVISIBLE);
			// The winner gets both deciding cards first, then every card laid during the war, all
			// at the end of the list, which is drawn last since cards are taken from index 0.
			cards_my.addAll(war_picks);
			war_picks.clear(); // war picks are cleared to be preparad for the next round
			counting(); // the card counts are updated
			tv_mystats.startAnimation(shake); // a shake animation for the deckStats textview
			// Running out of cards outside a war is checked only here, after the winner has
			// collected; counting() handles running out during a war.
			if (mycardscount == 0 && war == 0) {
				exitGame(getString(R.string.text_win_cpu));
			} else if (cpucardscount == 0 && war == 0) {
				exitGame(getString(R.string.text_win_you));
			}
			// timesUp is set only when the timer ran out with cards on the table; unless a pile ran
			// out above, the counts are compared after this collect.
			else if (timesUp) {
				String declare_winner;
				if (cards_my.size() > cards_cpu.size()) {
					declare_winner = getString(R.string.text_win_you); // when the time is out winner is determined by how many cards each of them has left
				} else if (cards_cpu.size() > cards_my.size()) {
					declare_winner = getString(R.string.text_win_cpu);
				} else {
					declare_winner = getString(R.string.text_draw);
				}
				exitGame(declare_winner);
			}
		}
	};

	private View.OnClickListener b_tocpu_click = new View.OnClickListener() {
		public void onClick(View v) { // the same as the method above but if the cpu's button is clicked
			iv_mydeck.setEnabled(true); iv_cpudeck.setEnabled(true);
			cards_cpu.add(cpuplayedcard); cards_cpu.add(myplayedcard);
			turn = 2; // turn is set to the cpu's
			myplayedcard = 0; cpuplayedcard = 0;
			iv_myplayed.setVisibility(View.INVISIBLE); iv_cpuplayed.setVisibility(View.INVISIBLE);
			b_tome.setVisibility(View.INVISIBLE); b_tocpu.setVisibility(View.INVISIBLE);
			tv_war_my.setText("" + war); tv_war_cpu.setText("" + war);
			tv_war_my.setVisibility(View.INVISIBLE); tv_war_cpu.setVisibility(View.INVISIBLE);
			cards_cpu.addAll(war_picks);
			war_picks.clear();
			counting();
			tv_cpustats.startAnimation(shake);
			if (mycardscount == 0 && war == 0) {
				exitGame(getString(R.string.text_win_cpu));
			} else if (cpucardscount == 0 && war == 0) {
				exitGame(getString(R.string.text_win_you));
			}
			else if (timesUp) {
				String declare_winner;
				if (cards_my.size() > cards_cpu.size()) {
					declare_winner = getString(R.string.text_win_you);
				} else if (cards_cpu.size() > cards_my.size()) {
					declare_winner = getString(R.string.text_win_cpu);
				} else {
					declare_winner = getString(R.string.text_draw);
				}
				exitGame(declare_winner);
			}
			if (mycardscount != 0 && cpucardscount != 0) {
				// The cpu leads the round after it wins, so its card is drawn now and the player's
				// next deck click compares in rules() with turn 2.
				iv_cpudeck.performClick(); // if both players still have cards - the cpu's deck is clicked to play it's card automatically
			}
		}
	};

	private View.OnClickListener iv_mydeck_click = new View.OnClickListener() { // the round begins on player's deck click 
		public void onClick(View v) {
			if (withSound == 1) {
				pool.play(sound_card, 1, 1, 0, 0, 1);
			}
			// It stays disabled until a collect button or war() enables it again, so a second tap
			// can't play a card before the round is settled.
			iv_mydeck.setEnabled(false); // when the player clicks on his deck it getsdisabled to disable more than onces clicking
			if (cards_my.size() > 0) {
				myplayedcard = cards_my.get(0); // a card is played from thedeck
				setImages(myplayedcard, iv_myplayed);
				iv_myplayed.setVisibility(View.VISIBLE);
				cards_my.remove(0); // and its value is removed from the player's list of cards
				counting();
				// war is 1 right after a tie, then 2 and 3 after each further pair of war cards;
				// at 0 or 3 the card just played is compared in rules(), otherwise it is one more
				// war card.
				if (war == 0 || war == 3) { // when there is no war or the war has just ended
					tv_war_my.setText("3"); tv_war_cpu.setText("3");
					// rules() only draws the cpu card on the player's turn, so on the cpu's turn
					// the deciding cpu card is drawn here before the comparison.
					if (turn == 2 && war == 3) {
						if (cpucardscount != 0) {
							iv_cpudeck.performClick(); // after war) cpu clicks on the deck
						}
					}
					if (war == 3) {
						tv_war_my.startAnimation(shake); tv_war_cpu.startAnimation(shake);
					}
					war = 0;
					rules(); // rules method is called after click of each of the deck-ons
				} else {
					// war() advances the count and enables the player's deck again for the next
					// war card. The pair is added to war_picks only after the cpu click, so
					// cpuplayedcard holds the cpu's new card and not the previous one.
					war(); // war method is called after
					if (mycardscount != 0 && cpucardscount != 0) {
						iv_cpudeck.performClick();
						// counting() skips its empty-deck check while war is 3, so war is raised to
						// 4 for this one call; a cpu left with no card for the deciding draw loses
						// here (an empty player deck already ended the game above), and war goes
						// back to 3 so the next click plays the deciding card.
						if (war == 3) { war = 4; counting(); war = 3; }
					}
					war_picks.add(myplayedcard); war_picks.add(cpuplayedcard); // the cards are added to the war picks
				}
			}
		}
	};

	private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() { // the cpu plays its top card
		public void onClick(View v) {
			if (withSound == 1) {
				pool.play(sound_card, 1, 1, 0, 0, 1);
			}
			iv_cpudeck.setEnabled(false);
			if (cards_cpu.size() > 0) {
				cpuplayedcard = cards_cpu.get(0);
				setImages(cpuplayedcard, iv_cpuplayed);
				iv_cpuplayed.setVisibility(View.VISIBLE);
				cards_cpu.remove(0);
				counting();
			}
		}
	};

	private void war() { // the method for counting war
		// The label shows the count before the increment, so it reads 0, 1 and 2 over one war.
		tv_war_my.setText("" + war); tv_war_cpu.setText("" + war);
		tv_war_my.startAnimation(shake); tv_war_cpu.startAnimation(shake);
		++war;
		// Enables the player's deck again so the next war card can be played.
		iv_mydeck.setEnabled(true);
		tv_war_my.setVisibility(View.VISIBLE); tv_war_cpu.setVisibility(View.VISIBLE);
	}

	private void rules() {
		if (turn == 1) { // when it's player's turn
			// On the player's turn the cpu draws only now, so cpuplayedcard is set before the
			// comparison below.
			if (cpucardscount != 0) {
				iv_cpudeck.performClick(); // clicking on the cpu's deck for automatically play it's card
			}
			String s_player = String.valueOf(myplayedcard); // calculating the cards strength
			String s_cpu = String.valueOf(cpuplayedcard);
			// Card codes are the suit digit 1 to 4 followed by the rank, so dropping the first
			// character leaves the strength: 412 gives 12, 310 gives 10, 417 gives 17. Ranks run 2
			// to 10 and 12 to 15, jokers 16 and 17; 11 is never used.
			String finals_player = s_player.substring(1);
			String finals_cpu = s_cpu.substring(1);
			int comparison_player = Integer.parseInt(finals_player);
			int comparison_cpu = Integer.parseInt(finals_cpu);
			// Both jokers then beat every ace (15) and tie with each other, which starts a war.
			if (comparison_player == 17) { comparison_player = 16; } // the red joker counts the same as the black joker
			if (comparison_cpu == 17) { comparison_cpu = 16; }
			if (comparison_player > comparison_cpu) { // if the player's card strength is bigger
				b_tome.setVisibility(View.VISIBLE); // the button with his name on appears to take the decision he wins the cards to his deck
				if (withHandler == 1) {
					performClickHandler(b_tome); // after certain time the button is automatically clicked so the player doesn't have to click on (to defer)
				}
			} else if (comparison_cpu > comparison_player) {
				b_tocpu.setVisibility(View.VISIBLE);
				if (withHandler == 1) {
					performClickHandler(b_tocpu);
				}
			} else if (comparison_player == comparison_cpu) { // if equal the war() is called
				if (withSound == 1) {
					pool.play(sound_war, 1, 1, 0, 0, 1); // the war sound is played
				}
				war();
				counting();
				war_picks.add(myplayedcard); war_picks.add(cpuplayedcard); // adding the player's and cpu's cards
			}
		} else if (turn == 2) { // when it's cpu's turn - the same operation
			String s_player = String.valueOf(myplayedcard);
			String s_cpu = String.valueOf(cpuplayedcard);
			String finals_player = s_player.substring(1);
			String finals_cpu = s_cpu.substring(1);
			int comparison_player = Integer.parseInt(finals_player);
			int comparison_cpu = Integer.parseInt(finals_cpu);
			if (comparison_player == 17) { comparison_player = 16; }
			if (comparison_cpu == 17) { comparison_cpu = 16; }
			if (comparison_player > comparison_cpu) {
				b_tome.setVisibility(View.VISIBLE);
				if (withHandler == 1) {
					performClickHandler(b_tome);
				}
			} else if (comparison_cpu > comparison_player) {
				b_tocpu.setVisibility(View.VISIBLE);
				if (withHandler == 1) {
					performClickHandler(b_tocpu);
				}
			} else if (comparison_player == comparison_cpu) {
				if (withSound == 1) {
					pool.play(sound_war, 1, 1, 0, 0, 1);
				}
				war();
				counting();
				war_picks.add(myplayedcard); war_picks.add(cpuplayedcard);
			}
		}
	}

	/**
	 * Posts to the handler created in onCreate; the button's listener runs after time
	 * milliseconds.
	 */
	private void performClickHandler(final Button b) {
		handler.postDelayed(new Runnable() {
			public void run() {
				b.performClick(); // clicking on the button after a certain time
			}}, time); // time is defined
	}

	/**
	 * Refreshes the counts and deck images after every change to either list, and ends the game
	 * when a deck empties during a war.
	 */
	private void counting() {
		mycardscount = cards_my.size();
		cpucardscount = cards_cpu.size();
		tv_mystats.setText("" + mycardscount);
		tv_cpustats.setText("" + cpucardscount); // the calculation for the deck's cards numbers
		if (mycardscount == 0) {
			iv_mydeck.setVisibility(View.INVISIBLE); // if the player has no more cards in his deck then the deck-on is invisible
		} else {
			iv_mydeck.setVisibility(View.VISIBLE);
		}
		if (cpucardscount == 0) {
			iv_cpudeck.setVisibility(View.INVISIBLE);
		} else {
			iv_cpudeck.setVisibility(View.VISIBLE);
		}
		// running out of cards during a war ends the game
		if (mycardscount == 0 && war != 0 && war != 3) {
			exitGame(getString(R.string.text_win_cpu));
		} else if (cpucardscount == 0 && war != 0 && war != 3) {
			exitGame(getString(R.string.text_win_you));
		}
	}

	private void getImages() {
		clubstwo = R.drawable.clubstwo; clubsthree = R.drawable.clubsthree; clubsfour = R.drawable.clubsfour; clubsfive = R.drawable.clubsfive;
		clubssix = R.drawable.clubssix; clubsseven = R.drawable.clubsseven; clubseight = R.drawable.clubseight; clubsnine = R.drawable.clubsnine; clubsten = R.drawable.clubsten;
		clubsjack = R.drawable.clubsjack; clubsqueen = R.drawable.clubsqueen; clubsking = R.drawable.clubsking; clubsace = R.drawable.clubsace;
		diamondstwo = R.drawable.diamondstwo; diamondsthree = R.drawable.diamondsthree; diamondsfour = R.drawable.diamondsfour; diamondsfive = R.drawable.diamondsfive;
		diamondssix = R.drawable.diamondssix; diamondsseven = R.drawable.diamondsseven; diamondseight = R.drawable.diamondseight; diamondsnine = R.drawable.diamondsnine; diamondsten = R.drawable.diamondsten;
		diamondsjack = R.drawable.diamondsjack; diamondsqueen = R.drawable.diamondsqueen; diamondsking = R.drawable.diamondsking; diamondsace = R.drawable.diamondsace;
		heartstwo = R.drawable.heartstwo; heartsthree = R.drawable.heartsthree; heartsfour = R.drawable.heartsfour; heartsfive = R.drawable.heartsfive;
		heartssix = R.drawable.heartssix; heartsseven = R.drawable.heartsseven; heartseight = R.drawable.heartseight; heartsnine = R.drawable.heartsnine; heartsten = R.drawable.heartsten;
		heartsjack = R.drawable.heartsjack; heartsqueen = R.drawable.heartsqueen; heartsking = R.drawable.heartsking; heartsace = R.drawable.heartsace;
		spadestwo = R.drawable.spadestwo; spadesthree = R.drawable.spadesthree; spadesfour = R.drawable.spadesfour; spadesfive = R.drawable.spadesfive;
		spadessix = R.drawable.spadessix; spadesseven = R.drawable.spadesseven; spadeseight = R.drawable.spadeseight; spadesnine = R.drawable.spadesnine; spadesten = R.drawable.spadesten;
		spadesjack = R.drawable.spadesjack; spadesqueen = R.drawable.spadesqueen; spadesking = R.drawable.spadesking; spadesace = R.drawable.spadesace;
		jokerblack = R.drawable.jokerblack; jokerred = R.drawable.jokerred;
	}

	private void getImages_a() { // the alternative card images, the jokers remain the same
		clubstwo = R.drawable.clubstwo_a; clubsthree = R.drawable.clubsthree_a; clubsfour = R.drawable.clubsfour_a; clubsfive = R.drawable.clubsfive_a;
		clubssix = R.drawable.clubssix_a; clubsseven = R.drawable.clubsseven_a; clubseight = R.drawable.clubseight_a; clubsnine = R.drawable.clubsnine_a; clubsten = R.drawable.clubsten_a;
		clubsjack = R.drawable.clubsjack_a; clubsqueen = R.drawable.clubsqueen_a; clubsking = R.drawable.clubsking_a; clubsace = R.drawable.clubsace_a;
		diamondstwo = R.drawable.diamondstwo_a; diamondsthree = R.drawable.diamondsthree_a; diamondsfour = R.drawable.diamondsfour_a; diamondsfive = R.drawable.diamondsfive_a;
		diamondssix = R.drawable.diamondssix_a; diamondsseven = R.drawable.diamondsseven_a; diamondseight = R.drawable.diamondseight_a; diamondsnine = R.drawable.diamondsnine_a; diamondsten = R.drawable.diamondsten_a;
		diamondsjack = R.drawable.diamondsjack_a; diamondsqueen = R.drawable.diamondsqueen_a; diamondsking = R.drawable.diamondsking_a; diamondsace = R.drawable.diamondsace_a;
		heartstwo = R.drawable.heartstwo_a; heartsthree = R.drawable.heartsthree_a; heartsfour = R.drawable.heartsfour_a; heartsfive = R.drawable.heartsfive_a;
		heartssix = R.drawable.heartssix_a; heartsseven = R.drawable.heartsseven_a; heartseight = R.drawable.heartseight_a; heartsnine = R.drawable.heartsnine_a; heartsten = R.drawable.heartsten_a;
		heartsjack = R.drawable.heartsjack_a; heartsqueen = R.drawable.heartsqueen_a; heartsking = R.drawable.heartsking_a; heartsace = R.drawable.heartsace_a;
		spadestwo = R.drawable.spadestwo_a; spadesthree = R.drawable.spadesthree_a; spadesfour = R.drawable.spadesfour_a; spadesfive = R.drawable.spadesfive_a;
		spadessix = R.drawable.spadessix_a; spadesseven = R.drawable.spadesseven_a; spadeseight = R.drawable.spadeseight_a; spadesnine = R.drawable.spadesnine_a; spadesten = R.drawable.spadesten_a;
		spadesjack = R.drawable.spadesjack_a; spadesqueen = R.drawable.spadesqueen_a; spadesking = R.drawable.spadesking_a; spadesace = R.drawable.spadesace_a;
		jokerblack = R.drawable.jokerblack; jokerred = R.drawable.jokerred;
	}

	/**
	 * Maps a card code to its image; an unknown code leaves the image unchanged.
	 */
	private void setImages(int card, ImageView iv_card) {
		if (card == 12) { iv_card.setImageResource(clubstwo); }; if (card == 13) { iv_card.setImageResource(clubsthree); }
		if (card == 14) { iv_card.setImageResource(clubsfour); }; if (card == 15) { iv_card.setImageResource(clubsfive); }
		if (card == 16) { iv_card.setImageResource(clubssix); }; if (card == 17) { iv_card.setImageResource(clubsseven); }
		if (card == 18) { iv_card.setImageResource(clubseight); }; if (card == 19) { iv_card.setImageResource(clubsnine); }
		if (card == 110) { iv_card.setImageResource(clubsten); }; if (card == 112) { iv_card.setImageResource(clubsjack); }
		if (card == 113) { iv_card.setImageResource(clubsqueen); }; if (card == 114) { iv_card.setImageResource(clubsking); }
		if (card == 115) { iv_card.setImageResource(clubsace); } if (card == 22) { iv_card.setImageResource(diamondstwo); }
		if (card == 23) { iv_card.setImageResource(diamondsthree); }; if (card == 24) { iv_card.setImageResource(diamondsfour); }
		if (card == 25) { iv_card.setImageResource(diamondsfive); }; if (card == 26) { iv_card.setImageResource(diamondssix); }
		if (card == 27) { iv_card.setImageResource(diamondsseven); }; if (card == 28) { iv_card.setImageResource(diamondseight); }
		if (card == 29) { iv_card.setImageResource(diamondsnine); }; if (card == 210) { iv_card.setImageResource(diamondsten); }
		if (card == 212) { iv_card.setImageResource(diamondsjack); }; if (card == 213) { iv_card.setImageResource(diamondsqueen); }
		if (card == 214) { iv_card.setImageResource(diamondsking); }; if (card == 215) { iv_card.setImageResource(diamondsace); }
		if (card == 32) { iv_card.setImageResource(heartstwo); }; if (card == 33) { iv_card.setImageResource(heartsthree); }
		if (card == 34) { iv_card.setImageResource(heartsfour); }; if (card == 35) { iv_card.setImageResource(heartsfive); }
		if (card == 36) { iv_card.setImageResource(heartssix); }; if (card == 37) { iv_card.setImageResource(heartsseven); }
		if (card == 38) { iv_card.setImageResource(heartseight); }; if (card == 39) { iv_card.setImageResource(heartsnine); }
		if (card == 310) { iv_card.setImageResource(heartsten); }; if (card == 312) { iv_card.setImageResource(heartsjack); }
		if (card == 313) { iv_card.setImageResource(heartsqueen); }; if (card == 314) { iv_card.setImageResource(heartsking); }
		if (card == 315) { iv_card.setImageResource(heartsace); } if (card == 42) { iv_card.setImageResource(spadestwo); }
		if (card == 43) { iv_card.setImageResource(spadesthree); }; if (card == 44) { iv_card.setImageResource(spadesfour); }
		if (card == 45) { iv_card.setImageResource(spadesfive); }; if (card == 46) { iv_card.setImageResource(spadessix); }
		if (card == 47) { iv_card.setImageResource(spadesseven); }; if (card == 48) { iv_card.setImageResource(spadeseight); }
		if (card == 49) { iv_card.setImageResource(spadesnine); }; if (card == 410) { iv_card.setImageResource(spadesten); }
		if (card == 412) { iv_card.setImageResource(spadesjack); }; if (card == 413) { iv_card.setImageResource(spadesqueen); }
		if (card == 414) { iv_card.setImageResource(spadesking); }; if (card == 415) { iv_card.setImageResource(spadesace); }
		if (card == 416) { iv_card.setImageResource(jokerblack); }; if (card == 417) { iv_card.setImageResource(jokerred); }
	}

	private void exitGame(String declare_winner) { // with this method the game ends and the winner is declared
		// The result string is matched against the cpu and player names to pick whose total to
		// raise; a draw raises neither.
		if (declare_winner.contains(getString(R.string.text_cpu))) {
			++total_wins_cpu;
		} else if (declare_winner.contains(getString(R.string.text_you)))
		{
			++total_wins_my;
		}
		iv_mydeck.setEnabled(false); iv_cpudeck.setEnabled(false);
		timer.cancel();
		SharedPreferences saved = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saved.edit();
		editor.putInt("total_wins_my", total_wins_my);
		editor.putInt("total_wins_cpu", total_wins_cpu);
		// Totals are saved under the same PREFS keys that onCreate and onResume read back.
		editor.apply();
		AlertDialog.Builder builder = new AlertDialog.Builder(TimedGameActivity.this);
		builder.setMessage(getString(R.string.text_over) + declare_winner)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.text_ok),new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						// OK shows the interstitial when one has loaded, then leaves the game.
						displayInterstitial();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TimedGameActivity.this);
		builder.setMessage(getString(R.string.text_exit))
				.setCancelable(true)
				.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						// If no ad has loaded this just finishes.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				AlertDialog.Builder builder = new AlertDialog.Builder(TimedGameActivity.this);
				builder.setMessage(getString(R.string.text_exit))
						.setCancelable(true)
						.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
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
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onFinish from running exitGame after the screen is gone.
		timer.cancel();
		// The pool and its loaded sounds are freed with the screen.
		if (withSound == 1) {
			pool.release();
		}
		super.onDestroy();
	}

	// load interstitial ad
    public void loadInterstitial(String unitId) {

        InterstitialAd.load(this,unitId, new AdRequest.Builder().build(),new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // null makes displayInterstitial skip showing.
                mInterstitialAd = null;
            }

        });
    }

    //display interstitial ad
    public void displayInterstitial() {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(TimedGameActivity.this);
        }
    }

}
