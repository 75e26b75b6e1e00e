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

/**
 * Covers the older SoundPool constructor, the no-argument Handler and onBackPressed.
 */
@SuppressWarnings("deprecation")
public class MultiGameActivity extends AppCompatActivity {

    //Deklarirane na globalni promenlivi
    TextView tv_mystats, tv_cpustats, tv_war_my, tv_war_cpu;
    Button b_tome, b_tocpu;
    ImageView iv_mydeck, iv_cpudeck, iv_myplayed, iv_cpuplayed;
    /**
     * cards holds card codes (suit digit then rank); war_picks holds the pot built up during a
     * war.
     */
    List<Integer> cards, cards_my, cards_cpu, war_picks;
    int mycardscount, cpucardscount;
    int withHandler, withSound, withJokers, deckLook, withShuffle;
    /**
     * The pool is built only when withSound is 1, and every play() call is guarded by the same
     * flag.
     */
    private SoundPool pool;
    private int sound_card, sound_war;
    int myplayedcard, cpuplayedcard;
    Handler handler;
    int time;
    Animation shake;
    Typeface tf;
    /**
     * turn 1 or 2 is the player who leads the round. war is 0 outside a war, otherwise 1 to 5 as
     * described at the deck listeners.
     */
    int turn, war, war_my, war_cpu;
    private InterstitialAd mInterstitialAd;

    //Promenlivi za grafichni obekti (zavisi ot deckLook)
    int heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven, heartseight, heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace;
    int diamondstwo, diamondsthree, diamondsfour, diamondsfive, diamondssix, diamondsseven, diamondseight, diamondsnine, diamondsten, diamondsjack, diamondsqueen, diamondsking, diamondsace;
    int spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight, spadesnine, spadesten, spadesjack, spadesqueen, spadesking, spadesace;
    int clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight, clubsnine, clubsten, clubsjack, clubsqueen, clubsking, clubsace;
    int jokerblack, jokerred;

    //Metod za sazdavane na aktivnostta - shrift, nastroiki, reklami i inicializirane
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        //Opredelyane na fonta ot asset papkata ot lokalizirana verisya ili ot osnovnata
        String deviceLocale = Locale.getDefault().getLanguage();
        // The Bulgarian locale uses its own font asset; all other locales use font.ttf.
        if (deviceLocale.equalsIgnoreCase("bg")) {
            tf = Typeface.createFromAsset(getAssets(),"font_bg.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(),"font.ttf");
        }

        //Sazdavane na toolbar, buton "nazad" i TextView za zaglavie
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is drawn in a custom TextView so it can use tf. The bar's own title is cleared
        // so it does not appear twice.
        TextView mTitle = toolbar.findViewById(R.id.my_toolbar_title);
        mTitle.setTypeface(tf);
        mTitle.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        //Dobavqne i zarezhdane na reklame
        // The ad is loaded at the start so it can be ready when the game ends.
        loadInterstitial(getString(R.string.interstitialId)); //id na interstitial adUnit

        //Setvane na promenlivata za zvuci
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Zarezhdane na nastroikite
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE); //Vzimane na nastroikite
        withHandler = sharedPreferences.getInt("with_handler", 1); //Dali butonite za vzimane na kartite se natiskat avtomatichno
        withSound = sharedPreferences.getInt("with_sound", 1); //Dali da ima signal pri natiskane na karta i voina
        withJokers = sharedPreferences.getInt("with_jokers", 1); //Dali da se slojat jokerite v kolodata
        withShuffle = sharedPreferences.getInt("with_shuffle", 1); //Dali da se razreshi razburkvane pri natiskane na broiache
        // 1 selects the plain drawables and 0 the _a set.
        deckLook = sharedPreferences.getInt("deck_look", 0); //Kakvi kartinki da se chetat ot papkata drawable

