/*
 * Drives MainActivity under Robolectric the way a user would, through clicks, key events and
 * touches, on a landscape 800 by 480 dp screen with native graphics. Every activity comes from
 * launch(), which records it so that stopEngines can halt its game engine after the test, and
 * mainMenu() builds on launch() by tapping Start. The click, press, text, lit and hold helpers
 * turn each user action into assertions on the views and on the activity's fields. Several tests
 * launch a second activity to start over from a fresh state, and one uses it to check which
 * settings a new launch keeps.
 */
package hu.jaltatix.pacmazeghosthunt;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens before play, tried as a user would: loading view, main menu and its sub-menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScreensTest {

	/**
	 * Ordered up, down, left, right, trap; the rebinding test pairs index i here with keys[i] and
	 * labels[i], so all three arrays must keep the same order.
	 */
	static final int[] KEY_BUTTONS = {R.id.keyUpButton, R.id.keyDownButton, R.id.keyLeftButton, R.id.keyRightButton, R.id.keyTrapButton};

	/**
	 * Holds every activity launched in the current test, second ones included, so stopEngines
	 * reaches them all; JUnit makes a new test instance per method, so the list starts empty each
	 * time.
	 */
	final List<MainActivity> launched = new ArrayList<>();

	MainActivity launch() {
		// setup() takes the activity through create, start and resume until it is visible.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		launched.add(a);
		// Runs the tasks the launch queued on the main looper, so the views are settled before the
		// first assertion.
		shadowOf(getMainLooper()).idle();
		return a;
	}

	/** Stops the engines started here, so no frame of theirs runs in a later test. */
	@After
	public void stopEngines() {
		for (MainActivity a : launched) {
			a.game.running = false;
			a.gameThread.interrupt();
		}
	}

	/** Launches and taps Start: the main menu shows. */
	MainActivity mainMenu() {
		MainActivity a = launch();
		click(a, R.id.button_start);
		return a;
	}

	static void click(MainActivity a, int id) {
		// A hidden button fails here instead of being clicked, and performClick returns false when
		// no click listener is set, so a button without a handler fails too.
		assertTrue(a.findViewById(id).isShown());
		assertTrue(a.findViewById(id).performClick());
	}

	static void press(MainActivity a, int keyCode) {
		// Sends down then up, a full key press; where a test needs the key to stay held, it
		// dispatches only the down event itself.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static String text(MainActivity a, int id) {
		// The id must name a TextView or a subclass such as Button, or the cast throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A chosen (or plain) button is lit: the amber background and dark text; a marked one is dark. */
	static boolean lit(MainActivity a, int id) {
		TextView b = a.findViewById(id);
		// The reference colour is the one buttonbackgroundb1 declares, read from a fresh drawable
		// rather than from any button.
		int plain = ((GradientDrawable) a.getDrawable(R.drawable.buttonbackgroundb1)).getColor().getDefaultColor();
		// Backgrounds are compared by the default colour of their ColorStateList, and the text
		// colour must match as well.
		return ((GradientDrawable) b.getBackground()).getColor().getDefaultColor() == plain
			&& b.getCurrentTextColor() == a.getColor(R.color.textOnLight);
	}

	/** Holds the button down: the direction it sets while held. */
	static int hold(MainActivity a, int id) {
		View b = a.findViewById(id);
		assertTrue(b.isShown());
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, the up comes 100 ms later, and both land at (1,1)
		// inside the button, so the button itself handles them.
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		int held = a.playerDirection;
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
		// The release must reset the direction to 0, so no direction outlives the touch.
		assertEquals(0, a.playerDirection);
		return held;
	}

	@Test
	public void launchShowsLoadingAndStartShowsMainMenu() throws Exception {
		MainActivity a = launch();
		// The loading view offers Start, Quit and Privacy, and the menu stays hidden until Start.
		assertEquals("Start", text(a, R.id.button_start));
		assertEquals("Quit", text(a, R.id.button_quit));
		assertEquals("Privacy", text(a, R.id.button_privacy));
		assertFalse(a.menuView1.isShown());
		Launch.save(a, "loading");

		click(a, R.id.button_start);
		assertFalse(a.loadingView.isShown());
		for (int id : new int[] {R.id.newGameButton, R.id.optionsButton, R.id.helpButton, R.id.soundButton, R.id.exitButton}) {
			assertTrue(a.findViewById(id).isShown());
		}
		Launch.save(a, "mainmenu");
	}

	@Test
	public void backLeavesTheAppFromTheMenusAndFromPlay() {
		MainActivity a = mainMenu();
		press(a, KeyEvent.KEYCODE_BACK);
		// Back on the main menu finishes the activity.
		assertTrue(a.isFinishing());

		MainActivity b = mainMenu();
		// A fresh activity covers the in-play case, since a is already finishing.
		click(b, R.id.newGameButton);
		press(b, KeyEvent.KEYCODE_BACK);
		assertTrue(b.isFinishing());
	}

	@Test
	public void quitPrivacyAndPartnerLogo() {
		MainActivity a = launch();
		click(a, R.id.button_privacy);
		// Robolectric records started activities instead of opening them; this takes the VIEW
		// intent Privacy sent for the policy page.
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://privacy.example/a_privacypolicy/", browser.getDataString());

		click(a, R.id.partner_logo);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=partner.example", store.getDataString());

		// ShadowProcess only records the kill, so it can be checked before and after Quit; the
		// first check shows the earlier taps killed nothing.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		click(a, R.id.button_quit);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void controlModesShowTheirPadsAndThePadsMove() throws Exception {
		MainActivity a = mainMenu();
		click(a, R.id.optionsButton);
		click(a, R.id.touchModeButton);
		// Touch mode hides both pads while keeping their space (INVISIBLE, not GONE), swaps the
		// side-button rows and lights its own button only.
		assertEquals(a.controlTouch, a.controlMode);
		assertEquals(View.INVISIBLE, a.dPad.getVisibility());
		assertEquals(View.INVISIBLE, a.dPadAlt.getVisibility());
		assertEquals(View.GONE, a.sideButtons.getVisibility());
		assertEquals(View.VISIBLE, a.sideButtonsAlt.getVisibility());
		assertTrue(lit(a, R.id.touchModeButton));
		assertFalse(lit(a, R.id.keyModeButton));
		Launch.save(a, "options");
		// Tapping Options a second time closes its sub-menu.
		click(a, R.id.optionsButton);
		assertFalse(a.menuView2.isShown());
		click(a, R.id.newGameButton);
		// Each of the four touch-layout buttons sets its own direction while held.
		assertEquals(a.directionNorth, hold(a, R.id.buttonU1));
		assertEquals(a.directionSouth, hold(a, R.id.buttonW1));
		assertEquals(a.directionWest, hold(a, R.id.buttonY1));
		assertEquals(a.directionEast, hold(a, R.id.buttonA2));

		MainActivity b = mainMenu();
		click(b, R.id.optionsButton);
		click(b, R.id.keyModeButton);
		assertEquals(b.controlKeys, b.controlMode);
		// Key mode shows both pads and the first side-button row and removes the touch row
		// entirely.
		assertEquals(View.VISIBLE, b.dPad.getVisibility());
		assertEquals(View.VISIBLE, b.dPadAlt.getVisibility());
		assertEquals(View.VISIBLE, b.sideButtons.getVisibility());
		assertEquals(View.GONE, b.sideButtonsAlt.getVisibility());
		assertTrue(lit(b, R.id.keyModeButton));
		assertFalse(lit(b, R.id.touchModeButton));
		click(b, R.id.newGameButton);
		// Two distinct buttons, buttonA1 and buttonB1, both steer north.
		assertEquals(b.directionNorth, hold(b, R.id.buttonA1));
		assertEquals(b.directionNorth, hold(b, R.id.buttonB1));
	}

	@Test
	public void handButtonsSwitchTheToggles() {
		MainActivity a = mainMenu();
		click(a, R.id.optionsButton);
		// The hand buttons act as one toggle: after each tap only the chosen one is lit and
		// rightHanded follows it.
		click(a, R.id.leftHandButton);
		assertFalse(a.rightHanded);
		assertTrue(lit(a, R.id.leftHandButton));
		assertFalse(lit(a, R.id.rightHandButton));

		click(a, R.id.rightHandButton);
		assertTrue(a.rightHanded);
		assertTrue(lit(a, R.id.rightHandButton));
		assertFalse(lit(a, R.id.leftHandButton));
	}

	@Test
	public void eachKeyButtonRebindsItsKeyAndTheNextLaunchKeepsThem() {
		MainActivity a = mainMenu();
		click(a, R.id.optionsButton);
		// With Options open but no key button chosen, a key press rebinds nothing, so the up and
		// trap labels keep their defaults.
		press(a, KeyEvent.KEYCODE_Q);
		assertEquals("KEY UP", text(a, R.id.keyUpButton));
		assertEquals("KEY SPACE", text(a, R.id.keyTrapButton));

		int[] keys = {KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_ENTER};
		String[] labels = {"KEY W", "KEY S", "KEY A", "KEY D", "KEY ENTER"};
		for (int i = 0; i < 5; i++) {
			// Choosing button i marks it, so it alone is unlit, and the next key press binds to
			// it; for i = 0, W gives the label KEY W.
			click(a, KEY_BUTTONS[i]);
			for (int j = 0; j < 5; j++) {
				assertEquals(i != j, lit(a, KEY_BUTTONS[j]));
			}
			press(a, keys[i]);
			assertEquals(labels[i], text(a, KEY_BUTTONS[i]));
		}
		// the rebinding has ended: a later key changes no binding, and no key button stays marked
		press(a, KeyEvent.KEYCODE_Z);
		for (int j = 0; j < 5; j++) {
			assertEquals(labels[j], text(a, KEY_BUTTONS[j]));
			assertTrue(lit(a, KEY_BUTTONS[j]));
		}
		// These are set on the first activity so the second launch can show that they are kept.
		click(a, R.id.touchModeButton);
		click(a, R.id.leftHandButton);

		MainActivity b = mainMenu();
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], text(b, KEY_BUTTONS[i]));
		}
		assertEquals(b.controlTouch, b.controlMode);
		assertEquals(View.VISIBLE, b.sideButtonsAlt.getVisibility());
		assertFalse(b.rightHanded);
		assertTrue(lit(b, R.id.leftHandButton));

		// the new keys play: W moves up, Enter places a trap
		click(b, R.id.newGameButton);
		// Only down events are sent, so no release comes before the direction and the trap are
		// read.
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
		assertEquals(b.directionNorth, b.playerDirection);
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(b.buttonId31, b.pendingTrap);
	}

	@Test
	public void padButtonsSwitchLargeAndSmallPads() throws Exception {
		MainActivity a = mainMenu();
		click(a, R.id.newGameButton);
		View left = a.dPad, right = a.dPadAlt;
		// getDimension returns pixels as a float, cast down here to compare with the integer
		// layout params.
		int large = (int) a.getResources().getDimension(R.dimen.large_pad_sq);
		int smallW = (int) a.getResources().getDimension(R.dimen.small_pad_width);
		int smallH = (int) a.getResources().getDimension(R.dimen.small_pad_height);
		// the launch sets the small pads
		assertEquals(smallW, left.getLayoutParams().width);
		// Only the left pad's width and the right pad's height are checked for the launch state.
		assertEquals(smallH, right.getLayoutParams().height);

		// buttonR1 turns both pads into squares of large_pad_sq on each side.
		click(a, R.id.buttonR1);
		for (View pad : new View[] {left, right}) {
			assertEquals(large, pad.getLayoutParams().width);
			assertEquals(large, pad.getLayoutParams().height);
		}
		// the touch layout's button does the same
		a.findViewById(R.id.buttonS2).performClick();
		for (View pad : new View[] {left, right}) {
			assertEquals(smallW, pad.getLayoutParams().width);
			assertEquals(smallH, pad.getLayoutParams().height);
		}
	}

	@Test
	public void helpSoundAndExit() throws Exception {
		MainActivity a = mainMenu();
		click(a, R.id.helpButton);
		// Help opens menuView3.
		assertTrue(a.menuView3.isShown());
		Launch.save(a, "help");

		// the main menu stays usable: it switches the sub-menu, and its button closes it again
		click(a, R.id.soundButton);
		assertFalse(a.menuView3.isShown());
		assertTrue(a.menuView4.isShown());
		Launch.save(a, "sound");
		click(a, R.id.soundButton);
		assertFalse(a.menuView4.isShown());

		// As with Quit, the kill is only recorded, and checked before Exit to tie it to that tap.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		click(a, R.id.exitButton);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void soundTurnsMusicOffAndOn() {
		// Gives every data source an empty MediaInfo, so ShadowMediaPlayer accepts whatever
		// sources the activity sets on its players.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity a = mainMenu();
		click(a, R.id.soundButton);
		// Mute clears musicEnabled, and a game started afterwards leaves the music player idle.
		click(a, R.id.muteButton);
		assertFalse(a.musicEnabled);
		click(a, R.id.newGameButton);
		assertFalse(a.musicPlayer1.isPlaying());
		click(a, R.id.pauseButton);

		MainActivity b = mainMenu();
		click(b, R.id.soundButton);
		// The toggle turns music off, and the Music button turns it back on, so the new game
		// starts its player.
		click(b, R.id.musicToggleButton);
		assertFalse(b.musicEnabled);
		click(b, R.id.musicButton);
		assertTrue(b.musicEnabled);
		click(b, R.id.newGameButton);
		assertTrue(b.musicPlayer1.isPlaying());

		// Going away and back goes on with the same players; closing the app releases them.
		MediaPlayer playing = b.musicPlayer1;
		getInstrumentation().callActivityOnPause(b);
		getInstrumentation().callActivityOnResume(b);
		assertSame(playing, b.musicPlayer1);
		assertTrue(playing.isPlaying());
		getInstrumentation().callActivityOnDestroy(b);
		// Releasing a shadowed player moves it to END, so this state shows that destroy released
		// the same player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}
}
