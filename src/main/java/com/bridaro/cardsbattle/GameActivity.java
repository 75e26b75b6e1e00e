/*
 * Runs a game of War between the user and the computer. onCreate reads settings from the "PREFS"
 * shared preferences, builds a 52- or 54-card deck of encoded ints, shuffles it and deals it into
 * two piles. The user drives play by tapping their own deck. iv_mydeck_click, rules() and the two
 * collect buttons then move cards between the piles, and the computer's deck is clicked in code so
 * it plays in step. The fields turn, war, myplayedcard, cpuplayedcard and war_picks carry each
 * round's state between these listeners. counting() refreshes the pile counts and can end the
 * game, and exitGame stores the win totals and closes the screen after an optional interstitial
 * ad.
 */
package com.bridaro.cardsbattle;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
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

public class GameActivity extends AppCompatActivity {
	
	/**
	 * Settings read once in onCreate from "PREFS". When unset, handler, sound, jokers and shuffle
	 * default to 1 and deckLook to 0. deckLook picks the card art set; the others act as 1/0
	 * switches.
	 */
	int withHandler, withSound, withJokers, withShuffle, deckLook;
	/**
	 * Win totals, loaded in onCreate and again in onResume, raised and written back by exitGame.
	 */
	int total_wins_my, total_wins_cpu;
	
	/**
	 * Built only when withSound is 1, so every play and release call checks the same flag;
	 * withSound is not changed after onCreate.
	 */
	private SoundPool pool;
	/**
	 * Sample ids returned by pool.load and passed to pool.play.
	 */
	private int sound_card, sound_war;	
	
	Typeface tf;
	TextView tv_mystats, tv_cpustats, tv_war_my, tv_war_cpu; 
	Button b_tome, b_tocpu;
	ImageView iv_mydeck, iv_cpudeck, iv_myplayed, iv_cpuplayed;
	/**
	 * A card's first digit is its suit (1 to 4, matched to clubs, diamonds, hearts and spades in
	 * setImages), and its remaining digits are its rank: 2 to 10, then 12 to 15 for jack to ace,
	 * and 16 and 17 for the jokers, so 413 is the spades queen. The piles are drawn from index 0
	 * and added to at the end. war_picks holds the cards staked in a war until one side collects
	 * them.
	 */
	List<Integer> cards, cards_my, cards_cpu, war_picks;	
	
	
	Handler handler;
	/**
	 * One shake animation shared by the counters and the war labels.
	 */
	Animation shake;
	/**
	 * Delay in milliseconds before performClickHandler presses a collect button; set to 1000 in
	 * onCreate.
	 */
	int time;

	/**
	 * Pile sizes cached by counting() and read by rules() and the listeners right after it runs.
	 */
	int mycardscount, cpucardscount; 
	/**
	 * Encoded cards now face up; both are set to 0 when a side collects.
	 */
	int myplayedcard, cpuplayedcard;
	/**
	 * turn is 1 when the user leads the next round and 2 when the computer leads. war is 0 outside
	 * a war; a tie sets it to 1, and the next two taps of the user's deck raise it to 2 and 3. At
	 * 3 the next tap is the deciding flip and resets it to 0.
	 */
	int turn, war;
	
