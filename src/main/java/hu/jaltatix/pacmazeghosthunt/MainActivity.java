/*
 * Runs the whole game screen. In onCreate it names a per-version key-binding file, hides the
 * system bars, starts the consent check, inflates every menu overlay and binds its buttons, picks
 * a pixel scale from the screen height, pre-renders all sprites in buildGameBoard, then builds
 * GameEngine and starts it on its own thread. The activity stores itself in the static instance
 * field and exposes many public fields (direction codes, button ids, pending inputs, bitmap lists)
 * as state shared with the engine, which receives this activity at construction. While a game
 * runs, key events go through dispatchKeyEvent into playerDirection, pendingMove and pendingTrap.
 * When not playing and a rebind is armed, the next key becomes a binding and is saved through
 * KeysetStore, while showInterstitial spaces out the between-game overlay and returns through
 * showMainMenu.
 */
package hu.jaltatix.pacmazeghosthunt;

import Gomb.GameButton;
import Gomb.SansationButton;

import IO.KeysetObject;
import IO.KeysetStore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import attrs.GameServices;
import bitmap.BackdropBitmap;
import app.bitmap.BarFrame;
import app.bitmap.CornerTileBitmap;
import app.bitmap.DialBitmap;
import app.bitmap.DiceFaceBitmap;
import bitmap.MazeBitmap;
import bitmap.MirroredBackdropBitmap;
import app.bitmap.StatusFrame;
import app.growth.GrowthView;
import share.ShareHelper;
import tile.TileSet;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import k0.k_2;
import k0.l_2;