        //Zarezhdane na animaciq shake
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        //Setvane na pool-a za zvuci
        if (withSound == 1) {
            // SoundPool.Builder exists from API 21; older devices use the constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            sound_card = pool.load(this, R.raw.sound_card, 1); //Zvuk pri natiskane...
            sound_war = pool.load(this, R.raw.sound_war, 1); //... i pri voina
        }

        //Izbor na izobrazheniyata na kartite spored deckLook
        if (deckLook == 1) {
            getImages();
        } else if (deckLook == 0) {
            getImages_a();
        }

       if (withJokers == 0) {
           //Zapalvane na ArrayList ot cifri - 52 karti bez jokeri
           cards = new ArrayList<>();
           // Rank codes are 2 to 10, then 12 to 15 for jack to ace; 11 is never used. The order
           // here does not matter because the list is shuffled.
           cards.add(12); cards.add(13); cards.add(14); cards.add(15); cards.add(16); cards.add(17); cards.add(18); cards.add(19); cards.add(110); cards.add(112); cards.add(113); cards.add(114); cards.add(115); //Club 13
           cards.add(22); cards.add(23); cards.add(24); cards.add(25); cards.add(26); cards.add(27); cards.add(28); cards.add(29); cards.add(210); cards.add(212); cards.add(213); cards.add(214); cards.add(215); //Diamond 13
           cards.add(32); cards.add(33); cards.add(34); cards.add(35); cards.add(36); cards.add(37); cards.add(38); cards.add(39); cards.add(310); cards.add(312); cards.add(313); cards.add(314); cards.add(315); //Heart 13
           cards.add(42); cards.add(43); cards.add(44); cards.add(45); cards.add(46); cards.add(47); cards.add(48); cards.add(49); cards.add(410); cards.add(412); cards.add(413); cards.add(414); cards.add(415); //Spades 13

           //Razbyrkvane na kartite i razdelyane na dva spiska - za purviq i za vtoriq igrach
           Collections.shuffle(cards);
           // Copying each subList gives every player a list of his own, independent of cards; 52
           // cards split 26/26.
           cards_my = new ArrayList<>(cards.subList(0, 26));
           cards_cpu = new ArrayList<>(cards.subList(26, cards.size()));
       } else if (withJokers == 1){
           //Zapalvane na ArrayList ot cifri - 52 karti i 2 jokera
           cards = new ArrayList<>();
           cards.add(12); cards.add(13); cards.add(14); cards.add(15); cards.add(16); cards.add(17); cards.add(18); cards.add(19); cards.add(110); cards.add(112); cards.add(113); cards.add(114); cards.add(115); //Club 13
           cards.add(22); cards.add(23); cards.add(24); cards.add(25); cards.add(26); cards.add(27); cards.add(28); cards.add(29); cards.add(210); cards.add(212); cards.add(213); cards.add(214); cards.add(215); //Diamond 13
           cards.add(32); cards.add(33); cards.add(34); cards.add(35); cards.add(36); cards.add(37); cards.add(38); cards.add(39); cards.add(310); cards.add(312); cards.add(313); cards.add(314); cards.add(315); //Heart 13
           // 416 and 417 are the black and red jokers, which bring the deck to 54.
           cards.add(42); cards.add(43); cards.add(44); cards.add(45); cards.add(46); cards.add(47); cards.add(48); cards.add(49); cards.add(410); cards.add(412); cards.add(413); cards.add(414); cards.add(415); cards.add(416); cards.add(417); //Spades 13 i 2 jokera

           //Razbyrkvane na kartite i razdelyane na dva spiska - za purviq i za vtoriq igrach
           Collections.shuffle(cards);
           cards_my = new ArrayList<>(cards.subList(0, 27)); //Vseki igrach poluchava po 27 karti
           cards_cpu = new ArrayList<>(cards.subList(27, cards.size()));
       }

        // Created in onCreate, so the delayed clicks run on the UI thread.
        handler = new Handler();