	/**
	 * Drawable ids for each card face, filled by getImages or getImages_a according to deckLook
	 * and read by setImages.
	 */
	int clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight, clubsnine, clubsten, clubsjack, clubsqueen, clubsking, clubsace, 
	diamondstwo, diamondsthree, diamondsfour, diamondsfive, diamondssix, diamondsseven, diamondseight, diamondsnine, diamondsten, diamondsjack, diamondsqueen, diamondsking, diamondsace,
	heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven, heartseight, heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace,
	spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight, spadesnine, spadesten, spadesjack, spadesqueen, spadesking, spadesace;
	int jokerblack, jokerred;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading here keeps the in-memory totals equal to the stored ones each time the screen
		// comes back to the foreground.
		final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		total_wins_my = prefs.getInt("total_wins_my",0);
		total_wins_cpu = prefs.getInt("total_wins_cpu",0);		
	}	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		// Bulgarian-language devices get font_bg.ttf; every other language uses font.ttf.
		String deviceLanguage = Locale.getDefault().getLanguage();
		if (deviceLanguage.equalsIgnoreCase("bg")) {
			tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
        }
		else
		{
			tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		}		


		//------- Toolbar -------//

		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is moved into the toolbar's own TextView so it can use tf. Clearing the action
		// bar title stops it being drawn twice.
		TextView toolbarTitle = toolbar.findViewById(R.id.my_toolbar_title);
		toolbarTitle.setTypeface(tf);
		toolbarTitle.setText(getSupportActionBar().getTitle());
		getSupportActionBar().setTitle(null); 

		//------- AdMob -------//   	
	
		loadInterstitial(getString(R.string.interstitialId));
		// Hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		withHandler = prefs.getInt("with_handler",1);
		withSound = prefs.getInt("with_sound",1);
		withJokers = prefs.getInt("with_jokers",1);
		withShuffle = prefs.getInt("with_shuffle",1);
		deckLook = prefs.getInt("deck_look",0);
		total_wins_my = prefs.getInt("total_wins_my",0);
		total_wins_cpu = prefs.getInt("total_wins_cpu",0);
		
		shake = AnimationUtils.loadAnimation(this, R.anim.shake); 

		if (withSound == 1) 
		{
			// SoundPool.Builder exists from API 21; older devices use the constructor tied to the
			// music stream. Both allow up to 10 streams at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
			{
				pool = new SoundPool.Builder().setMaxStreams(10).build();
			} 
			else 
			{
				pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			
			sound_card = pool.load(this, R.raw.sound_card, 1);
			sound_war = pool.load(this, R.raw.sound_war, 1);
		}
		
		tv_mystats = findViewById(R.id.tv_mystats);
		tv_cpustats = findViewById(R.id.tv_cpustats);
		tv_mystats.setTypeface(tf);
		tv_cpustats.setTypeface(tf);
		
		// Tapping the user's counter shuffles the user's pile only when this setting is 1. The
		// computer's counter listener has an empty body.
		if (withShuffle == 1) 
		{		
			tv_mystats.setOnClickListener(tv_mystats_click);
			tv_cpustats.setOnClickListener(tv_cpustats_click);		
		}		
		
		tv_war_my = findViewById(R.id.tv_war_my);
		tv_war_cpu = findViewById(R.id.tv_war_cpu);
		tv_war_my.setTypeface(tf);
		tv_war_cpu.setTypeface(tf);
		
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
		
		// The collect buttons and played-card slots stay hidden until a round has been played.
		b_tome.setVisibility(View.INVISIBLE);
		b_tocpu.setVisibility(View.INVISIBLE);
		
		iv_myplayed.setVisibility(View.INVISIBLE);
		iv_cpuplayed.setVisibility(View.INVISIBLE);
		
		// setOnClickListener marks a view clickable, so this call must come after the listener is
		// set above, or the user could tap the computer's deck. Its listener still runs through
		// performClick.
		iv_cpudeck.setClickable(false);

		// With auto-collect on, the buttons are shown but can't be tapped, and performClickHandler
		// presses them after the delay. With it off, the user taps the visible button to collect.
		if (withHandler == 1) 
		{
			b_tome.setClickable(false);
			b_tocpu.setClickable(false);
		}
		
		tv_war_my.setVisibility(View.INVISIBLE);
		tv_war_cpu.setVisibility(View.INVISIBLE);
		
		// Created on the UI thread, so clicks posted through it run on that thread.
		handler = new Handler();
		time = 1000;
		
		if (deckLook == 1) 
		{
			getImages();
		}
		else if (deckLook == 0) 
		{
			getImages_a();
		}
		
		// 52 cards without jokers
		
		if (withJokers == 0) 
		{
			cards = new ArrayList<Integer>();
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
			cards_my = new ArrayList<Integer>(cards.subList(0, 26));
			cards_cpu = new ArrayList<Integer>(cards.subList(26, cards.size()));			
		}
		
		// 54 cards with jokers
		
		else if (withJokers == 1) 
		{
			cards = new ArrayList<Integer>();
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
			cards_my = new ArrayList<Integer>(cards.subList(0, 27));
			cards_cpu = new ArrayList<Integer>(cards.subList(27, cards.size()));			
		}

		// The first call shows both pile sizes. With war at 0 it cannot end the game.
		counting();
		// The user leads the first round.
		turn = 1;
		war = 0;
		
		war_picks = new ArrayList<>(); 		
	}

	//------------------------------------------------------------------------------//
	// WAR
	//------------------------------------------------------------------------------//
	
	private void war()
	{
		// Shows the step before it is raised: 0 right after the tie, then 1 and 2. The labels thus
		// count up toward the "3" that iv_mydeck_click sets for the deciding flip.
		tv_war_my.setText(""+war);
		tv_war_cpu.setText(""+war);
		tv_war_my.startAnimation(shake);
		tv_war_cpu.startAnimation(shake);
		
		war++;
		// Re-enables the user's deck, which the tap that led here disabled, so the next stake can
		// be placed.
		iv_mydeck.setEnabled(true);
		
		tv_war_my.setVisibility(View.VISIBLE);
		tv_war_cpu.setVisibility(View.VISIBLE);
	}
	
	//------------------------------------------------------------------------------//	
	// Winner detection
	//------------------------------------------------------------------------------//	
	
	private void rules()
	{
		// Compares the two face-up cards. It shows the winning side's collect button, which is
		// auto-pressed after `time` ms when withHandler is 1, and starts a war on a tie. With turn
		// 1 the computer has not played yet, so its deck is clicked here first. With turn 2 it
		// already played, either in b_tocpu_click or in iv_mydeck_click.
		if (turn == 1) 
		{
			if (cpucardscount != 0) 
			{
				iv_cpudeck.performClick();
			}
			
			// Dropping the first digit removes the suit and leaves the rank, so 413 becomes "13"
			// and 210 becomes "10". Suits never decide a round.
			String mycard_value = String.valueOf(myplayedcard);
			String cpucard_value = String.valueOf(cpuplayedcard);
			
			mycard_value = mycard_value.substring(1);
			cpucard_value = cpucard_value.substring(1);
		
			int mycard = Integer.parseInt(mycard_value);
			int cpucard = Integer.parseInt(cpucard_value);
		
			// Joker to be max
			
			if (mycard==17) {mycard=16;}
			// After this both jokers rank 16. A red and a black joker therefore tie and start a
			// war, and either joker beats an ace (15).
			if (cpucard==17) {cpucard=16;}
		
			if (mycard>cpucard)
			{
				b_tome.setVisibility(View.VISIBLE);
				if (withHandler == 1) 
				{
					performClickHandler(b_tome);
				}
			}
			else
			if (cpucard>mycard)
			{
				b_tocpu.setVisibility(View.VISIBLE);
				if (withHandler == 1) 
				{
					performClickHandler(b_tocpu);
				}			
			}
			else
			if (mycard==cpucard)
			{	
				// On a tie the war sound plays and war() moves war from 0 to 1. counting() then
				// ends the game if either pile is already empty. The tied cards become the first
				// stakes in war_picks.
				if (withSound == 1) 
				{
					pool.play(sound_war, 1, 1, 0, 0, 1);
				}
				
				war();
				counting();
				war_picks.add(myplayedcard);
				war_picks.add(cpuplayedcard);
			}
		
			// The return keeps the turn 2 block from running. That block matches this one except
			// that it does not draw for the computer.
			return;
		}
			
		if (turn == 2) 
		{		
			// The computer led this round, so its card is already face up.
			String mycard_value = String.valueOf(myplayedcard);
			String cpucard_value = String.valueOf(cpuplayedcard);
			
			mycard_value = mycard_value.substring(1);
			cpucard_value = cpucard_value.substring(1);
		
			int mycard = Integer.parseInt(mycard_value);
			int cpucard = Integer.parseInt(cpucard_value);
		
			// Joker to be max
			
			if (mycard==17) {mycard=16;}
			if (cpucard==17) {cpucard=16;}
		
			if (mycard>cpucard)
			{
				b_tome.setVisibility(View.VISIBLE);
				if (withHandler == 1) 
				{
					performClickHandler(b_tome);
				}
			}
			else
			if (cpucard>mycard)
			{
				b_tocpu.setVisibility(View.VISIBLE);
				if (withHandler == 1) 
				{
					performClickHandler(b_tocpu);
				}			
			}
			else
			if (mycard==cpucard)
			{
				if (withSound == 1) 
				{
					pool.play(sound_war, 1, 1, 0, 0, 1);
				}
				
				war();
				counting();
				war_picks.add(myplayedcard);
				war_picks.add(cpuplayedcard);
			} 				  
		}	
	}
	
	//------------------------------------------------------------------------------//	
	// Delay and perform click on your click listeners
	//------------------------------------------------------------------------------//	
		
	private void performClickHandler(final Button button)
	{		
		// Queues one press of the button after `time` ms on the UI thread, so both cards stay
		// visible that long before they are collected.
		handler.postDelayed(new Runnable() 
		{
			public void run() 
			{
				button.performClick();
			}
		}, time);
	}

	//------------------------------------------------------------------------------//	
	// Counting
	//------------------------------------------------------------------------------//	

	private void counting() 
	{
		// Refreshes the counts and labels from the piles and hides a deck that is empty. It ends
		// the game on an empty pile only while war is 1, 2 or the brief 4. At 0 and 3 the card
		// just drawn still has to be compared, so the collect listeners judge an empty pile then.
		mycardscount = cards_my.size();
		cpucardscount = cards_cpu.size();
		tv_mystats.setText(""+mycardscount);
		tv_cpustats.setText(""+cpucardscount);
		
		if (mycardscount == 0) 
		{
			iv_mydeck.setVisibility(View.INVISIBLE);
		}
		else 
		{
			iv_mydeck.setVisibility(View.VISIBLE);
		}
		
		if (cpucardscount == 0) 
		{
			iv_cpudeck.setVisibility(View.INVISIBLE);
		}
		else 
		{
			iv_cpudeck.setVisibility(View.VISIBLE);
		}			
		
		// For example, if the user ties with their last card, war() has already made war 1, so
		// mycardscount is 0 and war is 1, and the computer wins at once.
		if (mycardscount == 0 && war != 0 && war != 3) 
		{
			exitGame(getString(R.string.text_win_cpu));
			return;
		} 
		else if (cpucardscount == 0 && war != 0 && war != 3) 
		{
			exitGame(getString(R.string.text_win_you));
			return;
		}
	}
	
	//------------------------------------------------------------------------------//	
	// TextView Listeners
	//------------------------------------------------------------------------------//	
	
	private View.OnClickListener tv_mystats_click = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// Reorders only the user's remaining pile; cards face up or in war_picks are
			// untouched.
			Collections.shuffle(cards_my);
			Toast.makeText(GameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
			tv_mystats.startAnimation(shake);
		}
	};
	
	private View.OnClickListener tv_cpustats_click = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
		}
	};	
	
	//------------------------------------------------------------------------------//	
	// Buttons Listeners
	//------------------------------------------------------------------------------//
	
	private View.OnClickListener b_tome_click = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// The user collects: both face-up cards go to the bottom of the user's pile, the
			// user's first, followed by every staked war card in staking order. turn 1 then makes
			// the user lead next.
			iv_mydeck.setEnabled(true);
			iv_cpudeck.setEnabled(true);
			
			cards_my.add(myplayedcard);
			cards_my.add(cpuplayedcard);
			
			turn = 1;
			myplayedcard = 0;
			cpuplayedcard = 0;
			iv_myplayed.setVisibility(View.INVISIBLE);
			iv_cpuplayed.setVisibility(View.INVISIBLE);
			b_tome.setVisibility(View.INVISIBLE);
			b_tocpu.setVisibility(View.INVISIBLE);
			
			// rules() showed this button only after war was reset to 0, so the hidden labels are
			// reset to "0".
			tv_war_my.setText(""+war);
			tv_war_cpu.setText(""+war);
			tv_war_my.setVisibility(View.INVISIBLE);
			tv_war_cpu.setVisibility(View.INVISIBLE);
			
			cards_my.addAll(war_picks);
			war_picks.clear();
			
			counting(); 
			tv_mystats.startAnimation(shake);	
			
			// counting() skips the end check at war 0, so it is made here after the cards have
			// moved: a side whose pile is empty after collecting has lost.
			if (mycardscount == 0 && war == 0) 
			{
				exitGame(getString(R.string.text_win_cpu));
				return;
			} 
			else if (cpucardscount == 0 && war == 0) 
			{
				exitGame(getString(R.string.text_win_you));
				return;
			}
		}
	};	
	
	private View.OnClickListener b_tocpu_click = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{	
			// Mirror of b_tome_click: the computer's card goes first into its pile, then the
			// user's card and the war stakes, and turn 2 makes the computer lead.
			iv_mydeck.setEnabled(true);
			iv_cpudeck.setEnabled(true);
			
			cards_cpu.add(cpuplayedcard);
			cards_cpu.add(myplayedcard);
			
			turn = 2;
			myplayedcard = 0;
			cpuplayedcard = 0;
			iv_myplayed.setVisibility(View.INVISIBLE);
			iv_cpuplayed.setVisibility(View.INVISIBLE);
			b_tome.setVisibility(View.INVISIBLE);
			b_tocpu.setVisibility(View.INVISIBLE);
			
			tv_war_my.setText(""+war);
			tv_war_cpu.setText(""+war);
			tv_war_my.setVisibility(View.INVISIBLE);
			tv_war_cpu.setVisibility(View.INVISIBLE);
			
			cards_cpu.addAll(war_picks);
			war_picks.clear();
			
			counting();		
			
			tv_cpustats.startAnimation(shake);
			
			if (mycardscount == 0 && war == 0) 
			{
				exitGame(getString(R.string.text_win_cpu));
				return;
			} 
			else if (cpucardscount == 0 && war == 0) 
			{
				exitGame(getString(R.string.text_win_you));
				return;
			}			
			
			// The computer leads at once by playing its top card, which leaves the user to tap
			// their deck; rules() then compares without drawing for it.
			if (mycardscount != 0 && cpucardscount != 0) 
			{
				iv_cpudeck.performClick();
			}
		}
	};
	
	//------------------------------------------------------------------------------//	
	// ImageView Listeners
	//------------------------------------------------------------------------------//	

	private View.OnClickListener iv_mydeck_click = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if (withSound == 1) 
			{
				pool.play(sound_card, 1, 1, 0, 0, 1);
			}

			// Disabling blocks further taps until a collect listener or war() enables the deck
			// again, so a round can't be played twice while a result is pending.
			iv_mydeck.setEnabled(false);

			if (cards_my.size() > 0) 
			{
				// The top card is taken from index 0; collected cards were added at the end.
				myplayedcard = cards_my.get(0);
				setImages(myplayedcard, iv_myplayed);
				iv_myplayed.setVisibility(View.VISIBLE);
				cards_my.remove(0);

				counting();

				// war 0 is a normal round and war 3 the deciding flip of a war; both go on to
				// compare cards. Any other value means this card is a face-down stake.
				if (war == 0 || war == 3) 
				{
					// war controls
					
					tv_war_my.setText("3");
					tv_war_cpu.setText("3");
					
					// In a war that the computer leads (turn 2), its deciding card must be drawn
					// here, because rules() draws for it only with turn 1.
					if (turn == 2 && war == 3 && cpucardscount != 0) 
					{
						iv_cpudeck.performClick();
					}
					
					if (war == 3) 
					{
						tv_war_my.startAnimation(shake);
						tv_war_cpu.startAnimation(shake);
					}					
					
					// Reset before rules(), so a fresh tie restarts the war at 0 and the collect
					// listeners see 0.
					war = 0;
					rules();
				} 
				else 
				{
					// war preparing
					
					war();
					
					// Each stake step raises war, has the computer stake a card as well when both
					// piles still hold cards, and adds both cards to war_picks.
					if (mycardscount != 0 && cpucardscount != 0) 
					{
						iv_cpudeck.performClick();
					
						// Setting war to 4 for a moment makes counting() run the empty-pile check it
						// skips at 3 on the CPU's card, then 3 is restored for the deciding flip. An
						// empty player pile has already ended the game in the counting() above.
						if (war == 3) 
						{
							war = 4;
							counting();
							war = 3;
						}
					}
					
					// The two face-down cards join the stakes, and the next tap continues the war.
					war_picks.add(myplayedcard);
					war_picks.add(cpuplayedcard);
					return;
				}
			}
		}		
	};
	
	private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// The user can't tap this view. performClick from rules(), iv_mydeck_click and
			// b_tocpu_click runs it, and the disabled state does not stop those calls. It draws
			// the computer's top card into iv_cpuplayed and refreshes the counts.
			if (withSound == 1) 
			{
				pool.play(sound_card, 1, 1, 0, 0, 1);
			}
			
			iv_cpudeck.setEnabled(false);

			if (cards_cpu.size() > 0) 
			{
				cpuplayedcard = cards_cpu.get(0); 
				setImages(cpuplayedcard, iv_cpuplayed);
				iv_cpuplayed.setVisibility(View.VISIBLE);
				cards_cpu.remove(0);

				counting();
			}
		}
	};
	
	//------------------------------------------------------------------------------//	
	// Choose deck
	//------------------------------------------------------------------------------//	
	
	// deck look 1
	
	private void getImages() 
	{
		// Fills every face field from the plain drawables. The two joker faces are the same in
		// both looks.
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
	
	// deck look 0
	
	private void getImages_a() 
	{
		// Fills the same fields from the drawables whose names end in _a. The jokers are shared
		// with the other look.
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

		jokerblack = R.drawable.jokerblack;
		jokerred = R.drawable.jokerred;
	}
	
	//------------------------------------------------------------------------------//	
	// Set card images
	//------------------------------------------------------------------------------//		
	
	private void setImages(int value, ImageView iv) 
	{
		// Maps an encoded card to its face by exact value; each test is independent and at most
		// one matches. A value not listed, such as 0 or a rank of 11, leaves the image as it was.
		if (value == 12) 
		{
			iv.setImageResource(clubstwo);
		}
		if (value == 13) 
		{
			iv.setImageResource(clubsthree);
		}
		if (value == 14) 
		{
			iv.setImageResource(clubsfour);
		}
		if (value == 15) 
		{
			iv.setImageResource(clubsfive);
		}
		if (value == 16) 
		{
			iv.setImageResource(clubssix);
		}
		if (value == 17) 
		{
			iv.setImageResource(clubsseven);
		}
		if (value == 18) 
		{
			iv.setImageResource(clubseight);
		}
		if (value == 19) 
		{
			iv.setImageResource(clubsnine);
		}
		if (value == 110) 
		{
			iv.setImageResource(clubsten);
		}
		if (value == 112) 
		{
			iv.setImageResource(clubsjack);
		}
		if (value == 113) 
		{
			iv.setImageResource(clubsqueen);
		}
		if (value == 114) 
		{
			iv.setImageResource(clubsking);
		}
		if (value == 115) 
		{
			iv.setImageResource(clubsace);
		}
		
		if (value == 22) 
		{
			iv.setImageResource(diamondstwo);
		}
		if (value == 23) 
		{
			iv.setImageResource(diamondsthree);
		}
		if (value == 24) 
		{
			iv.setImageResource(diamondsfour);
		}
		if (value == 25) 
		{
			iv.setImageResource(diamondsfive);
		}
		if (value == 26) 
		{
			iv.setImageResource(diamondssix);
		}
		if (value == 27) 
		{
			iv.setImageResource(diamondsseven);
		}
		if (value == 28) 
		{
			iv.setImageResource(diamondseight);
		}
		if (value == 29) 
		{
			iv.setImageResource(diamondsnine);
		}
		if (value == 210) 
		{
			iv.setImageResource(diamondsten);
		}
		if (value == 212) 
		{
			iv.setImageResource(diamondsjack);
		}
		if (value == 213) 
		{
			iv.setImageResource(diamondsqueen);
		}
		if (value == 214) 
		{
			iv.setImageResource(diamondsking);
		}
		if (value == 215) 
		{
			iv.setImageResource(diamondsace);
		}
		
		if (value == 32) 
		{
			iv.setImageResource(heartstwo);
		}
		if (value == 33) 
		{
			iv.setImageResource(heartsthree);
		}
		if (value == 34) 
		{
			iv.setImageResource(heartsfour);
		}
		if (value == 35) 
		{
			iv.setImageResource(heartsfive);
		}
		if (value == 36) 
		{
			iv.setImageResource(heartssix);
		}
		if (value == 37) 
		{
			iv.setImageResource(heartsseven);
		}
		if (value == 38) 
		{
			iv.setImageResource(heartseight);
		}
		if (value == 39) 
		{
			iv.setImageResource(heartsnine);
		}
		if (value == 310) 
		{
			iv.setImageResource(heartsten);
		}
		if (value == 312) 
		{
			iv.setImageResource(heartsjack);
		}
		if (value == 313) 
		{
			iv.setImageResource(heartsqueen);
		}
		if (value == 314) 
		{
			iv.setImageResource(heartsking);
		}
		if (value == 315) 
		{
			iv.setImageResource(heartsace);
		}
		
		if (value == 42) 
		{
			iv.setImageResource(spadestwo);
		}
		if (value == 43) 
		{
			iv.setImageResource(spadesthree);
		}
		if (value == 44) 
		{
			iv.setImageResource(spadesfour);
		}
		if (value == 45) 
		{
			iv.setImageResource(spadesfive);
		}
		if (value == 46) 
		{
			iv.setImageResource(spadessix);
		}
		if (value == 47) 
		{
			iv.setImageResource(spadesseven);
		}
		if (value == 48) 
		{
			iv.setImageResource(spadeseight);
		}
		if (value == 49) 
		{
			iv.setImageResource(spadesnine);
		}
		if (value == 410) 
		{
			iv.setImageResource(spadesten);
		}
		if (value == 412) 
		{
			iv.setImageResource(spadesjack);
		}
		if (value == 413) 
		{
			iv.setImageResource(spadesqueen);
		}
		if (value == 414) 
		{
			iv.setImageResource(spadesking);
		}
		if (value == 415) 
		{
			iv.setImageResource(spadesace);
		}								
		if (value == 416) 
		{
			iv.setImageResource(jokerblack);
		}
		if (value == 417) 
		{
			iv.setImageResource(jokerred);
		}		
	}

	//------------------------------------------------------------------------------//	
	// Exit dialog
	//------------------------------------------------------------------------------//		
	
	private void exitGame(String winner) 
	{
		// The winner text is matched against text_cpu and then text_you to choose which total to
		// raise. If it contains neither, no total changes.
		if (winner.contains(getString(R.string.text_cpu)))
		total_wins_cpu++;
		else if (winner.contains(getString(R.string.text_you)))
		total_wins_my++;
		
		iv_mydeck.setEnabled(false);
		iv_cpudeck.setEnabled(false);
		
		final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("total_wins_my", total_wins_my);
		editor.putInt("total_wins_cpu", total_wins_cpu);
		// apply() saves in the background; the fields already hold the new totals.
		editor.apply();
		
		
		// The dialog can't be cancelled, so OK is the only way out. It shows the ad if one loaded
		// and then closes the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.text_over)+winner)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						displayInterstitial();
						finish(); 
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}


	@Override
	public void onBackPressed() 
	{
		// Back asks for confirmation. Yes leaves through the ad path, and No or cancelling the
		// dialog keeps the game running. The game in progress is not saved.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.text_exit))
		.setCancelable(true)
		.setPositiveButton(getString(R.string.text_yes),
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						displayInterstitial();
						finish();
					}
				})
				.setNegativeButton(getString(R.string.text_no),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//------------------------------------------------------------------------------//

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle presses on the action bar items
		switch (item.getItemId()) 
		{
			// The toolbar's up arrow asks the same question as Back.
			case android.R.id.home:
	        
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.text_exit))
			.setCancelable(true)
			.setPositiveButton(getString(R.string.text_yes),
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							displayInterstitial();
							finish();
						}
					})
					.setNegativeButton(getString(R.string.text_no),
							new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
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
	protected void onDestroy() 
	{
		// The pool and its loaded sounds are freed with the screen.
		if (withSound == 1) 
		{
			// withSound matches its value when the pool was built, so the pool exists whenever it
			// is released here.
			pool.release();
		}
		super.onDestroy();
	}


	//------------------------------------------------------------------------------//
	// AdMob
	//------------------------------------------------------------------------------//
	
	private InterstitialAd mInterstitialAd;
	
	public void loadInterstitial(String adUnitId) {
	   // Loads one ad in the background. mInterstitialAd stays null until the ad arrives and is
	   // set to null on failure, which makes displayInterstitial do nothing.
	   AdRequest adRequest = new AdRequest.Builder().build();
	   InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() 
	   {
	        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) 
	        {
	            mInterstitialAd = interstitialAd;
	        }

	        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) 
	        {
	            mInterstitialAd = null;
	        }
	    });
	}
	 
	
	public void displayInterstitial() {
	    // The ad is shown over this activity only if one has loaded; each caller calls finish()
	    // right after.
	    if (mInterstitialAd != null) {
	        mInterstitialAd.show(GameActivity.this);
	    }
	}

}
