/*
 * Routes the touches and clicks of a layout button to the shared MainActivity.instance, choosing
 * the action by comparing buttonId with the activity's buttonId fields. Direction buttons act in
 * onTouch: they set playerDirection while held, and on release they leave pendingMove behind so
 * GameEngine's frame can finish a step between cells. GameEngine also calls directionOf to turn
 * that id into a direction. Every other button acts in onClick, which starts levels, toggles
 * sub-menus, rebinding, music, pause and trap placement by writing fields or calling methods on
 * the activity.
 */
package Gomb;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import hu.jaltatix.pacmazeghosthunt.MainActivity;
import hu.jaltatix.pacmazeghosthunt.R;

// A button of the layouts; init() joins it to the action of its buttonId.
public class SansationButton extends AppCompatButton implements View.OnClickListener, View.OnTouchListener {

		/**
		 * Both listeners compare this against the activity's ids on every event, so it must be set
		 * before the button is used.
		 */
		public int buttonId = 0;

		public SansationButton(Context context, AttributeSet attrs) {

			super(context, attrs);
		}

		/**
		 * Registers this object as its own click and touch listener; buttonId should already be
		 * set, because the listeners read it on each event.
		 */
		public void init() {

			setOnClickListener(this);
			setOnTouchListener(this);
		}

		// the direction buttons (the key pads' and the touch pad's) act while held, like handleKeyDown and handleKeyUp
		public boolean onTouch(View v, MotionEvent event) {

			MainActivity a = MainActivity.instance;
			int direction = directionOf(a, buttonId);

			// Returning false for buttons that are not directions lets the view handle the touch
			// normally, so their clicks still reach onClick.
			if(direction == 0) {

				return false;
			}

			if(event.getAction() == MotionEvent.ACTION_DOWN) {

				a.playerDirection = direction;

			} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

				a.playerDirection = 0;
				a.pendingMove = buttonId;
			}
			// Returning true consumes every touch of a direction button, including moves, so these
			// buttons never reach onClick.
			return true;
		}

		// the direction that a direction button's or key's id moves in, or 0
		public static int directionOf(MainActivity a, int id) {

			// Each direction has two ids, one per button set, and an id matching none of them
			// gives 0. For example, buttonId24 gives directionSouth, as buttonId3 does.
			if(id == a.buttonId2 || id == a.buttonId23) {

				return a.directionNorth;

			} else if(id == a.buttonId3 || id == a.buttonId24) {

				return a.directionSouth;

			} else if(id == a.buttonId4 || id == a.buttonId25) {

				return a.directionWest;

			} else if(id == a.buttonId5 || id == a.buttonId26) {

				return a.directionEast;
			}
			return 0;
		}

		public void onClick(View v) {

			MainActivity a = MainActivity.instance;

			// Buttons 1 and 28 both restart from level 1, while 27 continues with the level after
			// the current one, e.g. from level 3 to level 4.
			if(buttonId == a.buttonId1 || buttonId == a.buttonId28) {

				a.game.startLevel(1);

			} else if(buttonId == a.buttonId27) {

				a.game.startLevel(a.game.level + 1);

			} else if(buttonId == a.buttonId29) {

				showSubMenu(a.menuView3);

			} else if(buttonId == a.buttonId10) {

				showSubMenu(a.menuView2);

			} else if(buttonId == a.buttonId11) {

				showSubMenu(a.menuView4);

			} else if(buttonId == a.buttonId8) {

				a.exitApp();

			} else if(buttonId == a.buttonId6) {

				// The hand choice updates the toggles first and is then saved with the rest of the
				// bindings.
				a.rightHanded = true;
				a.updateMenuToggles();
				a.saveKeyBindings();

			} else if(buttonId == a.buttonId7) {

				a.rightHanded = false;
				a.updateMenuToggles();
				a.saveKeyBindings();

			} else if(buttonId == a.buttonId18) {

				a.showTouchControls();
				a.saveKeyBindings();

			} else if(buttonId == a.buttonId19) {

				a.showKeyControls();
				a.saveKeyBindings();

			} else if(buttonId == a.buttonId13) {

				rebind(a, a.modeUp);

			} else if(buttonId == a.buttonId14) {

				rebind(a, a.modeDown);

			} else if(buttonId == a.buttonId15) {

				rebind(a, a.modeRight);

			} else if(buttonId == a.buttonId16) {

				rebind(a, a.modeLeft);

			} else if(buttonId == a.buttonId20) {

				rebind(a, a.modeTrap);

			} else if(buttonId == a.buttonId17) {

				musicOn(a);

			} else if(buttonId == a.buttonId33) {

				musicOff(a);

			} else if(buttonId == a.buttonId36) {

				if(a.musicEnabled) {
					musicOff(a);
				} else {
					musicOn(a);
				}

			} else if(buttonId == a.buttonId21) {

				a.toggleButtonLayout();

			} else if(buttonId == a.buttonId31) {

				// Only flags the trap; the engine's next frame places it on the UI thread and
				// clears the flag, so several clicks before one frame place a single trap.
				a.pendingTrap = a.buttonId31;

			} else if(buttonId == a.buttonId34) {

				// Clearing running stops the engine loop from posting frames until the resume
				// button sets it again.
				a.game.running = false;
				a.game.playing = false;
				a.menuView5.setVisibility(View.VISIBLE);

			} else if(buttonId == a.buttonId12) {

				// The pause menu is hidden before running is set, so frames restart with the menu
				// already gone.
				a.menuView5.setVisibility(View.INVISIBLE);
				a.game.playing = true;
				a.game.running = true;
			}
		}

		// shows one sub-menu beside the main menu, or hides it when it shows already
		void showSubMenu(View menu) {

			MainActivity a = MainActivity.instance;
			// Visibility is read before all three menus are hidden, so a click on the button of an
			// open menu closes it instead of reopening it.
			boolean shown = menu.getVisibility() == View.VISIBLE;

			a.menuView2.setVisibility(View.INVISIBLE);
			a.menuView3.setVisibility(View.INVISIBLE);
			a.menuView4.setVisibility(View.INVISIBLE);

			if(!shown) {
				menu.setVisibility(View.VISIBLE);
			}
		}

		// marks this key button; dispatchKeyEvent binds the next key pressed
		void rebind(MainActivity a, int mode) {

			// The activity's styling runs before this button's own background and text colour are
			// set, so this button keeps the highlight.
			a.applyButtonStyle();
			setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.buttonbackgroundb2, null));
			setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textOnDark));
			a.rebindMode = mode;
		}

		// music on: the tracks that were playing go on
		void musicOn(MainActivity a) {

			a.musicEnabled = true;
			a.resumeMusic();
		}

		// music off: the tracks playing pause and are marked to go on later
		void musicOff(MainActivity a) {

			a.musicEnabled = false;
			// Only tracks that were actually paused get marked to resume; a null or stopped player
			// leaves its flag as it was.
			if(pause(a.musicPlayer1)) {
				a.resumeTrack1 = true;
			}
			if(pause(a.musicPlayer2)) {
				a.resumeTrack2 = true;
			}
			if(pause(a.musicPlayer3)) {
				a.resumeTrack3 = true;
			}
			if(pause(a.musicPlayer4)) {
				a.resumeTrack4 = true;
			}
		}

		/**
		 * Returns true only when the player exists and was playing, so musicOff marks just those
		 * tracks.
		 */
		boolean pause(MediaPlayer player) {

			if(player != null && player.isPlaying()) {
				player.pause();
				return true;
			}
			return false;
		}
	}