        //Referencirane na tv i bnt na obekti
        tv_mystats = findViewById(R.id.tv_mystats); //TextView, koeto pokazva broq karti na purviq igrach
        tv_cpustats = findViewById(R.id.tv_cpustats); //TextView, koeto pokazva broq karti na vtoriq igrach
        tv_mystats.setTypeface(tf); //Setvane na fonta
        tv_cpustats.setTypeface(tf); //Setvane na fonta
        // Tapping a counter shuffles that hand only when the setting allows it.
        if (withShuffle == 1) { //Ako e razresheno v nastroikite
            tv_mystats.setOnClickListener(tv_mystats_click);
            tv_cpustats.setOnClickListener(tv_cpustats_click);
        }
        tv_war_my = findViewById(R.id.tv_war_my); //TextView, koeto pokazva broq filipki na purviq igrach pri voina
        tv_war_cpu = findViewById(R.id.tv_war_cpu); //TextView, koeto pokazva broq filipki na vtoriq igrach pri voina
        tv_war_my.setTypeface(tf); //Setvane na fonta
        tv_war_cpu.setTypeface(tf); //Setvane na fonta
        tv_war_my.setVisibility(View.INVISIBLE); //TextView po default e nevidimo
        tv_war_cpu.setVisibility(View.INVISIBLE); //TextView po default e nevidimo
        b_tome = findViewById(R.id.b_tome); //Button za otdavane na igranite karti v kolodata na purviq igrach
        b_tocpu = findViewById(R.id.b_tocpu); //Button za otdavane na igranite karti v kolodata na vtoriq igrach
        iv_mydeck = findViewById(R.id.iv_mydeck); //Image, koeto pokazva kolodata na purviq igrach
        iv_cpudeck = findViewById(R.id.iv_cpudeck); //Image, koeto pokazva kolodata na vtoriq igrach
        iv_myplayed = findViewById(R.id.iv_myplayed); //Igranata karta na purviq igrach
        iv_cpuplayed = findViewById(R.id.iv_cpuplayed); //Igranata karta na vtoriq igrach
        b_tome.setOnClickListener(b_tome_click); //Dobavqne na OnClickListener-onClick() za tozi buton
        b_tocpu.setOnClickListener(b_tocpu_click); //Dobavqne na OnClickListener-onClick() za tozi buton
        iv_mydeck.setOnClickListener(iv_mydeck_click); //Dobavqne na OnClickListener-onClick() za tozi image
        iv_cpudeck.setOnClickListener(iv_cpudeck_click); //Dobavqne na OnClickListener-onClick() za tozi image
        // turn starts at 1, so only the first player's deck can be tapped at the start.
        iv_cpudeck.setEnabled(false); //Purviq igrach zapochva igrata
        b_tome.setVisibility(View.INVISIBLE); //Butonite se pokazvat pri sravnenie na kartite
        b_tocpu.setVisibility(View.INVISIBLE); //Butonite se pokazvat pri sravnenie na kartite
        iv_myplayed.setVisibility(View.INVISIBLE); //Igranite karti se pokazvat pri igrane
        iv_cpuplayed.setVisibility(View.INVISIBLE); //Igranite karti se pokazvat pri igrane
        if (withHandler == 1) { //Pri avtomatichno natiskane butonite ne se natiskat ot potrebitelya
            // Only taps are blocked; performClickHandler still fires these listeners through
            // performClick.
            b_tome.setClickable(false);
            b_tocpu.setClickable(false);
        }

        //Setvane na broiachite na kartite
        counting();

        //Setvane na promenlivi za protichane na igrata
        turn = 1;
        war = 0; //Broiach pri voina
        war_my = 0; //Broiach filipki pri purviq igrach
        war_cpu = 0; //Broiach filipki pri vtoriq igrach
        war_picks = new ArrayList<>(); //Spisak s kartite, natrupani pri voina

