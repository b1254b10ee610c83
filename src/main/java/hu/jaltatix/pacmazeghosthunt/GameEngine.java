/*
 * startLevel, called from button clicks, rebuilds the level through prepare, resets the play
 * screen and the music track, and sets playing and running last. run is a background loop that
 * posts the frame runnable to the UI thread about every 16 ms, but only while running is true and
 * no earlier frame is pending. frameWaiting is set before each post and cleared at the end of
 * frame, so frames never pile up. Each frame reads the input that buttons and keys leave on
 * MainActivity, moves the player, places traps, updates and draws MazeGame into the game canvas,
 * and hands a finished level or a game over to the activity.
 */
package hu.jaltatix.pacmazeghosthunt;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import Gomb.SansationButton;
import app.bitmap.MazeGame;
import maze.Maze;
import maze.Rect2;

/**
 * Builds each level and runs the game loop on its own thread. Every frame runs on the UI thread,
 * because MazeGame touches views and shows toasts; no new frame is posted while the last one waits.
 */
public class GameEngine implements Runnable {

	/**
	 * score matches MazeGame's count of cells still to visit when a level starts; level sets the
	 * maze size and the track choice.
	 */
	public int score = 0, level = 1;
	/**
	 * Volatile because the UI thread writes them and the loop thread reads them; running controls
	 * both posting frames and the work done inside each frame.
	 */
	public volatile boolean playing = false, running = false;
	public MazeGame mazeGame;

	private Context context;
	private MainActivity activity;
	private int screenWidth, screenHeight, scale;
	/**
	 * True from posting a frame until it has finished, so the loop has at most one frame queued.
	 */
	private volatile boolean frameWaiting = false;

	public GameEngine(Context context, MainActivity activity, int screenWidth, int screenHeight, int scale) {
		this.context = context;
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.scale = scale;
	}

	/**
	 * Builds the current level: a maze whose cells become the game's tiles, the player centred on
	 * his start cell, and the ghosts. Half of the cells must be visited; score counts them down.
	 */
	public void prepare() {
		// Example: level 1 gives an 8 by 8 maze and level 3 a 12 by 12 one, so each level adds two
		// columns and two rows.
		int columns = 6 + 2 * level;
		int rows = 6 + 2 * level;
		Maze maze = new Maze(columns, rows, 1, 2, 4, 8, screenWidth, screenHeight, activity.boardPixels);

		mazeGame = new MazeGame(context, activity, maze.getCells(), activity.boardPixels, level, columns, columns, rows, screenWidth, screenHeight, scale, scale, level + 1);

		// The start cell's bounds hold the scroll that centres it and its pixel position.
		maze.placeId(1, columns / 2, rows / 2);
		Rect2 start = maze.getCellBounds(1);
		mazeGame.setScroll(start.getX(), start.getY());
		mazeGame.setMoveX(start.getWidth());
		mazeGame.setMoveY(start.getHeight());
		// The player starts on the centre cell, the same cell whose bounds set the scroll; at
		// level 1 that is cell 4, 4.
		mazeGame.initPlayer(20, columns / 2, rows / 2);

		// Example: level 1 has 8 times 8 cells, so 32 must be visited; both sides are always even,
		// so the product is never odd.
		score = mazeGame.score = mazeGame.requiredCount = columns * rows / 2;
	}

	/**
	 * Starts the given level and shows the play screen with the controls of the chosen mode.
	 */
	public void startLevel(int level) {
		// level is stored before prepare because prepare reads it for the maze size.
		this.level = level;
		prepare();

		activity.hideAllViews();
		activity.levelText.setText(String.valueOf(level));
		mazeGame.updateScoreText();
		activity.trapIcon.setVisibility(View.GONE);
		activity.trapIconAlt.setVisibility(View.GONE);
		activity.trapText.setVisibility(View.GONE);
		activity.trapTextAlt.setVisibility(View.GONE);
		activity.playControls.setVisibility(View.VISIBLE);
		activity.updateControlMode();
		activity.pauseButton.setVisibility(View.VISIBLE);

		// Each level plays one of the four tracks in turn.
		for (MediaPlayer player : new MediaPlayer[] {activity.musicPlayer1, activity.musicPlayer2, activity.musicPlayer3, activity.musicPlayer4}) {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		}
		// Example: level 5 gives 5 % 4 = 1, track 1, and level 4 gives 0, track 4, so the tracks
		// cycle from 1 to 4.
		activity.resumeTrack1 = level % 4 == 1;
		activity.resumeTrack2 = level % 4 == 2;
		activity.resumeTrack3 = level % 4 == 3;
		activity.resumeTrack4 = level % 4 == 0;
		activity.resumeMusic();

		// Set last, after the level and views exist, so the loop starts posting frames only for
		// the finished level.
		playing = true;
		running = true;
	}

	/**
	 * Runs on the UI thread; it clears frameWaiting even when running is false, so pausing never
	 * leaves the loop waiting for a frame.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			if (running) {
				// A direction let go between cells goes on until the player stands on a cell.
				int direction = activity.playerDirection;
				// Standing exactly on a cell drops pendingMove, so a released direction moves the
				// player at most to the next cell.
				if (mazeGame.player.getOffsetX() == 0 && mazeGame.player.getOffsetY() == 0) {
					activity.pendingMove = 0;
				} else if (direction == 0) {
					direction = SansationButton.directionOf(activity, activity.pendingMove);
				}
				// East and south are positive steps in columns and rows, matching Cell's screen
				// directions.
				if (direction == activity.directionEast) {
					mazeGame.movePlayer(1, 0);
				} else if (direction == activity.directionSouth) {
					mazeGame.movePlayer(0, 1);
				} else if (direction == activity.directionWest) {
					mazeGame.movePlayer(-1, 0);
				} else if (direction == activity.directionNorth) {
					mazeGame.movePlayer(0, -1);
				}

				// The flag is read and cleared here, on the UI thread, so one trap is placed per
				// frame at most.
				if (activity.pendingTrap != 0) {
					activity.pendingTrap = 0;
					mazeGame.placeTrap(mazeGame.KIND_TRAP);
				}

				// Moving onto the last cell may already have ended the level.
				if (running) {
					mazeGame.updateGame();
				}
				// The frame is drawn even when the level has just ended, so the last position
				// shows; invalidate makes the view copy the bitmap again in onDraw.
				mazeGame.drawFrame(activity.gameCanvas.canvas, 0, 0);
				activity.gameCanvas.invalidate();

				// Level complete and game over both go through the interstitial to their menu.
				if (activity.levelComplete || activity.gameOver) {
					// menuFromGameOver records which menu follows before both flags are cleared,
					// so each ending shows the interstitial once.
					activity.menuFromGameOver = activity.gameOver;
					activity.levelComplete = false;
					activity.gameOver = false;
					activity.showInterstitial();
				}
			}
			frameWaiting = false;
		}
	};

	/**
	 * Loops until the thread is interrupted; while paused it keeps sleeping and posts nothing.
	 */
	public void run() {
		while (true) {
			if (running && !frameWaiting) {
				frameWaiting = true;
				activity.runOnUiThread(frame);
			}
			try {
				// Sleeping 16 ms gives about 60 attempts per second; an interrupt ends the thread.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