/**
 * The single activity of the game; once onCreate has run, the static instance points here, and
 * several methods reach views through that pointer rather than through this.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
	
		/**
		 * Assigned in onCreate after the scale is chosen and before buildGameBoard and GameEngine
		 * run; updateMenuToggles and setGameBackground dereference it, so they must not run before
		 * that assignment.
		 */
		public static MainActivity instance = null;
		/**
		 * Flags read by resumeMusic, which starts each music player whose flag is true and then
		 * clears all four flags, whether or not a player was started.
		 */
		public boolean resumeTrack1 = false, resumeTrack2 = false, resumeTrack3 = false, resumeTrack4 = false;
		public boolean musicEnabled = true;
		
		/**
		 * Each stub is inflated exactly once in inflateViewStubs, and the matching View field
		 * keeps the inflated root; inflating a stub a second time would fail, because the first
		 * inflate removes the stub from its parent.
		 */
		public ViewStub menuStub1, menuStub2, menuStub3, menuStub4, gameOverStub, menuStub5, menuStub6, loadingStub, menuStub7, adStub, menuStub8;
		public View menuView1, menuView2, menuView3, menuView4, gameOverView, menuView5, menuView6, loadingView, menuView7, adView, menuView8;
		/**
		 * Bound in onCreate after readScreenSize so that setScreenSize receives the measured width
		 * and height.
		 */
		public JatekterCanvasView gameCanvas;
		public GameEngine game;
		/**
		 * Runs GameEngine, which must be a Runnable because it is passed straight to the Thread
		 * constructor; started once at the end of onCreate.
		 */
		public Thread gameThread;	
		public GrowthView growthView;
		GrowthView cardPattern;
		public MirroredBackdropBitmap leftBackdrop;
		public BackdropBitmap rightBackdrop;
		public MazeBitmap mazeLayer;
		/**
		 * Sixteen bitmaps indexed 0 to 15, built at the end of buildGameBoard from topTileSet and
		 * the slate colour.
		 */
		public List<CornerTileBitmap> tileBitmaps = new ArrayList<CornerTileBitmap>();
		/**
		 * Sixteen bitmaps with the same geometry as tileBitmaps but drawn with highlightColor and
		 * bottomTileSet.
		 */
		public List<CornerTileBitmap> visitedTileBitmaps = new ArrayList<CornerTileBitmap>();
		public TileSet topTileSet, bottomTileSet;
		public DisplayMetrics displayMetrics = new DisplayMetrics();
		/**
		 * Input handed to the game: handleKeyDown writes buttonId31 into pendingTrap, and
		 * handleKeyUp writes one of the button ids 2, 3, 4, 5 or 31 into pendingMove.
		 */
		public int pendingTrap = 0, pendingMove = 0;
		
		/**
		 * Base cell edge before scaling; boardPixels is this times scale, so scale 4 gives a
		 * 256-pixel board, and it also sets the onCreate scale test and the tile set sizes.
		 */
		public int cellSize = 64;
		public int boardPixels = 0;
		/**
		 * Integer zoom factor chosen in onCreate; only the values 1, 2, 3, 4 and 6 are ever
		 * assigned, and every sprite size in buildGameBoard is a multiple of it.
		 */
		public int scale = 0;

		/**
		 * Holds barCount + 1 frames, one per fill step from empty to full, so the default barCount
		 * of 8 gives nine entries.
		 */
		public List<BarFrame> ammoFrames = new ArrayList<BarFrame>();
		/**
		 * Holds statusCount + 1 frames, seven entries with the default statusCount of 6, from
		 * empty to full.
		 */
		public List<StatusFrame> healthFrames = new ArrayList<StatusFrame>();
		
		/**
		 * Pixel sizes set in buildGameBoard as fixed multiples of scale; all stay 0 until that
		 * method runs.
		 */
		public int ammoBarSize = 0, statusHeight = 0, frameWidth = 0, healthBarSize = 0, healthIconSize = 0;
		String highlightColor = "#FFD700";

		/**
		 * Ghost type indices double as positions in ghostColors; the ammo type must be 0 because
		 * buildGameBoard inserts its colour into an empty list at this index, and any other index
		 * would throw.
		 */
		public int ammoGhostType = 0;
		public String ammoGhostColor = "#FF4500";
		/**
		 * Must equal 1 so that inserting its colour into ghostColors right after the ammo colour
		 * lands at the end of a one-element list.
		 */
		public int healthGhostType = 1;
		public String healthGhostColor = "#9932CC";
		
		/**
		 * Filled in buildGameBoard with one colour string per ghost type, in ghost-type order.
		 */
		public List<String> ghostColors = new ArrayList<String>();
		
		/**
		 * Evaluated once during field initialisation, giving 2 with the defaults; later changes to
		 * healthGhostType do not update it, and buildGameBoard uses it as the number of ghost
		 * types to render.
		 */
		public int ghostTypeCount = healthGhostType + 1;
		/**
		 * One sprite per ghost type for each facing; the four lists share indices with
		 * ghostColors.
		 */
		public List<DiceFaceBitmap> ghostEastFrames = new ArrayList<DiceFaceBitmap>();
		public List<DiceFaceBitmap> ghostWestFrames = new ArrayList<DiceFaceBitmap>();
		public List<DiceFaceBitmap> ghostNorthFrames = new ArrayList<DiceFaceBitmap>();
		public List<DiceFaceBitmap> ghostSouthFrames = new ArrayList<DiceFaceBitmap>();
		
		/**
		 * Ten lists of player sprites, plain and charged, each for centre and four facings; each
		 * holds playerFrameCount entries.
		 */
		public List<DialBitmap> playerFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerEastFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerWestFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerNorthFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerSouthFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerChargedFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerEastChargedFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerWestChargedFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerNorthChargedFrames = new ArrayList<DialBitmap>();
		public List<DialBitmap> playerSouthChargedFrames = new ArrayList<DialBitmap>();
		
		public int faceWidth = 0, faceHeight = 0;
		/**
		 * Direction codes 1 to 5 passed to the bitmap builders and stored in playerDirection; 0 in
		 * playerDirection means no direction is held.
		 */
		public int directionEast = 1, directionSouth = 2, directionWest = 3, directionNorth = 4, directionCentre = 5;

		/**
		 * handleKeyDown sets playerDirection to a direction code while a bound move key is down,
		 * and handleKeyUp resets it to 0.
		 */
		public int playerDirection = 0, pendingDirectionB = 0, pendingDirectionC = 0;
		/**
		 * playerFrameCount is 1, so each player sprite list in buildGameBoard holds a single
		 * frame.
		 */
		public int dialWidth = 0, dialHeight = 0, playerFrameCount = 1, playerFrameIndex = 0;

		/**
		 * Command ids given to buttons through their buttonId field; the keyboard handlers reuse
		 * the same numbers so keys and touch buttons produce identical pending commands.
		 */
		public int buttonId1 = 1, buttonId2 = 2, buttonId3 = 3, buttonId4 = 4, buttonId5 = 5, buttonId6 = 6, buttonId7 = 7, buttonId8 = 8, buttonId9 = 9, buttonId10 = 10;
		public int buttonId11 = 11, buttonId12 = 12, buttonId13 = 13, buttonId14 = 14, buttonId15 = 15, buttonId16 = 16, buttonId17 = 17, buttonId18 = 18, buttonId19 = 19, buttonId20 = 20;
		public int buttonId21 = 21, buttonId23 = 23, buttonId24 = 24, buttonId25 = 25, buttonId26 = 26, buttonId27 = 27, buttonId28 = 28, buttonId29 = 29, buttonId31 = 31, buttonId32 = 32, buttonId33 = 33, buttonId34 = 34, buttonId35 = 35, buttonId36 = 36;
		/**
		 * Boxed Boolean that is loaded from and saved to the key-binding profile;
		 * updateMenuToggles reads it to highlight the matching hand button.
		 */
		public Boolean rightHanded = true;
		boolean adsEnabled = true, adsReady = true, analyticsEnabled = true;
		/**
		 * Step sizes come from integer division in buildGameBoard: 32*scale/8 gives 4*scale and
		 * 18*scale/6 gives 3*scale, so both divide evenly for any scale.
		 */
		public int barCount = 8, statusCount = 6, ammoFrameStep = 0, healthFrameStep = 0;
		/**
		 * Filled by readScreenSize; the window size on newer systems, the real display size on
		 * older ones.
		 */
		int screenWidth = 0, screenHeight = 0;

		/**
		 * Default bindings are the d-pad arrows and space; loadKeyBindings overwrites them when a
		 * saved profile exists, and dispatchKeyEvent overwrites one at a time during a rebind.
		 */
		int keyUpCode = KeyEvent.KEYCODE_DPAD_UP, keyDownCode = KeyEvent.KEYCODE_DPAD_DOWN, keyLeftCode = KeyEvent.KEYCODE_DPAD_LEFT, keyRightCode = KeyEvent.KEYCODE_DPAD_RIGHT, keyTrapCode = KeyEvent.KEYCODE_SPACE;
		/**
		 * Labels shown on the key-binding buttons; the defaults are the same strings keyCodeToName
		 * returns for the default codes.
		 */
		String keyUpLabel = "KEY UP", keyDownLabel = "KEY DOWN", keyLeftLabel = "KEY LEFT", keyRightLabel = "KEY RIGHT", keyTrapLabel = "KEY SPACE";
		/**
		 * A non-zero rebindMode makes dispatchKeyEvent take the next key outside play as the new
		 * binding for that action, then reset the mode to 0.
		 */
		public int modeUp = 1, modeDown = 2, modeLeft = 3, modeRight = 4, modeTrap = 5, rebindMode = 0;
		public KeysetStore keysetStore;
		/**
		 * Built in onCreate from the version code, so version 12 gives "keyset_12.set"; a
		 * different version code reads and writes a different file.
		 */
		String keysetFileName = "";
		
		/**
		 * controlMode 0 means not yet chosen; updateControlMode treats every value other than
		 * controlTouch as keys, and onCreate replaces a remaining 0 with controlKeys.
		 */
		public int controlMode = 0, controlKeys = 1, controlTouch = 2;
		/**
		 * menuFromGameOver selects which screen showMainMenu opens and is cleared by it, so it
		 * affects only the next return to the menu.
		 */
		public Boolean pendingLoad = false, pendingLoad2 = false, storeInitialized = false, menuFromGameOver = false;
		public int tileCount = 0;
		Boolean pendingMenu = false;
		/**
		 * Starts at 1 so the single toggleButtonLayout call in onCreate moves it to 2 and applies
		 * the small pad layout.
		 */
		int menuPage = 1;
		/**
		 * Seconds since the epoch of the last approved overlay, with 0 meaning none yet; read and
		 * updated only by shouldShowInterstitial.
		 */
		long lastInterstitialTime = 0, lastStamp = 0;
		private FirebaseAnalytics analytics;
		private Bundle analyticsParams;
		private x0.a_2 interstitialAd;
		private ConsentInformation consentInformation;
		private a1.b_2 consentForm;
		String adUnitId;
		int appVersion;
		float density;
		ShareHelper shareHelper;
		GameServices gameServices;
		public Calendar calendar;
		public MediaPlayer musicPlayer1, musicPlayer2, musicPlayer3, musicPlayer4;
		
		public SansationButton startGameButton, playButton, hiddenButtonA, hiddenButtonC;
		public SansationButton newGameButton, helpButton, rightHandButton, leftHandButton, optionsButton, soundButton, exitButton, touchModeButton, keyModeButton, musicButton, resumeButton, pauseButton, muteButton, musicToggleButton, hiddenButtonB;
		SansationButton keyUpButton, keyDownButton, keyLeftButton, keyRightButton, keyTrapButton;
		public GameButton trapIcon, trapIconAlt, trapText, trapTextAlt, extraButtonA, extraButtonB;
		GameButton gameButtonS1, gameButtonT1, gameButtonA1, gameButtonD1, gameButtonG1, gameButtonJ1, gameButtonB1, gameButtonE1, gameButtonH1, gameButtonK1;
		GameButton gameButtonW1, gameButtonU1, gameButtonA2, gameButtonY1, gameButtonR1, gameButtonS2;
		Button startButton, quitButton, privacyButton;

		ImageView partnerLogo;
		public TextView levelText, scoreText, scoreTextAlt;
		public View playControls, dPad, dPadAlt, sideButtons, sideButtonsAlt;
		/**
		 * Game progress flags kept public on the activity as shared state alongside the engine.
		 */
		public boolean hasExitStage, trapPlaced, ghostCaught, levelComplete, trapsFound, exitOpened, gameOver, gameOverShown;
		public int runState = 0, trapsPerSet = 3;
		BitmapDrawable tileDrawable, dialDrawable, cornerDrawable;

		/**
		 * Restores the five key-binding buttons to the normal background and light-background text
		 * colour; dispatchKeyEvent calls it after each finished rebind, and every call loads a
		 * fresh drawable per button.
		 */
		public void applyButtonStyle() {

			keyUpButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			keyDownButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			keyRightButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			keyLeftButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			keyTrapButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));

			keyUpButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			keyDownButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			keyRightButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			keyLeftButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			keyTrapButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));

		}
		
		// INFLATE VIEWSTUBS
		public void inflateViewStubs() {

			menuStub1 = (ViewStub) findViewById(R.id.main_menu_1_stub);
			menuView1 = menuStub1.inflate();
			menuView1.setVisibility(View.INVISIBLE);

			menuStub2 = (ViewStub) findViewById(R.id.main_menu_2_stub);
			menuView2 = menuStub2.inflate();
			menuView2.setVisibility(View.INVISIBLE);

			menuStub3 = (ViewStub) findViewById(R.id.main_menu_3_stub);
			menuView3 = menuStub3.inflate();
			menuView3.setVisibility(View.INVISIBLE);

			menuStub4 = (ViewStub) findViewById(R.id.main_menu_4_stub);
			menuView4 = menuStub4.inflate();
			menuView4.setVisibility(View.INVISIBLE);

			gameOverStub = (ViewStub) findViewById(R.id.gameOverViewStub);
			gameOverView = gameOverStub.inflate();
			gameOverView.setVisibility(View.INVISIBLE);

			menuStub5 = (ViewStub) findViewById(R.id.main_menu_5_stub);
			menuView5 = menuStub5.inflate();
			menuView5.setVisibility(View.INVISIBLE);

			menuStub6 = (ViewStub) findViewById(R.id.main_menu_6_stub);
			menuView6 = menuStub6.inflate();
			menuView6.setVisibility(View.INVISIBLE);

			loadingStub =  (ViewStub) findViewById(R.id.loading_view_stub);
			loadingView =  loadingStub.inflate();
			// The loading overlay is the only one shown at first; onCreate hides it at once when
			// game services are available, otherwise the start button hides it.
			loadingView.setVisibility(View.VISIBLE);

			menuStub7 = (ViewStub) findViewById(R.id.main_menu_7_stub);
			menuView7 = menuStub7.inflate();
			menuView7.setVisibility(View.INVISIBLE);

			adStub =  (ViewStub) findViewById(R.id.ad_view_stub);
			adView =  adStub.inflate();
			adView.setVisibility(View.INVISIBLE);

			menuStub8 = (ViewStub) findViewById(R.id.main_menu_8_stub);
			menuView8 = menuStub8.inflate();
			menuView8.setVisibility(View.INVISIBLE);

		}
		
		/**
		 * Requests a new object only while interstitialAd is null, so repeated calls while one is
		 * held do nothing. The success callback stores the result and attaches a listener whose
		 * three overrides each clear the field and request again, two of them also returning to
		 * the menu. The failure callback only clears the field and does not retry.
		 */
		private void loadInterstitial() {

			if(interstitialAd == null) {

				k0.f_2 adRequest = new k0.f_2.a_2().g();

				x0.a_2.b(this, adUnitId, adRequest, new x0.b_2() {

					@Override
					public void b(x0.a_2 ad) {
						interstitialAd = ad;
						interstitialAd.c(new k_2() {
							@Override
							public void b() {
								// Clearing before reloading lets the null check in
								// loadInterstitial pass, so a new request is actually issued.
								interstitialAd = null;
								loadInterstitial();
								// Brings the player back from the ad overlay that showInterstitial
								// made visible.
								showMainMenu();
							}

							@Override
							public void c(k0.b_2 adError) {
								interstitialAd = null;
								loadInterstitial();
								showMainMenu();
							}

							// Unlike the two overrides above, this one reloads without changing
							// the visible screen.
							@Override
							public void e() {
								interstitialAd = null;
								loadInterstitial();
							}
						});
					}

					@Override
					public void a(l_2 loadError) {

						interstitialAd = null;
					}
				});
			}
		}

		/**
		 * Resets the canvas background, hides every overlay, then shows either the game-over view
		 * with its start button or menuView6 with the play button. menuFromGameOver is consumed
		 * here, so a second call without setting it again opens the play menu.
		 */
		private void showMainMenu() {

			setGameBackground();

			hideAllViews();

			if(menuFromGameOver) {

				menuFromGameOver = false;
				startGameButton.setVisibility(View.VISIBLE);
				gameOverView.setVisibility(View.VISIBLE);

			} else {

				playButton.setVisibility(View.VISIBLE);
				menuView6.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * The load callback keeps the form and, when consentInformation.b() reports 2, calls the
		 * form's a method with a listener that calls loadConsentForm again, so the cycle repeats
		 * for as long as that status stays 2. Load errors reach an empty callback and stop the
		 * cycle.
		 */
		public void loadConsentForm() {
		a1.e_2.b(this, new a1.e_2.b_2() {
			@Override
			public void b(a1.b_2 consentForm) {
				MainActivity.this.consentForm = consentForm;
				// 2 = consent required
				if (consentInformation.b() == 2)
				{
					consentForm.a(MainActivity.this, new a1.b_2.a_2()
					{
						@Override
						public void a(a1.d_2 formError)
						{
							loadConsentForm();
						}
					});
				}
			}
		}, new a1.e_2.a_2() {
			@Override
			public void a(a1.d_2 formError) {
			}
		});

		}

		/**
		 * Does nothing when no profile file exists, leaving the field defaults. Otherwise it
		 * copies the five codes and labels, handedness and control mode from the profile, updates
		 * the key button texts, and applies the mode through updateControlMode. It needs bindViews
		 * and keysetStore to be set first. A stored mode of 0 falls through to showKeyControls,
		 * which changes controlMode to controlKeys.
		 */
		public void loadKeyBindings() {
			
			if(keysetStore.exists()) {
				
				
				KeysetObject profile = keysetStore.load();
				
				keyDownCode = profile.get_KEY_MOVE_DOWN_BUTTON_CODE();
				keyLeftCode = profile.get_KEY_MOVE_LEFT_BUTTON_CODE();
				keyRightCode = profile.get_KEY_MOVE_RIGHT_BUTTON_CODE();
				keyUpCode = profile.get_KEY_MOVE_UP_BUTTON_CODE();
				keyTrapCode = profile.get_KEY_SET_TRAP_BUTTON_CODE();
				
				
				
				keyDownLabel = profile.get_KEY_MOVE_DOWN_BUTTON_CODE_MS();
				keyLeftLabel = profile.get_KEY_MOVE_LEFT_BUTTON_CODE_MS();
				keyRightLabel = profile.get_KEY_MOVE_RIGHT_BUTTON_CODE_MS();
				keyUpLabel = profile.get_KEY_MOVE_UP_BUTTON_CODE_MS();
				keyTrapLabel = profile.get_KEY_SET_TRAP_BUTTON_CODE_MS();
				
				keyDownButton.setText(keyDownLabel);
				keyUpButton.setText(keyUpLabel);
				keyLeftButton.setText(keyLeftLabel);
				keyRightButton.setText(keyRightLabel);
				keyTrapButton.setText(keyTrapLabel);
				
				rightHanded = profile.get_jobbkezes();
				controlMode = profile.get_vezerlestipus();

				// Refreshes pad visibility and both toggle pairs so the screen matches the loaded
				// profile.
				updateControlMode();
			}
		}

		/**
		 * The selected option gets buttonbackgroundb1 with textOnLight and the other gets
		 * buttonbackgroundb2 with textOnDark, the same convention showTouchControls and
		 * showKeyControls use for the control-mode pair.
		 */
		public void updateMenuToggles() {

			if(instance.rightHanded) {
				
				leftHandButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb2, null));
				rightHandButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb1, null));
				
				instance.rightHandButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
				instance.leftHandButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnDark));

			} else {
				
				leftHandButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb1, null));
				rightHandButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb2, null));
				
				instance.leftHandButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
				instance.rightHandButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnDark));
			}
		}

		/**
		 * Runs only when adsEnabled; clearing interstitialAd first ensures the null check in
		 * loadInterstitial lets a new request through.
		 */
		public void initAds() {
		
		if(adsEnabled) {

			interstitialAd = null;
			// Initialize the Mobile Ads SDK.
			MobileAds.a(this, new q0.b_2() {

					@Override
					public void a(q0.a_2 initializationStatus) {
					}
				});

			if(adsReady) {
				adUnitId = "";
			} else {
				adUnitId = "";
			}
			// Issues the first request once adUnitId has been set just above.
			loadInterstitial();

		}
	}

		/**
		 * When shouldShowInterstitial approves, it switches to the ad overlay and, after 4000 ms,
		 * either calls interstitialAd.e or returns to the menu, depending on whether an object was
		 * held at call time. With ads disabled it still waits 4000 ms but keeps the current screen
		 * until showMainMenu. Without approval it goes straight to the menu. The delayed work is
		 * posted to the main looper, so it runs on the main thread.
		 */
		public void showInterstitial() {
		
			System.out.println("playInterstitial");
			
			// shouldShowInterstitial also records the current time when it approves, so it is
			// called once per attempt.
			if(shouldShowInterstitial()) {
				
				if(adsEnabled) {

					hideAllViews();
					adView.setVisibility(View.VISIBLE);

					if(interstitialAd != null) {
						
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { public void run() {

								interstitialAd.e(MainActivity.this);

							}
						}, 4000);
					
					} else {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { public void run() {

								showMainMenu();

							}
						}, 4000);
					}

				} else {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { public void run() {

							showMainMenu();

						}
					}, 4000);
				}

			} else {
				showMainMenu();
			}

		}
		
		/**
		 * Ends the process at once, so lifecycle callbacks such as onDestroy do not run and the
		 * music players are not released there.
		 */
		public void exitApp() {
			
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		/**
		 * Builds the share helper from the package name and the app's display name, then registers
		 * this activity with it.
		 */
		public void initShare() {
			
			shareHelper = new ShareHelper(getApplicationContext().getPackageName(), getString(R.string.app_name));
			ShareHelper.register(MainActivity.this);
		}
		
		/**
		 * Writes a new profile holding every value loadKeyBindings reads back (codes, labels,
		 * handedness, control mode); a new setting must be added to both methods or it will not
		 * round-trip. Called after each single rebind in dispatchKeyEvent.
		 */
		public void saveKeyBindings() {
			
			KeysetObject profile = new KeysetObject();

			profile.set_KEY_MOVE_UP_BUTTON_CODE(keyUpCode);
			profile.set_KEY_MOVE_DOWN_BUTTON_CODE(keyDownCode);
			profile.set_KEY_MOVE_LEFT_BUTTON_CODE(keyLeftCode);
			profile.set_KEY_MOVE_RIGHT_BUTTON_CODE(keyRightCode);
			profile.set_KEY_SET_TRAP_BUTTON_CODE(keyTrapCode);

			profile.set_KEY_MOVE_UP_BUTTON_CODE_MS(keyUpLabel);
			profile.set_KEY_MOVE_DOWN_BUTTON_CODE_MS(keyDownLabel);
			profile.set_KEY_MOVE_LEFT_BUTTON_CODE_MS(keyLeftLabel);
			profile.set_KEY_MOVE_RIGHT_BUTTON_CODE_MS(keyRightLabel);
			profile.set_KEY_SET_TRAP_BUTTON_CODE_MS(keyTrapLabel);
			
			profile.set_jobbkezes(rightHanded);
			profile.set_vezerlestipus(controlMode);
			
			keysetStore.save(profile);
		}
		
		/**
		 * Makes both side pads square at large_pad_sq and vertically centres buttons H1, K1, G1
		 * and J1. Passing 0 for ALIGN_PARENT_BOTTOM removes that rule, so the two rules never
		 * conflict; setLayoutParams on each button requests a new layout. Reached from
		 * toggleButtonLayout when menuPage goes back to 1.
		 */
		public void setLargeButtonLayout() {
			
			gameButtonR1.setText("");
			gameButtonS2.setText("");
			
			View parentLayout1 = (RelativeLayout) findViewById( R.id.leftScreenSideRelativeLayout );
			View parentLayout2 = (RelativeLayout) findViewById( R.id.rightScreenSideRelativeLayout );

			// getDimension returns pixels as a float for the current density; the cast drops the
			// fraction.
			parentLayout1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.large_pad_sq);
			parentLayout2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.large_pad_sq);
			
			parentLayout1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.large_pad_sq);
			parentLayout2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.large_pad_sq);

			RelativeLayout.LayoutParams buttonH1Params = (RelativeLayout.LayoutParams) gameButtonH1.getLayoutParams();					
			buttonH1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonH1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			gameButtonH1.setLayoutParams(buttonH1Params);
			
			RelativeLayout.LayoutParams buttonK1Params = (RelativeLayout.LayoutParams) gameButtonK1.getLayoutParams();					
			buttonK1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonK1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			gameButtonK1.setLayoutParams(buttonK1Params);
			
			RelativeLayout.LayoutParams buttonG1Params = (RelativeLayout.LayoutParams) gameButtonG1.getLayoutParams();					
			buttonG1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonG1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			gameButtonG1.setLayoutParams(buttonG1Params);
			
			RelativeLayout.LayoutParams buttonJ1Params = (RelativeLayout.LayoutParams) gameButtonJ1.getLayoutParams();					
			buttonJ1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonJ1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			gameButtonJ1.setLayoutParams(buttonJ1Params);               
		}
		
		/**
		 * Mirror of setLargeButtonLayout: separate small width and height for both pads, and the
		 * same four buttons pinned to the bottom with the centring rule removed. onCreate reaches
		 * it through its first toggleButtonLayout call.
		 */
		public void setSmallButtonLayout() {
			
			gameButtonR1.setText("");
			gameButtonS2.setText("");
			
			View parentLayout1 = (RelativeLayout) findViewById( R.id.leftScreenSideRelativeLayout );
			View parentLayout2 = (RelativeLayout) findViewById( R.id.rightScreenSideRelativeLayout );

			parentLayout1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.small_pad_height);
			parentLayout2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.small_pad_height);
			
			parentLayout1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.small_pad_width);
			parentLayout2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.small_pad_width);

			RelativeLayout.LayoutParams buttonH1Params = (RelativeLayout.LayoutParams) gameButtonH1.getLayoutParams();					
			buttonH1Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			buttonH1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			gameButtonH1.setLayoutParams(buttonH1Params);

			RelativeLayout.LayoutParams buttonK1Params = (RelativeLayout.LayoutParams) gameButtonK1.getLayoutParams();					
			buttonK1Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			buttonK1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			gameButtonK1.setLayoutParams(buttonK1Params);

			RelativeLayout.LayoutParams buttonG1Params = (RelativeLayout.LayoutParams) gameButtonG1.getLayoutParams();					
			buttonG1Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			buttonG1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			gameButtonG1.setLayoutParams(buttonG1Params);

			RelativeLayout.LayoutParams buttonJ1Params = (RelativeLayout.LayoutParams) gameButtonJ1.getLayoutParams();					
			buttonJ1Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			buttonJ1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			gameButtonJ1.setLayoutParams(buttonJ1Params);        
		}
		
		/**
		 * Restarts only the tracks flagged for resume and only when music is enabled; all four
		 * flags are cleared in both branches, so a later call never restarts a track unless a flag
		 * is set again. Null players are skipped.
		 */
		public void resumeMusic() {
			
			if(musicEnabled) {
				
				if(resumeTrack1) {
					if(musicPlayer1 != null) {
						musicPlayer1.start();
					}
				}

				resumeTrack1 = false;

				if(resumeTrack2) {
					if(musicPlayer2 != null) {
						musicPlayer2.start();
					}
				}

				resumeTrack2 = false;

				if(resumeTrack3) {
					if(musicPlayer3 != null) {
						musicPlayer3.start();
					}
				}

				resumeTrack3 = false;

				if(resumeTrack4) {
					if(musicPlayer4 != null) {
						musicPlayer4.start();
					}
				}

				resumeTrack4 = false;

			} else {
				resumeTrack1 = false;
				resumeTrack2 = false;
				resumeTrack3 = false;
				resumeTrack4 = false;
			}
		}
		
		/**
		 * Alternates between the two pad layouts: page 1 becomes 2 with the small layout, any
		 * other value becomes 1 with the large layout.
		 */
		public void toggleButtonLayout() {
		
			if(menuPage ==  1) {
				menuPage = 2;
				setSmallButtonLayout();
			} else {
				menuPage = 1;
				setLargeButtonLayout();
			}
		}

		/**
		 * Goes through instance, so it needs onCreate to have set instance and bound gameCanvas.
		 */
		public void setGameBackground() {

			instance.gameCanvas.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.gamebg, null));
		}
		
		/**
		 * On API 30 and later it reads the current window bounds; before that it reads the real
		 * metrics of the default display, which cover the full screen including system bar areas.
		 * Must run before gameCanvas.setScreenSize and before the scale test in onCreate, which
		 * both read these values.
		 */
		public void readScreenSize() {
			
			if(Build.VERSION.SDK_INT >= 30) {
				
				WindowMetrics wm = getWindowManager().getCurrentWindowMetrics();
				screenWidth = wm.getBounds().width();
				screenHeight = wm.getBounds().height();

			} else {
				
				Display display = getWindowManager().getDefaultDisplay();
			
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				DisplayMetrics realMetrics = new DisplayMetrics();
				display.getRealMetrics(realMetrics);
				screenWidth = realMetrics.widthPixels;
				screenHeight = realMetrics.heightPixels;	
			}
		}
		
		/**
		 * Any value other than controlTouch, including the unset 0, selects key controls.
		 */
		public void updateControlMode() {
			
			if(controlMode == controlTouch) {
			
				showTouchControls();	
				
			} else {
				
				showKeyControls();
			}
		}
		
		/**
		 * INVISIBLE keeps the two side pads' space in the layout, while GONE removes the
		 * right-side button column entirely; only the game pad layout is shown. Then it highlights
		 * the touch option and refreshes the hand toggles too.
		 */
		public void showTouchControls() {

			controlMode = controlTouch;
			
				View parentLayout1 = (RelativeLayout) findViewById( R.id.leftScreenSideRelativeLayout );
				View parentLayout2 = (RelativeLayout) findViewById( R.id.rightScreenSideRelativeLayout );
				View parentLayout3 = (RelativeLayout) findViewById( R.id.rightScreenSideRelativeLayout1 );
				View parentLayout4 = (RelativeLayout) findViewById( R.id.gamePadRelativeLayout );
				
				parentLayout1.setVisibility(View.INVISIBLE);
				parentLayout2.setVisibility(View.INVISIBLE);
				parentLayout3.setVisibility(View.GONE);
				parentLayout4.setVisibility(View.VISIBLE);
			
			touchModeButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			keyModeButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnDark));
			keyModeButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb2, null));
			touchModeButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb1, null));
			updateMenuToggles();
		}
		
		/**
		 * Reverse of showTouchControls: both pads and the side button column become visible, the
		 * game pad is removed from layout, and the key option is highlighted.
		 */
		public void showKeyControls() {

			controlMode = controlKeys;
			
				View parentLayout1 = (RelativeLayout) findViewById( R.id.leftScreenSideRelativeLayout );
				View parentLayout2 = (RelativeLayout) findViewById( R.id.rightScreenSideRelativeLayout );
				View parentLayout3 = (RelativeLayout) findViewById( R.id.rightScreenSideRelativeLayout1 );
				View parentLayout4 = (RelativeLayout) findViewById( R.id.gamePadRelativeLayout );
				
				parentLayout1.setVisibility(View.VISIBLE);
				parentLayout2.setVisibility(View.VISIBLE);
				parentLayout3.setVisibility(View.VISIBLE);
				parentLayout4.setVisibility(View.GONE);
			
			touchModeButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnDark));
			keyModeButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			keyModeButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb1, null));
			touchModeButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(instance.getResources(), R.drawable.buttonbackgroundb2, null));
			updateMenuToggles();
		}

		/**
		 * While game.playing, both down and up events are routed to the handlers, and bound keys
		 * are consumed by returning true. Outside play with rebindMode set, any key, including
		 * back, becomes the new binding. The down event records it and resets rebindMode, so the
		 * matching up event falls through to the system. Outside play with no rebind pending,
		 * every key goes to the system.
		 */
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			
			if(game.playing) {
				
				if(event.getAction() == KeyEvent.ACTION_UP) {
				
					handleKeyUp(event);

				} else if(event.getAction() == KeyEvent.ACTION_DOWN) {

					handleKeyDown(event);
				}

				// Keys that the game doesn't use, such as back and volume, go on to the system.
				if(event.getKeyCode() != keyUpCode && event.getKeyCode() != keyDownCode && event.getKeyCode() != keyLeftCode && event.getKeyCode() != keyRightCode && event.getKeyCode() != keyTrapCode) {
					return super.dispatchKeyEvent(event);
				}
			
			} else {
				
				if(rebindMode != 0) {
					
					int code = event.getKeyCode();
				
					if(rebindMode == modeDown) {
						
						keyDownCode = code;
						// The same key event is turned into a label once for the stored field and
						// once for the button text; both give the same string.
						keyDownLabel = keyEventToName(event);
						keyDownButton.setText(keyEventToName(event));

					} else if(rebindMode == modeUp) {

						keyUpCode = code;
						keyUpLabel = keyEventToName(event);
						keyUpButton.setText(keyEventToName(event));

					} else if(rebindMode == modeLeft) {

						keyLeftCode = code;
						keyLeftLabel = keyEventToName(event);
						keyLeftButton.setText(keyEventToName(event));

					} else if(rebindMode == modeRight) {

						keyRightCode = code;
						keyRightLabel = keyEventToName(event);
						keyRightButton.setText(keyEventToName(event));

					} else if(rebindMode == modeTrap) {

						keyTrapCode = code;
						keyTrapLabel = keyEventToName(event);
						keyTrapButton.setText(keyEventToName(event));
					}
					// Each completed rebind is saved at once, then the mode is cleared so only one
					// key is captured per request.
					saveKeyBindings();
					rebindMode = 0;
					applyButtonStyle();
				} else {
					return super.dispatchKeyEvent(event);
				}
			}
			return true;
		}

		/**
		 * Works in whole seconds. The first call approves and records the time; later calls
		 * approve only when more than 600 seconds have passed since the last approval, and then
		 * record the new time. Example: last 1000, now 1500 gives false; now 1601 gives true and
		 * stores 1601; exactly 1600 gives false because the test is strict.
		 */
		public boolean shouldShowInterstitial() {
			
			calendar = Calendar.getInstance();
			long timestamp = (calendar.getTime().getTime()) / 1000;
			
			if(lastInterstitialTime == 0) {

				lastInterstitialTime = timestamp;
				return true;
				
			} else {

				if(timestamp > lastInterstitialTime + 600) {
					lastInterstitialTime = timestamp;
					return true;
				}
			}
			return false;
			
		}


		/**
		 * Starts the game services with this activity; reached either right away in onCreate or
		 * from the start button.
		 */
		public void initGameServices() {
			
			GameServices.start(this);
			
		}

		/**
		 * Order matters here: requestWindowFeature must come before setContentView, the stubs must
		 * be inflated before bindViews, instance must be set before buildGameBoard, and the
		 * sprites must exist before the card drawables at the end read them.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			// app version
			calendar = Calendar.getInstance();
			
			PackageManager manager = getApplicationContext().getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			if(Build.VERSION.SDK_INT >= 28) {

				// getLongVersionCode is used from API 28 on; the cast keeps only the low 32 bits.
				appVersion = (int) info.getLongVersionCode();

			} else {

				appVersion = info.versionCode;
			}


				// Ties the saved bindings to this version code; for example, version 7 uses
				// "keyset_7.set".
				keysetFileName = "keyset_" + String.valueOf(appVersion) + ".set";
			
			// Collect free memory
			System.gc();

			// A window feature has to be requested before content is added, so this call must stay
			// above setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.main);
			
			// Called again from onWindowFocusChanged, because the bars can return after the window
			// loses focus.
			hideSystemUi();
			
			a1.c_2 params = new a1.c_2.a_2().a();
			consentInformation = a1.e_2.a(this);

			// The success callback starts loadConsentForm only when consentInformation.c() is
			// true; the error callback does nothing, so a failed update just skips the form.
			consentInformation.a(this, params, new ConsentInformation.b_2() {
					@Override
					public void a() {
						
						if (consentInformation.c()) {
							loadConsentForm();
						}
					}
				}, new ConsentInformation.a_2() {
					@Override
					public void a(a1.d_2 formError)
					{
					}
				});

			Intent activityIntent = getIntent();
			// When the starting intent carries Quit set to true, the activity finishes before any
			// view or game object is built, and the early return keeps the rest of onCreate from
			// running.
			boolean requestedQuit = activityIntent.getBooleanExtra("Quit", false);
				
			if (requestedQuit) {
				
				finish();
					
				return;
				
			} else {

				inflateViewStubs();
				
				bindViews();

				// Needs the game button fields from bindViews; with menuPage starting at 1 this
				// call applies the small layout.
				toggleButtonLayout();

				// Density comes from display 0's real metrics on API 30 and later and from the
				// default display's metrics before that; it feeds the scale test below.
				if(Build.VERSION.SDK_INT >= 30) {

					DisplayManager dm = (DisplayManager) getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
					dm.getDisplay(0).getRealMetrics(displayMetrics);

					density = displayMetrics.density;

				} else {

					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					density = displayMetrics.density;
				}

				gameServices = new GameServices();

				// When available, it does at once what startButton does later (hide loading, set
				// up share, ads and game services, flag pendingMenu); otherwise the loading view
				// stays up until the user taps start.
				if(GameServices.isAvailable(this)) {
					
					loadingView.setVisibility(View.INVISIBLE);
					menuStub1.setVisibility(View.VISIBLE);
					initShare();
					initAds();
					initGameServices();
					pendingMenu = true;

				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
				
				readScreenSize();

				gameCanvas = (JatekterCanvasView) findViewById(R.id.jatekterCanvasView);
				gameCanvas.setScreenSize(screenWidth, screenHeight);

				// Float arithmetic truncated to int, such as density 2.75 and height 1080 giving
				// 2970 / 64 = 46.4, so 46, which picks scale 6; density 1.0 and height 720 give
				// 11.25, so 11, which picks scale 2.
				int testDimension = (int) (density * screenHeight / cellSize);

				if(testDimension >= 40) {
					scale = 6;
				} else if(testDimension >= 20) {
					scale = 4;
				} else if(testDimension >= 12) {
					scale = 3;
				} else if(testDimension >= 7) {
					scale = 2;
				} else {
					scale = 1; 
				}


				// Set before buildGameBoard and GameEngine so both run with the finished activity
				// reference.
				instance = this;
				
				// Must come before the card drawables near the end of onCreate, which read
				// ghostEastFrames index 0 and ghostWestFrames index 1 created here.
				buildGameBoard();
				
				game = new GameEngine(getApplicationContext(), instance, screenWidth, screenHeight, scale);

				// Shows the engine's starting score and level before prepare runs and before the
				// thread starts.
				scoreText.setText(String.valueOf(game.score));
				levelText.setText(String.valueOf(game.level));
				game.prepare();
				

				// The engine thread starts only after prepare has returned on this thread.
				gameThread = new Thread(game);
				gameThread.start();

				// analytics is created only under the same flag that logEvent checks, so logEvent
				// never reaches a null analytics object.
				if(analyticsEnabled) {
					analytics = FirebaseAnalytics.getInstance(this);
					analyticsParams = new Bundle();
					analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, "pac-maze-ghost-hunt");
					analyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.app_name));
					logEvent("open");
				}

				keysetStore = new KeysetStore(getApplicationContext(), keysetFileName);
				// Runs after bindViews because it writes the key button texts and toggles pad
				// visibility.
				loadKeyBindings();

				// loadKeyBindings turns a stored 0 into controlKeys through showKeyControls, so 0
				// remains here only when no profile file existed; that case also gets key
				// controls.
				if(controlMode == 0) {
					controlMode = controlKeys;
					updateControlMode();
				}

				startButton = (Button) findViewById(R.id.button_start);
				// Same setup steps as the available branch above, run when the user leaves the
				// loading screen.
				startButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						loadingView.setVisibility(View.INVISIBLE);
						menuStub1.setVisibility(View.VISIBLE);
						initShare();
						initAds();
						initGameServices();
						pendingMenu = true;
					};
				});

				quitButton = (Button) findViewById(R.id.button_quit);
				quitButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						exitApp();
					};
				});

				privacyButton = (Button) findViewById(R.id.button_privacy);
				// Opens the policy page in a browsable activity; SecurityException and
				// ActivityNotFoundException are swallowed, so a device without a suitable app just
				// stays on the current screen.
				privacyButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						try { 
							Uri uri = Uri.parse("http://privacy.example/a_privacypolicy/");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(intent);
							
						} catch (SecurityException e) {

						} catch (ActivityNotFoundException e) {

						}
					};
				});
				
				cardPattern = new GrowthView(getApplicationContext());

				// The generated image is wrapped in a drawable that repeats in both directions, so
				// one small tile fills the whole card background.
				cardPattern.generatePattern(128, 16, 1);
				
				tileDrawable = new BitmapDrawable(getResources(), cardPattern.image);
				tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

				RelativeLayout cardNucleus = findViewById(R.id.cardNucleusRelativeLayout);
				cardNucleus.setBackground(tileDrawable);
				
				// Uses the east sprite of ghost type 0 (ammo colour) and, below, the west sprite
				// of type 1 (health colour); both indices require buildGameBoard to have built at
				// least two ghost types.
				dialDrawable = new BitmapDrawable(getResources(), ghostEastFrames.get(0).bitmap);
				
				ImageView dialNucleus = findViewById(R.id.dialNucleusImageView);
				dialNucleus.setImageDrawable(dialDrawable);
				
				cornerDrawable = new BitmapDrawable(getResources(), ghostWestFrames.get(1).bitmap);
				
				ImageView cornerNucleus = findViewById(R.id.cornerNucleusImageView);
				cornerNucleus.setImageDrawable(cornerDrawable);
				
			}
		}

		// load audio
		@Override
		public void onResume() {
			super.onResume();
			if(musicPlayer1 == null) {
				musicPlayer1 = MediaPlayer.create(this, R.raw.level1temp);
				musicPlayer2 = MediaPlayer.create(this, R.raw.level1regular);
				musicPlayer3 = MediaPlayer.create(this, R.raw.level1monday);
				musicPlayer4 = MediaPlayer.create(this, R.raw.chant);
			}
		}

		@Override
		public void onDestroy() {
			for (MediaPlayer player : new MediaPlayer[] {musicPlayer1, musicPlayer2, musicPlayer3, musicPlayer4}) {
				if (player != null) {
					player.release();
				}
			}
			super.onDestroy();
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if (hasFocus) {
				hideSystemUi();
			}
		}

		/**
		 * Hides every overlay except the loading view; callers such as showMainMenu and
		 * showInterstitial then make exactly the one they need visible.
		 */
		public void hideAllViews() {

			menuView1.setVisibility(View.INVISIBLE);
			menuView2.setVisibility(View.INVISIBLE);
			menuView3.setVisibility(View.INVISIBLE);
			menuView4.setVisibility(View.INVISIBLE);
			gameOverView.setVisibility(View.INVISIBLE);
			menuView5.setVisibility(View.INVISIBLE);
			menuView6.setVisibility(View.INVISIBLE);
			menuView7.setVisibility(View.INVISIBLE);
			adView.setVisibility(View.INVISIBLE);
			menuView8.setVisibility(View.INVISIBLE);


		}

		/**
		 * Releasing any key clears the held direction. A bound key then queues its command in
		 * pendingMove: up gives 2, down 3, left 4, right 5 and trap 31, the same ids bindViews
		 * gives the matching touch buttons. Unbound keys leave pendingMove unchanged.
		 */
		public void handleKeyUp(KeyEvent event) {

			playerDirection = 0;
			
			if(event.getKeyCode() == keyUpCode) {

				pendingMove = buttonId2;

			} else if(event.getKeyCode() == keyDownCode) {

				pendingMove = buttonId3;

			} else if(event.getKeyCode() == keyLeftCode) {

				pendingMove = buttonId4;

			} else if(event.getKeyCode() == keyRightCode) {

				pendingMove = buttonId5;

			} else if(event.getKeyCode() == keyTrapCode) {

				pendingMove = buttonId31;

			}

		}

		/**
		 * Pressing a move key sets the held direction until handleKeyUp clears it; auto-repeated
		 * down events just write the same value again. The trap key sets pendingTrap to 31 instead
		 * of a direction.
		 */
		public void handleKeyDown(KeyEvent event) {
			
			if(event.getKeyCode() == keyUpCode) {

				playerDirection = directionNorth;

			} else if(event.getKeyCode() == keyDownCode) {

				playerDirection = directionSouth;

			} else if(event.getKeyCode() == keyLeftCode) {

				playerDirection = directionWest;

			} else if(event.getKeyCode() == keyRightCode) {

				playerDirection = directionEast;

			} else if(event.getKeyCode() == keyTrapCode) {

				pendingTrap = buttonId31;

			}
			
		}
		
		/**
		 * Does nothing when analytics is off. The literal "open" is sent as the library's APP_OPEN
		 * event; any other name is sent unchanged, always with the same item id and name bundle
		 * built in onCreate.
		 */
		public void logEvent(String event) {
			
			if(analyticsEnabled) {

				if (event == "open") {

					analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, analyticsParams);

				} else {

					analytics.logEvent(event, analyticsParams);

				}
			}
		}

		/**
		 * On API 30 and later it asks the window's insets controller to hide the bars and related
		 * inset types, skipping the call when no controller is available. Earlier versions use the
		 * sticky immersive flags, so swiped-in bars hide again by themselves.
		 */
		public void hideSystemUi() {
			
			if (Build.VERSION.SDK_INT >= 30)
			{
					final WindowInsetsController insetsController = getWindow().getInsetsController();
					if (insetsController != null)
					{
							insetsController.hide(WindowInsets.Type.statusBars() | 
																							WindowInsets.Type.navigationBars() |
																							WindowInsets.Type.captionBar() |
																							WindowInsets.Type.displayCutout() |
																							WindowInsets.Type.ime() |
																							WindowInsets.Type.mandatorySystemGestures() |
																							WindowInsets.Type.systemBars() |
																							WindowInsets.Type.systemGestures() |
																							WindowInsets.Type.tappableElement());
					}
			}
            else
            {
                // Enables immersive mode.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
		}
		
		/**
		 * Returns fixed labels for space, enter, tab, the d-pad arrows, F1 to F10 and both alt,
		 * shift and ctrl keys; any other key gets "KEY " plus the given text, such as "KEY Q".
		 */
		public String keyCodeToName(int code, String unicodename) {

			switch (code) {

				case KeyEvent.KEYCODE_SPACE:
					return "KEY SPACE";

				case KeyEvent.KEYCODE_ENTER:
					return "KEY ENTER";

				case KeyEvent.KEYCODE_TAB:
					return "KEY TAB";

				case KeyEvent.KEYCODE_DPAD_UP:
					return "KEY UP";

				case KeyEvent.KEYCODE_DPAD_LEFT:
					return "KEY LEFT";

				case KeyEvent.KEYCODE_DPAD_DOWN:
					return "KEY DOWN";

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return "KEY RIGHT";	

				case KeyEvent.KEYCODE_F1:
					return "KEY F1";

				case KeyEvent.KEYCODE_F2:
					return "KEY F2";

				case KeyEvent.KEYCODE_F3:
					return "KEY F3";

				case KeyEvent.KEYCODE_F4:
					return "KEY F4";

				case KeyEvent.KEYCODE_F5:
					return "KEY F5";

				case KeyEvent.KEYCODE_F6:
					return "KEY F6";

				case KeyEvent.KEYCODE_F7:
					return "KEY F7";

				case KeyEvent.KEYCODE_F8:
					return "KEY F8";

				case KeyEvent.KEYCODE_F9:
					return "KEY F9";

				case KeyEvent.KEYCODE_F10:
					return "KEY F10";

				case KeyEvent.KEYCODE_ALT_LEFT:
					return "KEY LEFT ALT";

				case KeyEvent.KEYCODE_ALT_RIGHT:
					return "KEY RIGHT ALT";

				case KeyEvent.KEYCODE_SHIFT_LEFT:
					return "KEY LEFT SHIFT";

				case KeyEvent.KEYCODE_SHIFT_RIGHT:
					return "KEY RIGHT SHIFT";

				case KeyEvent.KEYCODE_CTRL_LEFT:
					return "KEY LEFT CTRL";

				case KeyEvent.KEYCODE_CTRL_RIGHT:
					return "KEY RIGHT CTRL";

				default:
					return "KEY " + unicodename;	
			}
		}
		
		/**
		 * Takes the character the key produces under its current modifiers and upper-cases it, so
		 * both a and shift+a become "KEY A".
		 */
		public String keyEventToName(KeyEvent k) {
			
			return keyCodeToName(k.getKeyCode(), String.valueOf((char)k.getUnicodeChar( k.getMetaState())).toUpperCase());
		}

		/**
		 * Looks up every control, assigns its command id and initial visibility, and sets
		 * backgrounds. Every block that calls init() assigns buttonId first. Left and right pad
		 * copies share ids (S1/T1 9, A1/B1 2, D1/E1 3, G1/H1 4, J1/K1 5, R1/S2 21), so both sides
		 * issue the same commands.
		 */
		public void bindViews() {
			
				// touch/key controls
				touchModeButton = (SansationButton) findViewById(R.id.touchModeButton);
				touchModeButton.buttonId = buttonId18;
				touchModeButton.init();
				touchModeButton.setVisibility(View.VISIBLE);
				touchModeButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
				keyModeButton = (SansationButton) findViewById(R.id.keyModeButton);
				keyModeButton.buttonId = buttonId19;
				keyModeButton.init();
				keyModeButton.setVisibility(View.VISIBLE);
				keyModeButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
				newGameButton = (SansationButton) findViewById(R.id.newGameButton);
				newGameButton.buttonId = buttonId1;
				newGameButton.init();
				newGameButton.setVisibility(View.VISIBLE);
				newGameButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
				
				helpButton = (SansationButton) findViewById(R.id.helpButton);
				helpButton.buttonId = buttonId29;
				helpButton.init();
				helpButton.setVisibility(View.VISIBLE);
				helpButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));

				rightHandButton = (SansationButton) findViewById(R.id.rightHandButton);
				rightHandButton.buttonId = buttonId6;
				rightHandButton.init();
				rightHandButton.setVisibility(View.VISIBLE);
				rightHandButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
				leftHandButton = (SansationButton) findViewById(R.id.leftHandButton);
				leftHandButton.buttonId = buttonId7;
				leftHandButton.init();
				leftHandButton.setVisibility(View.VISIBLE);
				leftHandButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));

				optionsButton = (SansationButton) findViewById(R.id.optionsButton);
				optionsButton.buttonId = buttonId10;
				optionsButton.init();
				optionsButton.setVisibility(View.VISIBLE);
				optionsButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
				startGameButton = (SansationButton) findViewById(R.id.buttonPlay);
				startGameButton.buttonId = buttonId28;
				startGameButton.init();
				startGameButton.setVisibility(View.VISIBLE);
				startGameButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
				soundButton = (SansationButton) findViewById(R.id.soundButton);
				soundButton.buttonId = buttonId11;
				soundButton.init();
				soundButton.setVisibility(View.VISIBLE);
				soundButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
				exitButton = (SansationButton) findViewById(R.id.exitButton);
				exitButton.buttonId = buttonId8;
				exitButton.init();
				exitButton.setVisibility(View.VISIBLE);
				exitButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));

			// touch buttons
			gameButtonS1 = (GameButton) findViewById(R.id.buttonS1);
			gameButtonS1.buttonId = buttonId9;
			gameButtonS1.init();
			gameButtonS1.setVisibility(View.VISIBLE);
			gameButtonS1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));

			gameButtonT1 = (GameButton) findViewById(R.id.buttonT1);
			gameButtonT1.buttonId = buttonId9;
			gameButtonT1.init();
			gameButtonT1.setVisibility(View.VISIBLE);
			gameButtonT1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			// TRAP BUTTONS INV
			
			trapIcon = (GameButton) findViewById(R.id.buttonI2);
			trapIcon.buttonId = buttonId31;
			trapIcon.init();
			trapIcon.setVisibility(View.INVISIBLE);
			trapIcon.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			trapIconAlt = (GameButton) findViewById(R.id.buttonJ2);
			trapIconAlt.buttonId = buttonId31;
			trapIconAlt.init();
			trapIconAlt.setVisibility(View.INVISIBLE);
			trapIconAlt.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			trapText = (GameButton) findViewById(R.id.buttonL2);
			trapText.buttonId = buttonId32;
			trapText.init();
			trapText.setVisibility(View.VISIBLE);
			trapText.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			trapTextAlt = (GameButton) findViewById(R.id.buttonM2);
			trapTextAlt.buttonId = buttonId32;
			trapTextAlt.init();
			trapTextAlt.setVisibility(View.VISIBLE);
			trapTextAlt.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));

			gameButtonA1 = (GameButton) findViewById(R.id.buttonA1);
			gameButtonA1.buttonId = buttonId2;
			gameButtonA1.init();
			gameButtonA1.setVisibility(View.VISIBLE);
			gameButtonA1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			gameButtonD1 = (GameButton) findViewById(R.id.buttonD1);
			gameButtonD1.buttonId = buttonId3;
			gameButtonD1.init();
			gameButtonD1.setVisibility(View.VISIBLE);
			gameButtonD1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			gameButtonG1 = (GameButton) findViewById(R.id.buttonG1);
			gameButtonG1.buttonId = buttonId4;
			gameButtonG1.init();
			gameButtonG1.setVisibility(View.VISIBLE);
			gameButtonG1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));

			gameButtonJ1 = (GameButton) findViewById(R.id.buttonJ1);
			gameButtonJ1.buttonId = buttonId5;
			// J1 and K1 get their "?" text before init, unlike the other pad buttons.
			gameButtonJ1.setText("?");
			gameButtonJ1.init();
			gameButtonJ1.setVisibility(View.VISIBLE);
			gameButtonJ1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			gameButtonB1 = (GameButton) findViewById(R.id.buttonB1);
			gameButtonB1.buttonId = buttonId2;
			gameButtonB1.init();
			gameButtonB1.setVisibility(View.VISIBLE);
			gameButtonB1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));

			gameButtonE1 = (GameButton) findViewById(R.id.buttonE1);
			gameButtonE1.buttonId = buttonId3;
			gameButtonE1.init();
			gameButtonE1.setVisibility(View.VISIBLE);
			gameButtonE1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			gameButtonH1 = (GameButton) findViewById(R.id.buttonH1);
			gameButtonH1.buttonId = buttonId4;
			gameButtonH1.init();
			gameButtonH1.setVisibility(View.VISIBLE);
			gameButtonH1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			gameButtonK1 = (GameButton) findViewById(R.id.buttonK1);
			gameButtonK1.buttonId = buttonId5;
			gameButtonK1.setText("?");
			gameButtonK1.init();
			gameButtonK1.setVisibility(View.VISIBLE);
			gameButtonK1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			extraButtonA = (GameButton) findViewById(R.id.extraButtonA);
			extraButtonB = (GameButton) findViewById(R.id.extraButtonB);
			
			// These two buttons get no id and no init; they are only hidden and blanked.
			hiddenButtonA = (SansationButton) findViewById(R.id.hiddenButtonA);
			hiddenButtonA.setVisibility(View.INVISIBLE);
			hiddenButtonA.setText("");
			
			hiddenButtonC = (SansationButton) findViewById(R.id.hiddenButtonC);
			hiddenButtonC.setVisibility(View.INVISIBLE);
			hiddenButtonC.setText("");

			musicButton = (SansationButton) findViewById(R.id.musicButton);
			musicButton.buttonId = buttonId17;
			musicButton.init();
			musicButton.setVisibility(View.VISIBLE);
			musicButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
			// The key buttons start with the default labels; loadKeyBindings replaces them later
			// when a profile exists.
			keyUpButton = (SansationButton) findViewById(R.id.keyUpButton);
			keyUpButton.buttonId = buttonId13;
			keyUpButton.init();
			keyUpButton.setVisibility(View.VISIBLE);
			keyUpButton.setText(keyUpLabel);
			keyUpButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			
			keyDownButton = (SansationButton) findViewById(R.id.keyDownButton);
			keyDownButton.buttonId = buttonId14;
			keyDownButton.init();
			keyDownButton.setVisibility(View.VISIBLE);
			keyDownButton.setText(keyDownLabel);
			keyDownButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));
			
			keyRightButton = (SansationButton) findViewById(R.id.keyRightButton);
			keyRightButton.buttonId = buttonId15;
			keyRightButton.init();
			keyRightButton.setVisibility(View.VISIBLE);
			keyRightButton.setText(keyRightLabel);
			keyRightButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));

			keyLeftButton = (SansationButton) findViewById(R.id.keyLeftButton);
			keyLeftButton.buttonId = buttonId16;
			keyLeftButton.init();
			keyLeftButton.setVisibility(View.VISIBLE);
			keyLeftButton.setText(keyLeftLabel);
			keyLeftButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));

			keyTrapButton = (SansationButton) findViewById(R.id.keyTrapButton);
			keyTrapButton.buttonId = buttonId20;
			keyTrapButton.init();
			keyTrapButton.setVisibility(View.VISIBLE);
			keyTrapButton.setText(keyTrapLabel);
			keyTrapButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.textOnLight));

			resumeButton = (SansationButton) findViewById(R.id.resumeButton);
			resumeButton.buttonId = buttonId12;
			resumeButton.init();
			resumeButton.setVisibility(View.VISIBLE);
			resumeButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
			pauseButton = (SansationButton) findViewById(R.id.pauseButton);
			pauseButton.buttonId = buttonId34;
			pauseButton.init();
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
			muteButton = (SansationButton) findViewById(R.id.muteButton);
			muteButton.buttonId = buttonId33;
			muteButton.init();
			muteButton.setVisibility(View.VISIBLE);
			muteButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));

				// play game
			playButton = (SansationButton) findViewById(R.id.playButton);
			// The play button keeps whatever background the layout gives it; no drawable is set
			// here.
			playButton.buttonId = buttonId27;
			playButton.init();
			playButton.setVisibility(View.VISIBLE);
				
			musicToggleButton = (SansationButton) findViewById(R.id.musicToggleButton);
			musicToggleButton.buttonId = buttonId36;
			musicToggleButton.init();
			musicToggleButton.setVisibility(View.VISIBLE);
			musicToggleButton.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
			
			hiddenButtonB = (SansationButton) findViewById(R.id.hiddenButtonB);
			hiddenButtonB.buttonId = buttonId35;
			hiddenButtonB.init();
			// GONE, so this button takes no layout space until it is shown.
			hiddenButtonB.setVisibility(View.GONE);
			hiddenButtonB.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb1, null));
		
			// stats
			levelText = (TextView) findViewById(R.id.levelText);
			scoreText = (TextView) findViewById(R.id.scoreText);
		
			gameButtonW1 = (GameButton) findViewById(R.id.buttonW1);
			gameButtonW1.buttonId = buttonId24;
			gameButtonW1.init();
			gameButtonW1.setVisibility(View.VISIBLE);
			
			gameButtonU1 = (GameButton) findViewById(R.id.buttonU1);
			gameButtonU1.buttonId = buttonId23;
			gameButtonU1.init();
			gameButtonU1.setVisibility(View.VISIBLE);
			
			gameButtonA2 = (GameButton) findViewById(R.id.buttonA2);
			gameButtonA2.buttonId = buttonId26;
			gameButtonA2.init();
			gameButtonA2.setVisibility(View.VISIBLE);
			
			gameButtonY1 = (GameButton) findViewById(R.id.buttonY1);
			gameButtonY1.buttonId = buttonId25;
			gameButtonY1.init();
			gameButtonY1.setVisibility(View.VISIBLE);
			
			gameButtonR1 = (GameButton) findViewById(R.id.buttonR1);
			gameButtonR1.buttonId = buttonId21;
			gameButtonR1.init();
			gameButtonR1.setVisibility(View.VISIBLE);
			gameButtonR1.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));
			
			gameButtonS2 = (GameButton) findViewById(R.id.buttonS2);
			gameButtonS2.buttonId = buttonId21;
			gameButtonS2.init();
			gameButtonS2.setVisibility(View.VISIBLE);
			gameButtonS2.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_artboard_3, null));

			// logo
			partnerLogo = (ImageView) findViewById(R.id.partner_logo);
			// A tap logs an analytics event, then opens the store page for the given id.
			partnerLogo.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { logEvent("partner_googleplay_click"); openStorePage("partner.example"); }});

			// These fields point at the same four layouts that showTouchControls and
			// showKeyControls look up by id.
			playControls = findViewById(R.id.playControls);
			dPad = findViewById(R.id.leftScreenSideRelativeLayout);
			dPadAlt = findViewById(R.id.rightScreenSideRelativeLayout);
			sideButtons = findViewById(R.id.rightScreenSideRelativeLayout1);
			sideButtonsAlt = findViewById(R.id.gamePadRelativeLayout);
			scoreTextAlt = (TextView) findViewById(R.id.scoreTextAlt);
		}
		
		/**
		 * Tries the store app through the market scheme first; any exception falls back to the
		 * store web page, and a failure there is ignored, so the call never throws.
		 */
		private void openStorePage(String item_id) {
			
			try {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item_id)));
				
			} catch (Exception e1) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + item_id)));
					
				} catch (Exception e2) {

				}
			}
		}
		
		/**
		 * Builds every sprite once from scale; at scale 4 it gives boardPixels 256, ammo bar 128,
		 * status height 72, frame 8, health bar 72, icon 96, ammo step 16 and health step 12. All
		 * lists are only appended to, so it must run once per activity; a second run would double
		 * the frame lists and push new colours to the front of ghostColors.
		 */
		public void buildGameBoard() {

			boardPixels = cellSize * scale;
			ammoBarSize = 32 * scale;
			statusHeight = 18 * scale;
			frameWidth = 2 * scale;
			healthBarSize = 18 * scale;
			healthIconSize = 24 * scale;
			
			// Adding at index 0 and then 1 builds the list in ghost-type order; reversing the two
			// calls would throw, because index 1 does not exist in an empty list.
			ghostColors.add(ammoGhostType, ammoGhostColor);
			ghostColors.add(healthGhostType, healthGhostColor);
			
			leftBackdrop = new MirroredBackdropBitmap(boardPixels, boardPixels, scale);
			rightBackdrop = new BackdropBitmap(boardPixels, boardPixels, scale);
			
			ammoFrameStep = ammoBarSize/barCount;
				
			// The inclusive bound gives barCount + 1 frames; at scale 4 their fill values are 0,
			// 16, 32 and so on up to 128.
			for(int i = 0; i <= barCount; i++) {
				
				ammoFrames.add(new BarFrame(statusHeight, ammoBarSize, ammoFrameStep * i, frameWidth, highlightColor));
			}

			healthFrameStep = healthBarSize/statusCount;
				
			// Inclusive again: seven frames at scale 4 with fill values 0, 12, up to 72.
			for(int i = 0; i <= statusCount; i++) {
				
				healthFrames.add(new StatusFrame(healthBarSize, healthFrameStep * i, healthIconSize, scale));
			}
			
			mazeLayer = new MazeBitmap(boardPixels, boardPixels, scale);
				
			faceWidth = 32 * scale;
			faceHeight = 40 * scale;	
			
			// For each ghost type, the four sprites differ only in the first direction argument;
			// the other four direction arguments are always east, south, west, north, and the
			// colour is ghostColors[i]. add(i, ...) appends, since each list holds exactly i
			// entries at that point.
			for(int i = 0; i < ghostTypeCount; i++) {
				
				ghostEastFrames.add(i, new DiceFaceBitmap(faceWidth, faceHeight, scale, directionEast, directionEast, directionSouth, directionWest, directionNorth, ghostColors.get(i)));
				ghostWestFrames.add(i, new DiceFaceBitmap(faceWidth, faceHeight, scale, directionWest, directionEast, directionSouth, directionWest, directionNorth, ghostColors.get(i)));
				ghostNorthFrames.add(i, new DiceFaceBitmap(faceWidth, faceHeight, scale, directionNorth, directionEast, directionSouth, directionWest, directionNorth, ghostColors.get(i)));
				ghostSouthFrames.add(i, new DiceFaceBitmap(faceWidth, faceHeight, scale, directionSouth, directionEast, directionSouth, directionWest, directionNorth, ghostColors.get(i)));
			}	

			dialWidth = 48 * scale;
			dialHeight = 48 * scale;

			// With playerFrameCount 1 this runs once, filling ten lists with one frame each: five
			// facings in "#1E90FF" and the same five in highlightColor, where centre uses
			// directionCentre as the first argument.
			for(int i = 0; i < playerFrameCount; i++) {

				playerFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionCentre, directionEast, directionSouth, directionWest, directionNorth, directionCentre, "#1E90FF"));
				playerEastFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionEast, directionEast, directionSouth, directionWest, directionNorth, directionCentre, "#1E90FF"));
				playerWestFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionWest, directionEast, directionSouth, directionWest, directionNorth, directionCentre, "#1E90FF"));
				playerNorthFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionNorth, directionEast, directionSouth, directionWest, directionNorth, directionCentre, "#1E90FF"));
				playerSouthFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionSouth, directionEast, directionSouth, directionWest, directionNorth, directionCentre, "#1E90FF"));
				playerChargedFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionCentre, directionEast, directionSouth, directionWest, directionNorth, directionCentre, highlightColor));
				playerEastChargedFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionEast, directionEast, directionSouth, directionWest, directionNorth, directionCentre, highlightColor));
				playerWestChargedFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionWest, directionEast, directionSouth, directionWest, directionNorth, directionCentre, highlightColor));
				playerNorthChargedFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionNorth, directionEast, directionSouth, directionWest, directionNorth, directionCentre, highlightColor));
				playerSouthChargedFrames.add(new DialBitmap(dialWidth, dialHeight, playerFrameCount, i, scale, directionSouth, directionEast, directionSouth, directionWest, directionNorth, directionCentre, highlightColor));
			}
			
			growthView = new GrowthView(this);
			// The generated image is passed to every tile bitmap below.
			growthView.generatePattern(cellSize, 5, scale);

			topTileSet = new TileSet(this);
            // Both tile sets use cell 64, 64/8 = 8 and 64/2 = 32; only the two colours differ, and
            // the second set feeds visitedTileBitmaps.
            topTileSet.build(cellSize, cellSize/8, cellSize/2, "#708090", "#2F4F4F", scale);
                    
			bottomTileSet = new TileSet(this);
            bottomTileSet.build(cellSize, cellSize/8, cellSize/2, highlightColor, "#8B4513", scale);
			
			// Indices 0 to 15 go to CornerTileBitmap as its second argument, and the entry at
			// index i of each list is built from the same i.
			for(int i = 0; i < 16; i++) {
				
				tileBitmaps.add(i, new CornerTileBitmap(boardPixels, i, directionEast, directionSouth, directionWest, directionNorth, "#708090", growthView.image, topTileSet.tiles, scale));
				visitedTileBitmaps.add(i, new CornerTileBitmap(boardPixels, i, directionEast, directionSouth, directionWest, directionNorth, highlightColor, growthView.image, bottomTileSet.tiles, scale));
			}
		}
	}