        // The same delay applies to both take buttons.
        time = 1000; //Zabavyane v ms za avtomatichnoto natiskane ot Handler

    }

    //Metod za sravnenie na igranite karti
    private void rules() {
        //Vzimane na strinkoven format na promenlivite za sravnenie
        String myString = String.valueOf(myplayedcard);
        // Card codes are the suit digit (1 clubs, 2 diamonds, 3 hearts, 4 spades) followed by the
        // rank. Dropping the first character leaves the rank, e.g. 312 -> 12 (jack), 110 -> 10,
        // 415 -> 15 (ace).
        String cpuString = String.valueOf(cpuplayedcard);
        //Premahvane na purvata cifra (boyata)
        String myrankString = myString.substring(1);
        String cpurankString = cpuString.substring(1);
        //Konvertirane na silata na kartata v chislo
        int myplayedrank = Integer.parseInt(myrankString);
        int cpuplayedrank = Integer.parseInt(cpurankString);
        //Dvata jokera sa ravni po sila
        if (myplayedrank == 17) {
            // The jokers 416 and 417 give 16 and 17. Mapping 17 to 16 makes the two jokers tie
            // with each other, and both beat an ace (15).
            myplayedrank = 16;
        }
        if (cpuplayedrank == 17) {
            cpuplayedrank = 16;
        }

        //Sravnenie na silata na kartite
        if (myplayedrank > cpuplayedrank) { //Kartata na purviq igrach e po-silna
            b_tome.setVisibility(View.VISIBLE);
            // In auto mode the winner's button is pressed after time ms; otherwise the user taps
            // it.
            if (withHandler == 1) {
                performClickHandler(b_tome); //Poluchava kartite
            }
        } else if (cpuplayedrank > myplayedrank) { //Kartata na vtoriq igrach e po-silna
            b_tocpu.setVisibility(View.VISIBLE);
            if (withHandler == 1) {
                performClickHandler(b_tocpu); //Poluchava kartite
            }
        } else if (myplayedrank == cpuplayedrank) { //Ravni karti => voina
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1f); //Sviri zvuk za voina
            }
            // War 1 starts the war state; each face-down play then counts it up toward 5.
            war = 1; //Setva voina => 1

            //Pokazvane na broiachite pri voina
            tv_war_my.setText("0");
            tv_war_cpu.setText("0");
            tv_war_my.setVisibility(View.VISIBLE);
            tv_war_cpu.setVisibility(View.VISIBLE);
            tv_war_my.startAnimation(shake); //Startira animaciq
            tv_war_cpu.startAnimation(shake);//Startira animaciq

            // Running counting() with war 1 ends the game at once if the tied card was a player's
            // last.
            counting();
            // The player who led the round lays the first face-down card.
            if (turn == 2) {
                iv_mydeck.setEnabled(false);

                iv_cpudeck.setEnabled(true);
            } else if (turn == 1) {
                iv_mydeck.setEnabled(true);

                iv_cpudeck.setEnabled(false);
            }
            //Dobavya igranite karti kum spisaka na kartite ot voinata
            war_picks.add(myplayedcard);
            // The tied pair goes into the pot, because myplayedcard and cpuplayedcard are
            // overwritten by the face-down plays that follow.
            war_picks.add(cpuplayedcard);
        }
    }

    //Metod za natiskane na buton sled zadadeno vreme chrez Handler
    private void performClickHandler(final Button button){
        // The runnable runs after time ms (1000) on the handler's thread. performClick still calls
        // the listener even though the buttons were made non-clickable, which only blocks taps.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.performClick();
            }
        }, time);
    }

    //Metod za pokazvane na broq karti na dvamata igrachi i proverka za kraj na igrata
    private void counting() {
        // Refreshes the counts, hides an empty deck so it cannot be tapped, and ends the game for
        // players left without cards during a war.
        mycardscount = cards_my.size();
        cpucardscount = cards_cpu.size();
        tv_mystats.setText("" + mycardscount); //Dobavyane broq karti v pole
        tv_cpustats.setText("" + cpucardscount); //Dobavyane broq karti v pole
        if (mycardscount == 0) { //Kogato purviq igrach nyama karti
            iv_mydeck.setVisibility(View.INVISIBLE); //Skriva kolodata
        } else {
            iv_mydeck.setVisibility(View.VISIBLE);
        }
        if (cpucardscount == 0) { //Kogato vtoriq igrach nyama karti
            iv_cpudeck.setVisibility(View.INVISIBLE); //Skriva kolodata
        } else {
            iv_cpudeck.setVisibility(View.VISIBLE);
        }
        //Igrach bez karti po vreme na voina (osven pri war 0, 3 i 5) gubi igrata
        if (mycardscount == 0) {
            // War 0, 3 and 5 do not end the game here. A last card played face up is compared, and
            // the empty hand is checked by the take buttons after the pot is collected.
            if ((war != 0) && (war != 3) && (war != 5)) {
                exitGame(getString(R.string.text_win_p2));
                // The return skips the second check, so if both hands are empty only the second
                // player's win is shown.
                return;
            }
        }
        if (cpucardscount == 0) {
            if ((war != 0) && (war != 3) && (war != 5)) {
                exitGame(getString(R.string.text_win_p1));
            }
        }
    }

    //Metod za zarezhdane na resursite na kartite - 52 karti i 2 jokera
    private void getImages() {
        //Deklarirane kletki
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
        //Deklarirane karo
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
        //Deklarirane srutse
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
        //Deklarirane spatiq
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
        //Deklarirane Jokers
        jokerblack = R.drawable.jokerblack;
        jokerred = R.drawable.jokerred;
    }

    //Metod za zarezhdane na resursite na kartite - alternativni karti po nastroikite
    private void getImages_a() {
        //Deklarirane kletki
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
        //Deklarirane karo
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
        //Deklarirane srutse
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
        //Deklarirane spatiq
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
        //Deklarirane Jokers
        jokerblack = R.drawable.jokerblack;
        jokerred = R.drawable.jokerred;
    }

    //Metod za setvane na izobrazhenieto na kartata v zavisimost ot nomera i
    private void setImages(int card, ImageView iv) {
        //Club
        if (card == 12) {
            // A code not listed here leaves the previous image in place.
            iv.setImageResource(clubstwo);
        }
        if (card == 13) {
            iv.setImageResource(clubsthree);
        }
        if (card == 14) {
            iv.setImageResource(clubsfour);
        }
        if (card == 15) {
            iv.setImageResource(clubsfive);
        }
        if (card == 16) {
            iv.setImageResource(clubssix);
        }
        if (card == 17) {
            iv.setImageResource(clubsseven);
        }
        if (card == 18) {
            iv.setImageResource(clubseight);
        }
        if (card == 19) {
            iv.setImageResource(clubsnine);
        }
        if (card == 110) {
            iv.setImageResource(clubsten);
        }
        if (card == 112) {
            iv.setImageResource(clubsjack);
        }
        if (card == 113) {
            iv.setImageResource(clubsqueen);
        }
        if (card == 114) {
            iv.setImageResource(clubsking);
        }
        if (card == 115) {
            iv.setImageResource(clubsace);
        }
        //Diamond
        if (card == 22) {
            iv.setImageResource(diamondstwo);
        }
        if (card == 23) {
            iv.setImageResource(diamondsthree);
        }
        if (card == 24) {
            iv.setImageResource(diamondsfour);
        }
        if (card == 25) {
            iv.setImageResource(diamondsfive);
        }
        if (card == 26) {
            iv.setImageResource(diamondssix);
        }
        if (card == 27) {
            iv.setImageResource(diamondsseven);
        }
        if (card == 28) {
            iv.setImageResource(diamondseight);
        }
        if (card == 29) {
            iv.setImageResource(diamondsnine);
        }
        if (card == 210) {
            iv.setImageResource(diamondsten);
        }
        if (card == 212) {
            iv.setImageResource(diamondsjack);
        }
        if (card == 213) {
            iv.setImageResource(diamondsqueen);
        }
        if (card == 214) {
            iv.setImageResource(diamondsking);
        }
        if (card == 215) {
            iv.setImageResource(diamondsace);
        }
        //Heart
        if (card == 32) {
            iv.setImageResource(heartstwo);
        }
        if (card == 33) {
            iv.setImageResource(heartsthree);
        }
        if (card == 34) {
            iv.setImageResource(heartsfour);
        }
        if (card == 35) {
            iv.setImageResource(heartsfive);
        }
        if (card == 36) {
            iv.setImageResource(heartssix);
        }
        if (card == 37) {
            iv.setImageResource(heartsseven);
        }
        if (card == 38) {
            iv.setImageResource(heartseight);
        }
        if (card == 39) {
            iv.setImageResource(heartsnine);
        }
        if (card == 310) {
            iv.setImageResource(heartsten);
        }
        if (card == 312) {
            iv.setImageResource(heartsjack);
        }
        if (card == 313) {
            iv.setImageResource(heartsqueen);
        }
        if (card == 314) {
            iv.setImageResource(heartsking);
        }
        if (card == 315) {
            iv.setImageResource(heartsace);
        }
        //Spades
        if (card == 42) {
            iv.setImageResource(spadestwo);
        }
        if (card == 43) {
            iv.setImageResource(spadesthree);
        }
        if (card == 44) {
            iv.setImageResource(spadesfour);
        }
        if (card == 45) {
            iv.setImageResource(spadesfive);
        }
        if (card == 46) {
            iv.setImageResource(spadessix);
        }
        if (card == 47) {
            iv.setImageResource(spadesseven);
        }
        if (card == 48) {
            iv.setImageResource(spadeseight);
        }
        if (card == 49) {
            iv.setImageResource(spadesnine);
        }
        if (card == 410) {
            iv.setImageResource(spadesten);
        }
        if (card == 412) {
            iv.setImageResource(spadesjack);
        }
        if (card == 413) {
            iv.setImageResource(spadesqueen);
        }
        if (card == 414) {
            iv.setImageResource(spadesking);
        }
        if (card == 415) {
            iv.setImageResource(spadesace);
        }
        //Joker black
        if (card == 416) {
            iv.setImageResource(jokerblack);
        }
        //Joker red
        if (card == 417) {
            iv.setImageResource(jokerred);
        }
    }

    //Metod za prekratqvane na igrata - s saotvetno saobshtenie
    private void exitGame(String message) {
        // Both decks are disabled so no card can be played behind the dialog. The dialog is not
        // cancelable, so only OK leaves; it shows the ad and then finishes.
        iv_mydeck.setEnabled(false);
        iv_cpudeck.setEnabled(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(MultiGameActivity.this);
        builder.setMessage(getString(R.string.text_over) + message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //OnClickListener-onClick() za razburkvane na kolodata na purviq igrach
    private View.OnClickListener tv_mystats_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reorders only the cards still in hand; the current played card and the pot are not
            // touched.
            Collections.shuffle(cards_my);
            Toast.makeText(MultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_mystats.startAnimation(shake);
        }
    };

    //OnClickListener-onClick() za razburkvane na kolodata na vtoriq igrach
    private View.OnClickListener tv_cpustats_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Collections.shuffle(cards_cpu);
            Toast.makeText(MultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_cpustats.startAnimation(shake);
        }
    };

    //OnClickListener-onClick() za vzimane na igranite karti ot purviq igrach
    private View.OnClickListener b_tome_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Dobavyane na dvete igrani karti v kolodata na purviq igrach
            iv_mydeck.setEnabled(true);
            iv_cpudeck.setEnabled(false);
            // Cards are drawn from index 0 and won cards are appended, so they come back only
            // after the rest of the hand. The player's own card goes first, then the opponent's,
            // then the war pot.
            cards_my.add(myplayedcard);
            cards_my.add(cpuplayedcard);
            // The winner of the round leads the next one.
            turn = 1; //Setvane hoda da e na purviq igrach
            // 0 matches no card code; the next comparison only reads cards set by fresh plays.
            myplayedcard = 0;
            cpuplayedcard = 0;
            iv_myplayed.setVisibility(View.INVISIBLE);
            iv_cpuplayed.setVisibility(View.INVISIBLE);
            b_tome.setVisibility(View.INVISIBLE);
            b_tocpu.setVisibility(View.INVISIBLE);

            // War was reset to 0 before rules() showed this button, so this writes 0 to the
            // counters before hiding them.
            tv_war_my.setText("" + war);
            tv_war_cpu.setText("" + war);
            tv_war_my.setVisibility(View.INVISIBLE);
            tv_war_cpu.setVisibility(View.INVISIBLE);
            //Dobavyane na kartite ot voinata
            cards_my.addAll(war_picks);
            war_picks.clear();

            counting();
            tv_mystats.startAnimation(shake);
            // The win check runs only outside a war; counting() above already ended the game for
            // the war states.
            if ((mycardscount == 0) && (war == 0)) {
                exitGame(getString(R.string.text_win_p2));
            } else if ((cpucardscount == 0) && (war == 0)) {
                exitGame(getString(R.string.text_win_p1));
            }
        }
    };

    //OnClickListener-onClick() za vzimane na igranite karti ot vtoriq igrach
    private View.OnClickListener b_tocpu_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Dobavyane na dvete igrani karti v kolodata na vtoriq igrach
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(true);
            // Same order as for the first player: own card, opponent's card, then the war pot.
            cards_cpu.add(cpuplayedcard);
            cards_cpu.add(myplayedcard);
            turn = 2; //Setvane hoda da e na vtoriq igrach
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
            //Dobavyane na kartite ot voinata
            cards_cpu.addAll(war_picks);
            war_picks.clear();

            counting();
            tv_cpustats.startAnimation(shake);
            if ((mycardscount == 0) && (war == 0)) {
                exitGame(getString(R.string.text_win_p2));
            } else if ((cpucardscount == 0) && (war == 0)) {
                exitGame(getString(R.string.text_win_p1));
            }
        }
    };

    //OnClickListener-onClick() za kolodata na purviq igrach - igrane na karta
    private View.OnClickListener iv_mydeck_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (withSound == 1) {
                pool.play(sound_card, 1, 1, 0, 0, 1); //Sviri zvuk za karta
            }
            // The deck is disabled until the player's next turn. When he closes the round, no deck
            // is enabled again until a take button is pressed.
            iv_mydeck.setEnabled(false); //Deaktivira kolodata na igracha do sledvashiq negov hod
            if (turn == 1) {
                iv_cpudeck.setEnabled(true); //Aktivira kolodata na vtoriq igrach
            }
            //Proverka dali v kolodata ima karti
            if (cards_my.size() > 0) {
                // The top of the hand is index 0. An empty hand plays nothing, and counting()
                // already hides its deck image.
                myplayedcard = cards_my.get(0); //Vzema purvata karta kato cifra
                setImages(myplayedcard, iv_myplayed); //Setva purvata karta
                iv_myplayed.setVisibility(View.VISIBLE);  //Pokazva purvata karta
                cards_my.remove(0); //Premahva purvata karta ot kolodata

                // counting() runs while war still holds its old value. A player who plays his last
                // card while war is 1, 2 or 4 loses here, before any comparison.
                counting();
                // War 0 is an ordinary round and 5 means the face-down cards are down. A tie sets
                // war to 1 and each face-down play adds one, so after two face-down cards per
                // player (1 + 4 = 5) the next card is played face up and compared.
                if ((war == 0) || (war == 5)) { //Nyama voina ili voinata e stignala do sravnenie
                    // "3" marks the third war card, the one played face up. The counter stays
                    // hidden while war is 0.
                    tv_war_my.setText("3");
                    if (war == 5) {
                        tv_war_my.startAnimation(shake);
                    }
                    // Only the player who did not lead (turn 2 here) closes the round; the
                    // leader's card waits in myplayedcard. War and both face-down counts are reset
                    // before rules() so that a new tie inside rules() can set it back to 1 and
                    // start a chained war.
                    if (turn == 2) {
                        war = 0;
                        war_my = 0;
                        war_cpu = 0;
                    }
                    if (turn == 2) {
                        rules(); //Aktivira proverka na kartite
                    }
                } else {
                    // War values 1 to 4 make this card a face-down stake. It goes straight into
                    // war_picks and is never compared.
                    war_my++; //Uvelichava broiacha s edno
                    tv_war_my.setText("" + war_my); //Postavya chisloto v teksta
                    tv_war_my.setVisibility(View.VISIBLE); //Pokazva broiacha za voina
                    tv_war_my.startAnimation(shake);
                    war++;
                    // During a war, play returns to the leader after each face-down card, so the
                    // stakes alternate.
                    if (turn == 2) {
                        iv_mydeck.setEnabled(false);
                        iv_cpudeck.setEnabled(true);
                    }
                    war_picks.add(myplayedcard); //Dobavya kartata kum spisaka na kartite ot voinata
                }
            }
        }
    };

    //OnClickListener-onClick() za kolodata na vtoriq igrach - igrane na karta
    private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (withSound == 1) {
                pool.play(sound_card, 1, 1, 0, 0, 1); //Sviri zvuk za karta
            }
            if (turn == 2) {
                iv_mydeck.setEnabled(true); //Aktivira kolodata na purviq igrach
            }
            iv_cpudeck.setEnabled(false);
            //Proverka dali v kolodata ima karti
            if (cards_cpu.size() > 0) {
                // The top of the hand is index 0; an empty hand plays nothing.
                cpuplayedcard = cards_cpu.get(0);
                setImages(cpuplayedcard, iv_cpuplayed); //Setva purvata karta
                iv_cpuplayed.setVisibility(View.VISIBLE);
                cards_cpu.remove(0); //Premahva purvata karta ot kolodata

                counting();
                if ((war == 0) || (war == 5)) { //Nyama voina ili voinata e stignala do sravnenie
                    tv_war_cpu.setText("3");
                    if (war == 5) {
                        tv_war_cpu.startAnimation(shake);
                    }
                    // Mirror of the first player's deck: with turn 1 this player closes the round,
                    // resets war and triggers the comparison.
                    if (turn == 1) {
                        war = 0;
                        war_cpu = 0;
                        war_my = 0;
                    }
                    if (turn == 1) {
                        rules(); //Aktivira proverka na kartite
                    }
                } else {
                    war_cpu++; //Uvelichava broiacha s edno
                    tv_war_cpu.setText("" + war_cpu); //Postavya chisloto v teksta
                    tv_war_cpu.setVisibility(View.VISIBLE); //Pokazva broiacha za voina
                    tv_war_cpu.startAnimation(shake);
                    war++;
                    // During a war, play returns to the leader after each face-down card, so the
                    // stakes alternate.
                    if (turn == 1) {
                        iv_mydeck.setEnabled(true);
                        iv_cpudeck.setEnabled(false);
                    }
                    war_picks.add(cpuplayedcard); //Dobavya kartata kum spisaka na kartite ot voinata
                }
            }
        }
    };

    /**
     * Back asks for confirmation with the same dialog as the toolbar's up button.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiGameActivity.this);
        builder.setMessage(getString(R.string.text_exit))
                .setCancelable(true)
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives here.
            case android.R.id.home:
                AlertDialog.Builder builder = new AlertDialog.Builder(MultiGameActivity.this);
                builder.setMessage(getString(R.string.text_exit))
                        .setCancelable(true)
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
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The pool and its loaded sounds are freed with the screen.
        if (withSound == 1) {
            pool.release();
        }
        super.onDestroy();
    }

    public void loadInterstitial(String adInterstitial) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,adInterstitial, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Left null so displayInterstitial skips showing.
                        mInterstitialAd = null;
                    }
                });
    }

    public void displayInterstitial() {
        // The ad is shown only if it has loaded; otherwise the activity just finishes.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MultiGameActivity.this);
        }
    }

}
