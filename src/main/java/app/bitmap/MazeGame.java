/*
 * Runs one level of a tile-maze chase on an Android canvas. The player walks from cell to cell,
 * spending ammo to mark new cells visited, while ghosts head for junctions near the player and
 * hurt it on contact. Traps the player lays catch ghosts, which are replaced elsewhere and may
 * leave ammo or health pickups. Once requiredCount cells are visited an exit appears, and reaching
 * it ends the level; health at zero ends the game instead. initPlayer must run before updateGame,
 * movePlayer or drawFrame. setScroll and the setMove setters fix the start position, after which
 * movePlayer, updateGame and drawFrame advance and paint the game, sharing bitmaps, views and
 * flags with MainActivity.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

import hud.Gauge;
import hu.jaltatix.pacmazeghosthunt.MainActivity;
import maze.Actor;
import maze.Cell;
import maze.Waypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MazeGame
{
    Paint paint = new Paint();

    /**
     * drawScene always draws into this field, taken from the activity's game canvas in the
     * constructor, while drawFrame's own clear and HUD calls use its canvas parameter.
     */
    public Canvas canvas;
    MainActivity activity;
    /**
     * score drops by one for each newly visited cell and never goes below 0; collected counts
     * those cells, and requiredCount is the count that opens the exit; trapsLeft is the number of
     * traps the player can still place.
     */
    public int initialGhosts, score, requiredCount, collected, trapsLeft;

    /**
     * endRow and endCol are exclusive bounds of the visible cells; offsetX and offsetY are the
     * pixel shift of that first visible cell; scale turns a movePlayer direction into a pixel
     * step; speed is handed to every Actor created here.
     */
    private int scale, endRow, offsetX, offsetY, endCol, viewHeight, viewWidth, tileSize, speed;
    private int scrollX, scrollY, levelIndex, gridWidth, mapRows, mapColumns;

    /**
     * These kind codes are the first Actor constructor argument for items and are read back with
     * getKind to choose drawing and pickup behaviour.
     */
    final int KIND_AMMO = 1; // item kind
    final int KIND_HEALTH = 2; // item kind
    final int KIND_EXIT = 3; // item kind
    final int KIND_TRAP_SET = 4; // item kind
    public int KIND_TRAP = 5; // item kind

    final int SPEED_SLOW = 20;
    final int SIZE_SMALL = 25;
    final int MAX_HEALTH = 150;
    final int DISTANCE_NEAR = 200;

    final int LEVEL_MIN = 1;
    final int LEVEL_MAX = 2;

    /**
     * Both gauges are built in initPlayer; each maps a raw value onto a bar value that then picks
     * a HUD frame.
     */
    Gauge ammoGauge, livesGauge;
    private Random random;
    /**
     * moveX and moveY are the player's absolute pixel position; ammoFrame and healthFrame hold bar
     * values that are divided by the activity's frame steps to pick bitmaps.
     */
    private int moveX, moveY, ammoFrame = 0, healthFrame = 0;
    private int startRow, startCol;
    private Context context;
    /**
     * Set once the exit has been spawned or the level has ended; it stops another exit from being
     * spawned and stops new trap sets appearing.
     */
    public Boolean finished = false;
    /**
     * The constructor always sets this to true, so reaching requiredCount spawns an exit item
     * rather than ending the level at once.
     */
    private Boolean hasExitStage;
    Waypoint scratchPoint;

    public Actor player;
    /**
     * A list of rows, each an ArrayList of Cell, so a cell is read as tiles.get(row).get(column).
     */
    public ArrayList tiles = new ArrayList<>();
    List ghosts = new ArrayList<>();
    /**
     * Scratch list used only while updateGame rebuilds the ghost list after a catch.
     */
    List survivors = new ArrayList<>();
    List items = new ArrayList<>();
    /**
     * Holds pickups dropped by caught ghosts and then, during the rebuild in updateGame, every
     * surviving item, before becoming the new items list.
     */
    List droppedItems = new ArrayList<>();
    /**
     * Junction waypoints gathered by steerGhost; cleared at the start of every call.
     */
    List candidates = new ArrayList<>();

    /**
     * Stores the level settings and takes the canvas from the activity; no player exists yet, so
     * initPlayer has to follow before the game is updated or drawn.
     */
    public MazeGame(Context context, MainActivity activity, ArrayList tiles, int tileSize, int levelIndex, int gridWidth, int mapColumns, int mapRows, int viewWidth, int viewHeight, int speed, int scale, int initialGhosts)
    {
        hasExitStage = true;
        // The activity gets its own copy of the exit-stage flag.
        activity.hasExitStage = hasExitStage;

        canvas = activity.gameCanvas.canvas;

        this.context = context;
        this.activity = activity;
        this.tiles = tiles;
        this.levelIndex = levelIndex;
        this.gridWidth = gridWidth;
        this.mapColumns = mapColumns;
        this.mapRows = mapRows;

        this.tileSize = tileSize;
        this.scale = scale;
        this.speed = speed;
        this.initialGhosts = initialGhosts;
        random = new Random();

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        scratchPoint = new Waypoint(0, 0, 0, 0);
        // Starting at the full bar size means the health HUD shows a full bar before the first hit
        // or pickup.
        healthFrame = activity.healthBarSize;
    }

    /**
     * Paints the visible tiles, then items, the player and ghosts, so each later layer overlays
     * the earlier one; updateViewport must already have set the visible range.
     */
    private void drawScene() {

        // i and j index the map while ii and jj count screen cells from 0; with tileSize 32 and
        // scrollY 70, startRow is 2 and offsetY is 6, so map row 2 is drawn at y -6.
        for (int i = startRow, ii = 0; i < endRow; i++, ii++) {
            for (int j = startCol, jj = 0; j < endCol; j++, jj++) {
                // Visited cells take their bitmap from the visited set at the same tile index, so
                // both sets must have the same number of entries.
                if (((Cell)((ArrayList) tiles.get(i)).get(j)).isVisited().equals(true)) {
                    canvas.drawBitmap(activity.visitedTileBitmaps.get(((Cell)((ArrayList) tiles.get(i)).get(j)).getTileIndex()).bitmap, jj * tileSize - offsetX, ii * tileSize - offsetY, null);
                } else {
                    canvas.drawBitmap(activity.tileBitmaps.get(((Cell)((ArrayList) tiles.get(i)).get(j)).getTileIndex()).bitmap, jj * tileSize - offsetX, ii * tileSize - offsetY, null);
                }
            }
        }

        for (int i = 0; i < items.size(); i++) {
            // The +1 keeps an actor whose cell lies one row or column before the visible range,
            // but that may still overlap the screen, in the drawn set.
            if (startRow <= ((Actor)items.get(i)).getCellY() + 1 && endRow > ((Actor)items.get(i)).getCellY() && startCol <= ((Actor)items.get(i)).getCellX() + 1 && endCol > ((Actor)items.get(i)).getCellX()) {

                if (((Actor)items.get(i)).getKind() == KIND_EXIT) {
                    // Actors are placed from absolute pixel positions minus the scroll, not from
                    // the screen counters used for tiles, and both give the same screen spot.
                    canvas.drawBitmap(activity.mazeLayer.bitmap, ((Actor)items.get(i)).getCellX() * tileSize - scrollX + ((Actor)items.get(i)).getOffsetX(), ((Actor)items.get(i)).getCellY() * tileSize - scrollY + ((Actor)items.get(i)).getOffsetY(), null);
                } else {
                    if (((Actor)items.get(i)).getKind() == KIND_AMMO) {
                        // The frame follows the item's remaining bar value; it is centred across
                        // the cell using frame 0's width and down the cell using the ammo bar
                        // size.
                        canvas.drawBitmap(activity.ammoFrames.get( ((Actor)items.get(i)).barValue / activity.ammoFrameStep ).bitmap, ((Actor)items.get(i)).getCellX() * tileSize - scrollX + ((Actor)items.get(i)).getOffsetX() + ((tileSize - activity.ammoFrames.get(0).width) >> 1), ((Actor)items.get(i)).getCellY() * tileSize - scrollY + ((Actor)items.get(i)).getOffsetY() + ((tileSize - activity.ammoBarSize) >> 1), null);
                    } else {
                        if (((Actor)items.get(i)).getKind() == KIND_TRAP_SET) {
                            canvas.drawBitmap(activity.leftBackdrop.bitmap, ((Actor)items.get(i)).getCellX() * tileSize - scrollX + ((Actor)items.get(i)).getOffsetX(), ((Actor)items.get(i)).getCellY() * tileSize - scrollY + ((Actor)items.get(i)).getOffsetY(), null);
                        } else {
                            if (((Actor)items.get(i)).getKind() == KIND_TRAP) {
                                canvas.drawBitmap(activity.rightBackdrop.bitmap, ((Actor)items.get(i)).getCellX() * tileSize - scrollX + ((Actor)items.get(i)).getOffsetX(), ((Actor)items.get(i)).getCellY() * tileSize - scrollY + ((Actor)items.get(i)).getOffsetY(), null);
                            } else {
                                // Every kind not handled above, including KIND_HEALTH, is drawn with
                                // the health frames.
                                canvas.drawBitmap(activity.healthFrames.get( ((Actor)items.get(i)).barValue / activity.healthFrameStep).bitmap, ((Actor)items.get(i)).getCellX() * tileSize - scrollX + ((Actor)items.get(i)).getOffsetX() + ((tileSize - activity.healthIconSize) >> 1), ((Actor)items.get(i)).getCellY() * tileSize - scrollY + ((Actor)items.get(i)).getOffsetY() + ((tileSize - activity.healthIconSize) >> 1), null);
                            }
                        }
                    }
                }
            }
        }

        // Frame 0's size centres the player in the cell for every direction's frames.
        int xA = (tileSize - activity.playerFrames.get(0).width) / 2;
        int yA = (tileSize - activity.playerFrames.get(0).height) / 2;

        // The animation advances once per draw and wraps at playerFrameCount, so every direction
        // list, charged or not, needs at least that many frames.
        if (++activity.playerFrameIndex >= activity.playerFrameCount) {
            activity.playerFrameIndex = 0;
        }

        // The facing direction picks the frame list, and a nonzero ammo bar picks its charged
        // variant; a direction that matches none of the four falls through to the plain
        // playerFrames lists.
        if (activity.playerDirection == activity.directionWest) {  // draw player

            if (ammoFrame == 0) {
                canvas.drawBitmap(activity.playerWestFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
            } else {
                canvas.drawBitmap(activity.playerWestChargedFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
            }

        } else {
            if (activity.playerDirection == activity.directionEast) {

                if (ammoFrame == 0) {
                    canvas.drawBitmap(activity.playerEastFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                } else {
                    canvas.drawBitmap(activity.playerEastChargedFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                }

            } else {
                if (activity.playerDirection == activity.directionSouth) {

                    if (ammoFrame == 0) {
                        canvas.drawBitmap(activity.playerSouthFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                    } else {
                        canvas.drawBitmap(activity.playerSouthChargedFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                    }

                } else {
                    if (activity.playerDirection == activity.directionNorth) {

                        if (ammoFrame == 0) {
                            canvas.drawBitmap(activity.playerNorthFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                        } else {
                            canvas.drawBitmap(activity.playerNorthChargedFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                        }

                    } else {

                        if (ammoFrame == 0) {
                            canvas.drawBitmap(activity.playerFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                        } else {
                            canvas.drawBitmap(activity.playerChargedFrames.get(activity.playerFrameIndex).bitmap, player.getCellX() * tileSize - scrollX + player.getOffsetX() + xA, player.getCellY() * tileSize - scrollY + player.getOffsetY() + yA, null);
                        }

                    }
                }
            }
        }

        // Ghosts are centred by the size of the first west-facing frame.
        xA = (tileSize - activity.ghostWestFrames.get(0).width) / 2;
        yA = (tileSize - activity.ghostWestFrames.get(0).height) / 2;

        for (int i = 0; i < ghosts.size(); i++) {  // draw ghosts

            // A ghost's value is the type chosen in spawnGhost and picks its frame within the
            // direction list; a ghost whose direction is none of the four codes is not drawn.
            if (startRow <= ((Actor)ghosts.get(i)).getCellY() + 1 && endRow > ((Actor)ghosts.get(i)).getCellY() && startCol <= ((Actor)ghosts.get(i)).getCellX() + 1 && endCol > ((Actor)ghosts.get(i)).getCellX()) {

                if (((Actor)ghosts.get(i)).direction == activity.directionWest) {
                    canvas.drawBitmap(activity.ghostWestFrames.get(((Actor)ghosts.get(i)).getValue()).bitmap, ((Actor)ghosts.get(i)).getCellX() * tileSize - scrollX + ((Actor)ghosts.get(i)).getOffsetX() + xA, ((Actor)ghosts.get(i)).getCellY() * tileSize - scrollY + ((Actor)ghosts.get(i)).getOffsetY() + yA, null);
                } else {
                    if (((Actor)ghosts.get(i)).direction == activity.directionEast) {
                        canvas.drawBitmap(activity.ghostEastFrames.get(((Actor)ghosts.get(i)).getValue()).bitmap, ((Actor)ghosts.get(i)).getCellX() * tileSize - scrollX + ((Actor)ghosts.get(i)).getOffsetX() + xA, ((Actor)ghosts.get(i)).getCellY() * tileSize - scrollY + ((Actor)ghosts.get(i)).getOffsetY() + yA, null);
                    } else {
                        if (((Actor)ghosts.get(i)).direction == activity.directionNorth) {
                            canvas.drawBitmap(activity.ghostNorthFrames.get(((Actor)ghosts.get(i)).getValue()).bitmap, ((Actor)ghosts.get(i)).getCellX() * tileSize - scrollX + ((Actor)ghosts.get(i)).getOffsetX() + xA, ((Actor)ghosts.get(i)).getCellY() * tileSize - scrollY + ((Actor)ghosts.get(i)).getOffsetY() + yA, null);
                        } else {
                            if (((Actor)ghosts.get(i)).direction == activity.directionSouth) {
                                canvas.drawBitmap(activity.ghostSouthFrames.get(((Actor)ghosts.get(i)).getValue()).bitmap, ((Actor)ghosts.get(i)).getCellX() * tileSize - scrollX + ((Actor)ghosts.get(i)).getOffsetX() + xA, ((Actor)ghosts.get(i)).getCellY() * tileSize - scrollY + ((Actor)ghosts.get(i)).getOffsetY() + yA, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the visible cell range and the sub-cell shift from the scroll. With viewWidth 320,
     * scrollX 40 and tileSize 32, startCol is 1, endCol is 392 / 32 = 12 and offsetX is 8, so
     * column 11 is drawn from x 312 and still covers the right edge.
     */
    private void updateViewport() {

        // Integer division truncates toward zero, so a small negative scroll already gives 0 and a
        // larger one is clamped to 0 here.
        if ((startCol = (int) (scrollX / tileSize)) < 0) {
            startCol = 0;
        }

        if ((startRow = (int) (scrollY / tileSize)) < 0) {
            startRow = 0;
        }

        // Adding one tile leaves room for the partly shown column at the right edge; the result is
        // capped at the map width.
        endCol = (int) ((viewWidth + scrollX + tileSize) / tileSize);

        if (endCol > mapColumns) {
            endCol = mapColumns;
        }

        endRow = (int) ((viewHeight + scrollY + tileSize) / tileSize);

        if (endRow > mapRows) {
            endRow = mapRows;
        }

        // With a negative scroll the whole map shifts right: for scrollX -40, column 0 is drawn at
        // x 40, matching the position actors get from cellX * tileSize - scrollX.
        if (scrollX < 0) {
            offsetX = scrollX;
        } else {
            offsetX = scrollX % tileSize;
        }

        if (scrollY < 0) {
            offsetY = scrollY;
        } else {
            offsetY = scrollY % tileSize;
        }
    }

    /**
     * Looks along the chosen direction from the ghost's cell and makes a junction on that line its
     * new target. Half the time the target is a random junction and otherwise the one whose
     * Waypoint distance to the player is smallest; with no junction found the target stays as it
     * was.
     */
    public void steerGhost(int index, int direction) {
        int cellX = ((Actor)ghosts.get(index)).getCellX();
        int cellY = ((Actor)ghosts.get(index)).getCellY();
        int verticalStep = 0;
        int horizontalStep = 0;

        candidates.clear();

        // Each of the four direction codes sets a unit step on one axis.
        if (direction == activity.directionEast) {
            horizontalStep = 1;
        } else if (direction == activity.directionWest) {
            horizontalStep = -1;
        } else if (direction == activity.directionSouth) {
            verticalStep = 1;
        } else if (direction == activity.directionNorth) {
            verticalStep = -1;
        }

        Boolean barrier = false;
        // -1 marks that no distance has been recorded yet.
        int nearest = -1;
        int bestIndex = 0;

        int candidateCount = 0;

        // The walk needs a blocking cell before the map edge in that direction, because stepping
        // past the last row or column makes tiles.get throw IndexOutOfBoundsException.
        while (barrier.equals(false)) {
            cellY += verticalStep;
            cellX += horizontalStep;

            // A cell ends the walk when it has a wall on the travel side or forbids leaving that
            // way; the blocking cell itself is still checked as a candidate below.
            if (direction == activity.directionWest && (((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).hasWallWest().equals(true) || ((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).canGoWest().equals(false))) {
                barrier = true; // blocked to the west
            }

            if (direction == activity.directionEast && (((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).hasWallEast().equals(true) || ((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).canGoEast().equals(false))) {
                barrier = true; // blocked to the east
            }

            if (direction == activity.directionSouth && (((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).hasWallSouth().equals(true) || ((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).canGoSouth().equals(false))) {
                barrier = true; // blocked to the south
            }

            if (direction == activity.directionNorth && (((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).hasWallNorth().equals(true) || ((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).canGoNorth().equals(false))) {
                barrier = true; // blocked to the north
            }

            // The ghost's current target is skipped, so a new target always differs from the old
            // one.
            if (!(((Actor)ghosts.get(index)).getTarget().getX() == cellX && ((Actor)ghosts.get(index)).getTarget().getY() == cellY)) {
                if (((Cell)((ArrayList) tiles.get(cellY)).get(cellX)).isJunction().equals(true)) {
                    // candidateCount always equals the list size here, so this appends.
                    candidates.add(candidateCount, new Waypoint(cellX, cellY, player.getCellX(), player.getCellY()));
                    if (nearest < 0) {
                        nearest = ((Waypoint)candidates.get(candidateCount)).getDistance();
                        bestIndex = candidateCount;
                    } else {
                        // Only a strictly smaller distance replaces the best, so on a tie the
                        // junction met first along the walk is kept.
                        if (nearest > ((Waypoint)candidates.get(candidateCount)).getDistance()) {
                            nearest = ((Waypoint)candidates.get(candidateCount)).getDistance();
                            bestIndex = candidateCount;
                        }
                    }
                    candidateCount++;
                }
            }
        }

        if (candidates.size() > 0) {
            // nextInt(2) gives 0 or 1, so each choice is made about half the time.
            if (random.nextInt(2) == 1) {
                ((Actor)ghosts.get(index)).setTarget((Waypoint) candidates.get(random.nextInt(candidates.size())));  //use one of the possible alternatives
            } else {
                ((Actor)ghosts.get(index)).setTarget((Waypoint) candidates.get(bestIndex)); // use the best alternative
            }
        }
    }

    /**
     * Adds one ghost of a random type at a random cell away from the player. With the player at
     * (10, 10) the bounds are 8 and 12, and the strict comparisons reject only columns and rows 9
     * to 11, the 3 by 3 block around the player.
     */
    public void spawnGhost() {
        int playerLeft = player.getCellX() - 2;
        int playerTop = player.getCellY() - 2;
        int playerRight = player.getCellX() + 2;
        int playerBottom = player.getCellY() + 2;
        // These locals hold a cell column and row and hide the fields of the same names.
        int offsetX = 0, offsetY = 0;
        Boolean nearPlayer = false;

        // The loop ends when nearPlayer becomes true, which happens only for a cell outside that
        // block; walls and other ghosts are not checked.
        while (!nearPlayer) {
            offsetX = random.nextInt(mapColumns);
            offsetY = random.nextInt(mapRows);

            if (playerLeft < offsetX && playerRight > offsetX && playerTop < offsetY && playerBottom > offsetY) {
                // don't start here
            } else {
                nearPlayer = true;
            }
        }

        // Ghosts get 2 as their first constructor argument and live only in the ghosts list.
        ghosts.add(new Actor(2, offsetX, offsetY, 0, 0, tileSize, speed));
        ((Actor)ghosts.get(ghosts.size() - 1)).setDirectionCodes(activity.directionWest, activity.directionEast, activity.directionNorth, activity.directionSouth);
        ((Actor)ghosts.get(ghosts.size() - 1)).setValue(random.nextInt(activity.ghostTypeCount));
    }

    /**
     * Places an item of the given kind on a random cell outside the same 3 by 3 block around the
     * player and off the cell of any existing item.
     */
    public void spawnItem(int kind) {
        int playerLeft = player.getCellX() - 2;
        int playerTop = player.getCellY() - 2;
        int playerRight = player.getCellX() + 2;
        int playerBottom = player.getCellY() + 2;
        int offsetX = 0, offsetY = 0;
        Boolean nearPlayer = false;
        int overlapsExistingItem = 0;

        while (!nearPlayer) {
            offsetX = random.nextInt(mapColumns);
            offsetY = random.nextInt(mapRows);
            // The scan only compares cell coordinates, so any item kind, traps included, blocks
            // the cell.
            for (int o = 0; o < items.size(); o++) {
                if (((Actor)items.get(o)).getCellX() == offsetX && ((Actor)items.get(o)).getCellY() == offsetY) {
                    overlapsExistingItem = 1;
                    break;
                }
            }
            if (playerLeft < offsetX && playerRight > offsetX && playerTop < offsetY && playerBottom > offsetY) {
                // skip this cell because it is too near the player
            } else {
                if (overlapsExistingItem == 1) {
                    overlapsExistingItem = 0;
                } else {
                    nearPlayer = true;
                }
            }
        }

        // Kinds that carry an amount are not given one here; only dropItem sets values.
        items.add(new Actor(kind, offsetX, offsetY, 0, 0, tileSize, speed));
    }

    /**
     * Lays a trap on the cell nearest the player if that cell holds no item and traps remain, then
     * refreshes the trap HUD whether or not a trap was laid.
     */
    public void placeTrap(int kind) {
        Boolean trapExists = false;

        // Refreshing first means the nearest cell reflects the player's current pixel offset.
        player.updateNearestCell();

        int gridColumn = player.getNearestCellX();
        int gridRow = player.getNearestCellY();

        // Any item on the cell, not only a trap, prevents placing.
        for (int o = 0; o < items.size(); o++) {  // does an item already occupy this cell?
            if (((Actor)items.get(o)).getCellX() == player.getNearestCellX() && ((Actor)items.get(o)).getCellY() == player.getNearestCellY()) {
                trapExists = true;
                break;
            }
        }
        if (!trapExists) {  // if the cell is free
            // add trap at cell if player has traps left
            if (trapsLeft > 0 && gridColumn < mapColumns && gridRow < mapRows) {
                // The trap takes the kind passed in; the caller decides which code it uses.
                items.add(new Actor(kind, gridColumn, gridRow, 0, 0, tileSize, speed));
                trapsLeft -= 1;
                activity.trapPlaced = true;
            }
        }
        // Both the normal and the Alt trap views are kept in step; with traps left they show a
        // count, singular for exactly one.
        if (trapsLeft > 0) {
            activity.trapIcon.setVisibility(View.VISIBLE);
            activity.trapIconAlt.setVisibility(View.VISIBLE);
            activity.trapText.setVisibility(View.VISIBLE);
            activity.trapTextAlt.setVisibility(View.VISIBLE);

            if (trapsLeft == 1) {
                activity.trapText.setText("YOU HAVE " + trapsLeft + " TRAP");
                activity.trapTextAlt.setText("YOU HAVE " + trapsLeft + " TRAP");
            } else {
                activity.trapText.setText("YOU HAVE " + trapsLeft + " TRAPS");
                activity.trapTextAlt.setText("YOU HAVE " + trapsLeft + " TRAPS");
            }
        } else {
            // With no traps left the trap HUD is removed from layout.
            activity.trapIcon.setVisibility(View.GONE);
            activity.trapIconAlt.setVisibility(View.GONE);
            activity.trapText.setVisibility(View.GONE);
            activity.trapTextAlt.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a pickup where a ghost was caught; ammo carries 25 and health 200, each with a bar
     * of the activity's size, while other kinds get no amount. It joins the items list only when
     * updateGame rebuilds that list later in the same call.
     */
    public void dropItem(int kind, int cellX, int cellY) {
        droppedItems.add(new Actor(kind, cellX, cellY, 0, 0, tileSize, speed));

        if (kind == KIND_AMMO) {
            ((Actor)droppedItems.get(droppedItems.size() - 1)).setValue(25);
            ((Actor)droppedItems.get(droppedItems.size() - 1)).setMaxValue(25);
            ((Actor)droppedItems.get(droppedItems.size() - 1)).setBarSize(activity.ammoBarSize);
            ((Actor)droppedItems.get(droppedItems.size() - 1)).updateBar();
        } else if (kind == KIND_HEALTH) {
            ((Actor)droppedItems.get(droppedItems.size() - 1)).setValue(200);
            ((Actor)droppedItems.get(droppedItems.size() - 1)).setMaxValue(200);
            ((Actor)droppedItems.get(droppedItems.size() - 1)).setBarSize(activity.healthBarSize);
            ((Actor)droppedItems.get(droppedItems.size() - 1)).updateBar();
        }
    }

    /**
     * Advances one game step in this order: ghosts steer, move, hit the player and spring traps;
     * caught ghosts and spent traps are removed and replaced; the player collects items; a new
     * trap set may appear; and zero health ends the game.
     */
    public void updateGame() {
        Boolean atCenter;
        int caughtGhosts = 0;

        // Both scratch lists must start empty because the rebuild below and dropItem append to
        // them.
        survivors.clear();
        droppedItems.clear();

        for (int i = 0; i < ghosts.size(); i++) {
            atCenter = ((Actor)ghosts.get(i)).isAtCenter();
            // When isAtCenter reports false the ghost plans a new turn; turns are offered only
            // when it sits exactly on a cell with both offsets at 0 and that side has neither a
            // wall nor a no-go flag.
            if (atCenter.equals(false)) {
                ((Actor)ghosts.get(i)).resetTurns();

                if (((Actor)ghosts.get(i)).getOffsetX() == 0 && ((Actor)ghosts.get(i)).getOffsetY() == 0 && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).hasWallWest().equals(false) && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).canGoWest().equals(true)) {
                    ((Actor)ghosts.get(i)).addTurnWest();
                }

                if (((Actor)ghosts.get(i)).getOffsetX() == 0 && ((Actor)ghosts.get(i)).getOffsetY() == 0 && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).hasWallEast().equals(false) && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).canGoEast().equals(true)) {
                    ((Actor)ghosts.get(i)).addTurnEast();
                }

                if (((Actor)ghosts.get(i)).getOffsetX() == 0 && ((Actor)ghosts.get(i)).getOffsetY() == 0 && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).hasWallNorth().equals(false) && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).canGoNorth().equals(true)) {
                    ((Actor)ghosts.get(i)).addTurnNorth();
                }

                if (((Actor)ghosts.get(i)).getOffsetX() == 0 && ((Actor)ghosts.get(i)).getOffsetY() == 0 && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).hasWallSouth().equals(false) && ((Cell)((ArrayList) tiles.get(((Actor)ghosts.get(i)).getCellY())).get(((Actor)ghosts.get(i)).getCellX())).canGoSouth().equals(true)) {
                    ((Actor)ghosts.get(i)).addTurnSouth();
                }

                // The turn chosen by pickTurn is handed to steerGhost, which sets the target along
                // that direction.
                steerGhost(i, ((Actor)ghosts.get(i)).pickTurn());
            }

            ((Actor)ghosts.get(i)).move();

            // Every touching ghost costs one takeHit per update while health is above 0, and the
            // health HUD follows the player's bar value.
            if (((Actor)ghosts.get(i)).touches(moveX, moveY)) {
                if (player.getHealth() > 0) {
                    player.takeHit();
                    player.updateHealthBar();
                    healthFrame = player.healthBarValue;
                }
            }

            for (int a = 0; a < items.size(); a++) {

                // Only traps not already marked removed can catch, so one trap never catches two
                // ghosts in the same update.
                if (((Actor)items.get(a)).getKind() == KIND_TRAP) {   // ghost walks into a trap
                    if (((Actor)items.get(a)).removed == false && ((Actor)ghosts.get(i)).touches(((Actor)items.get(a)).getPixelX(), ((Actor)items.get(a)).getPixelY())) {

                        // The ghost's type decides the drop: ammo type drops ammo, health type
                        // drops health, and any other type drops nothing but is still caught and
                        // counted.
                        if (((Actor)ghosts.get(i)).getValue() == activity.ammoGhostType) {   // the caught ghost leaves an item depending on its type
                            dropItem(KIND_AMMO, ((Actor)items.get(a)).getCellX(), ((Actor)items.get(a)).getCellY());
                            activity.ghostCaught = true;
                        } else {
                            if (((Actor)ghosts.get(i)).getValue() == activity.healthGhostType) {
                                dropItem(KIND_HEALTH, ((Actor)items.get(a)).getCellX(), ((Actor)items.get(a)).getCellY());
                                activity.ghostCaught = true;
                            }
                        }
                        caughtGhosts += 1;

                        ((Actor)items.get(a)).removed = true;
                        ((Actor)ghosts.get(i)).removed = true;
                        break; // a caught ghost springs one trap, so it is counted and replaced once
                    }
                }
            }
        }

        // Caught ghosts and used traps are flagged rather than deleted during the loop above; here
        // both lists are rebuilt without flagged entries, so indices stay valid while iterating.
        if (caughtGhosts > 0) { // delete any caught ghosts
            for (int x = 0; x < ghosts.size(); x++) {
                if (((Actor)ghosts.get(x)).removed == false) {
                    survivors.add((Actor)ghosts.get(x));
                }
            }

            // droppedItems already holds this update's new pickups, so they come before the
            // surviving items in the new list.
            for (int x = 0; x < items.size(); x++) {  // delete used traps as well
                if (((Actor)items.get(x)).removed == false) {
                    droppedItems.add((Actor)items.get(x));
                }
            }

            // Fresh lists are built from copies so the scratch lists can be cleared and reused
            // next time.
            ghosts.clear();  // discard the old ghost list
            items.clear();  // discard the old item list
            ghosts = new ArrayList<Actor>(survivors);  // update the original list with another list of survivors.
            items = new ArrayList<Actor>(droppedItems);  // update the original list.
            survivors.clear();  // clear the survivor list for next time
            droppedItems.clear();  // clear droppedItems list for next time

            // Replacing exactly the caught count keeps the number of ghosts constant.
            for (int x = 0; x < caughtGhosts; x++) {
                spawnGhost();  // spawn the exact number of ghosts that were caught
            }
        }

        for (int a = 0; a < items.size(); a++) {  // does player collect item?
            // Items are tested against the player's pixel position moveX, moveY.
            if (((Actor)items.get(a)).touches(moveX, moveY)) {

                if (((Actor)items.get(a)).getKind() == KIND_EXIT) {

                    // Touching the exit stops the game loop and shows the level-complete menu.
                    activity.game.running = false;
                    finished = true;
                    activity.hideAllViews();
                    activity.levelComplete = true;
                    activity.playControls.setVisibility(View.INVISIBLE);
                    activity.menuView6.setVisibility(View.VISIBLE);

                } else if (((Actor)items.get(a)).getKind() == KIND_TRAP_SET) {

                    items.remove(a);
                    activity.trapIcon.setVisibility(View.VISIBLE);
                    activity.trapIconAlt.setVisibility(View.VISIBLE);
                    // Collecting a set refills the hand to trapsPerSet, replacing any count rather
                    // than adding to it.
                    trapsLeft = activity.trapsPerSet;
                    activity.trapText.setText("YOU HAVE " + trapsLeft + " TRAPS");
                    activity.trapTextAlt.setText("YOU HAVE " + trapsLeft + " TRAPS");
                    activity.trapText.setVisibility(View.VISIBLE);
                    activity.trapTextAlt.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "set traps to catch ghosts", Toast.LENGTH_LONG).show();
                    activity.trapsFound = true;

                } else if (((Actor)items.get(a)).getKind() == KIND_AMMO) {

                    // Ammo is transferred only up to the gap. With the player at 15 of 20 and an
                    // item of 25, the top-up is 5, the item keeps 20 and stays; an item of 3
                    // raises the player to 18, drops to 0 and is removed. A full player leaves the
                    // item untouched.
                    if (player.getValue() < player.getMaxValue()) {
                        int topUp = player.getMaxValue() - player.getValue();
                        if (((Actor)items.get(a)).getValue() > topUp) {
                            ((Actor)items.get(a)).setValue(((Actor)items.get(a)).getValue() - topUp);
                            player.setValue(player.getValue() + topUp);
                            ammoGauge.setValue(player.getValue());
                            ammoFrame = ammoGauge.getBarValue();
                        } else {
                            player.setValue(player.getValue() + ((Actor)items.get(a)).getValue());
                            ((Actor)items.get(a)).setValue(0);
                            ammoGauge.setValue(player.getValue());
                            ammoFrame = ammoGauge.getBarValue();
                        }

                        if (((Actor)items.get(a)).getValue() <= 0) {
                            items.remove(a);
                        } else {
                            ((Actor)items.get(a)).updateBar();
                        }
                    }
                } else if (((Actor)items.get(a)).getKind() == KIND_HEALTH) {

                    // Health follows the same rule: at 100 of 150 an item of 200 gives 50 and
                    // keeps 150.
                    if (player.getHealth() < player.getMaxHealth()) {
                        int topUp = player.getMaxHealth() - player.getHealth();
                        if (((Actor)items.get(a)).getValue() > topUp) {
                            ((Actor)items.get(a)).setValue(((Actor)items.get(a)).getValue() - topUp);
                            player.setHealth(player.getHealth() + topUp);
                            livesGauge.setValue(player.getHealth());
                            healthFrame = livesGauge.getBarValue();
                        } else {
                            player.setHealth(player.getHealth() + ((Actor)items.get(a)).getValue());
                            ((Actor)items.get(a)).setValue(0);
                            livesGauge.setValue(player.getHealth());
                            healthFrame = livesGauge.getBarValue();
                        }

                        if (((Actor)items.get(a)).getValue() <= 0) {
                            items.remove(a);
                        } else {
                            ((Actor)items.get(a)).updateBar();
                        }
                    }
                }
            }
        }

        // A new trap set appears only when none is held, none waits to be collected, no placed
        // trap remains, and the exit phase has not begun.
        int hasTrapSet = 0;
        int hasPlacedTrap = 0; // flag for a trap still lying in the maze

        for (int find = 0; find < items.size(); find++) {
            if (((Actor)items.get(find)).getKind() == KIND_TRAP_SET) { hasTrapSet = 1; }   // is there still a trap set to be collected?
            if (((Actor)items.get(find)).getKind() == KIND_TRAP) { hasPlacedTrap = 1; }
        }

        // Placed traps count, so every laid trap must be sprung before another set spawns; with no
        // traps and no items, the first update spawns one at once.
        if (trapsLeft == 0 && hasTrapSet == 0 && hasPlacedTrap == 0 && !finished) { // no traps in hand, none to collect and none placed: spawn a new trap set
            spawnItem(KIND_TRAP_SET);
            Toast.makeText(context, "search for a trap set", Toast.LENGTH_LONG).show();
        }

        // Zero health stops the loop, sets the game-over flags and leaves only the game-over view
        // and canvas visible.
        if (player.getHealth() <= 0) {
            activity.game.running = false;
            activity.runState = 0;
            activity.dPad.setVisibility(View.INVISIBLE);
            activity.dPadAlt.setVisibility(View.INVISIBLE);
            activity.gameOverView.setVisibility(View.VISIBLE);
            activity.gameOver = activity.gameOverShown = true;
            activity.sideButtons.setVisibility(View.INVISIBLE);
            activity.sideButtonsAlt.setVisibility(View.INVISIBLE);
            activity.pauseButton.setVisibility(View.INVISIBLE);
            activity.gameCanvas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the player by one step of directionX and directionY times scale pixels, unless the
     * move would turn mid-cell or leave a cell through a wall or a no-go side. It then scrolls the
     * view, marks a newly reached cell visited and may open the exit or end the level.
     */
    public void movePlayer(int directionX, int directionY) {
        int stepX = directionX * scale;
        int stepY = directionY * scale;

        // A vertical step is refused while the player is between columns, and a horizontal one
        // while it is between rows, so turns happen only on a cell.
        if (!(player.getOffsetX() != 0 && stepY != 0)) {
            if (!(player.getOffsetY() != 0 && stepX != 0)) {
                // Walls are checked only when both offsets are 0, so steps have to land exactly on
                // cell edges: scale 4 with tileSize 32 reaches offset 0 every 8 steps.
                if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepX < 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).hasWallWest().equals(true))) {
                    if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepX < 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).canGoWest().equals(false))) {
                        if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepX > 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).hasWallEast().equals(true))) {
                            if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepX > 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).canGoEast().equals(false))) {
                                if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepY < 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).hasWallNorth().equals(true))) {
                                    if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepY < 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).canGoNorth().equals(false))) {
                                        if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepY > 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).hasWallSouth().equals(true))) {
                                            if (!(player.getOffsetX() == 0 && player.getOffsetY() == 0 && stepY > 0 && ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).canGoSouth().equals(false))) {
                                                moveX += stepX;
                                                moveY += stepY;
                                                // The pixel position is split into cell and offset:
                                                // with tileSize 32, moveX 100 gives cell 3 and
                                                // offset 4.
                                                player.setPosition(moveX / tileSize, moveY / tileSize, moveX % tileSize, moveY % tileSize);
                                                // The scroll moves by the same step, so the player
                                                // keeps its place on screen.
                                                scrollX += stepX;
                                                scrollY += stepY;
                                                // A cell counts as visited only when the player
                                                // stands exactly on it with ammo above 0; with no
                                                // ammo, cells stay unvisited.
                                                if (player.getOffsetX() == 0 && player.getOffsetY() == 0 && player.getValue() > 0) {
                                                    if (((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).isVisited().equals(false)) {
                                                        ((Cell)((ArrayList) tiles.get(player.getCellY())).get(player.getCellX())).setVisited(true);
                                                        // Each new cell costs ammo and one point, and the
                                                        // ammo HUD follows the gauge.
                                                        player.spendValue();
                                                        ammoGauge.setValue(player.getValue());
                                                        ammoFrame = ammoGauge.getBarValue();
                                                        collected += 1;
                                                        score -= 1;
                                                        if (score < 0) {
                                                            score = 0;
                                                        }
                                                        updateScoreText();

                                                        if (!this.finished) {
                                                            // The check runs only until finished is set, so the
                                                            // exit is spawned at most once; a requiredCount of 0
                                                            // triggers on the first new cell.
                                                            if (this.requiredCount <= this.collected) {
                                                                if (this.hasExitStage) {
                                                                    this.finished = true;
                                                                    // Clearing items removes pickups, trap sets and
                                                                    // placed traps before the exit is placed.
                                                                    items.clear();
                                                                    this.spawnItem(KIND_EXIT);
                                                                    this.activity.exitOpened = true;
                                                                    Toast.makeText(context, "go to the exit", Toast.LENGTH_LONG).show();
                                                                } else {
                                                                    // Without an exit stage the level would end here
                                                                    // directly, as on touching the exit.
                                                                    activity.game.running = false;
                                                                    finished = true;
                                                                    activity.hideAllViews();
                                                                    activity.levelComplete = true;
                                                                    activity.playControls.setVisibility(View.INVISIBLE);
                                                                    this.activity.menuView6.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The visible range is recomputed only after an
                                                // accepted step.
                                                updateViewport();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the given canvas to transparent, draws the scene, then the ammo and health HUD bars;
     * each frame index is the bar value divided by the frame step, so a bar value of 40 with a
     * step of 10 draws frame 4.
     */
    public void drawFrame(Canvas canvas, int x, int y) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        drawScene();  // draw current game scene

        // Left-handed layout puts both bars 10 pixels from the left edge; right-handed layout
        // aligns them to the screen's right edge with margins of 10 and 12 pixels.
        if (!activity.rightHanded) {
            canvas.drawBitmap(activity.ammoFrames.get(ammoFrame / activity.ammoFrameStep).bitmap, 10, scale * 5, null);
            canvas.drawBitmap(activity.healthFrames.get(healthFrame / activity.healthFrameStep).bitmap, 10, scale * 50, null);  // health bar
        } else {
            canvas.drawBitmap(activity.ammoFrames.get(ammoFrame / activity.ammoFrameStep).bitmap, activity.displayMetrics.widthPixels - (activity.ammoFrames.get(ammoFrame / activity.ammoFrameStep).width + 10), scale * 5, null);
            canvas.drawBitmap(activity.healthFrames.get(healthFrame / activity.healthFrameStep).bitmap, activity.displayMetrics.widthPixels - (activity.healthFrames.get(healthFrame / activity.healthFrameStep).width + 12), scale * 50, null);
        }
    }

    /**
     * Sets an absolute scroll and recomputes the visible range; drawScene relies on this running
     * before the first frame.
     */
    public void setScroll(int x, int y) {
        scrollX = x;
        scrollY = y;
        updateViewport();
    }

    /**
     * Pads the score with zeros to six digits by prefixing six zeros and keeping the last six
     * characters: 42 becomes 000042, and 1234567 would show as 234567.
     */
    public void updateScoreText() {
        String str = "000000" + String.valueOf(score);
        activity.scoreText.setText(str.substring(str.length() - 6, str.length()));
        activity.scoreTextAlt.setText(str.substring(str.length() - 6, str.length()));
    }

    /**
     * movePlayer derives the player's cell from this value, so it should match the player's cell
     * times tileSize when the player is placed.
     */
    public void setMoveX(int x) {
        this.moveX = x;
    }

    public void setMoveY(int y) {
        this.moveY = y;
    }

    /**
     * The player must exist before ghosts are spawned, because spawnGhost reads its cell. Ammo
     * maximum is 20 and health uses MAX_HEALTH, 150, matching the two gauges.
     */
    public void initPlayer(int playerValue, int cellX, int cellY) {
        player = new Actor(playerValue, cellX, cellY, 0, 0, tileSize, speed);
        // Ammo is capped at 20, the same maximum given to the ammo gauge.
        player.setMaxValue(20);
        player.setMaxHealth(MAX_HEALTH);
        player.setHealth(MAX_HEALTH);
        player.setHealthBarSize(activity.healthBarSize);

        // Each gauge maps its range, 0 to 20 for ammo and 0 to the player's maximum health for
        // health, onto the matching bar size from the activity.
        ammoGauge = new Gauge(1, 0, 0, 20, activity.ammoBarSize);
        livesGauge = new Gauge(2, 0, 0, player.getMaxHealth(), activity.healthBarSize);
        // The ammo bar starts at the player's starting ammo.
        ammoGauge.setValue(playerValue);
        ammoFrame = ammoGauge.getBarValue();

        // Each spawned ghost picks its own random cell, so two ghosts can start on the same cell.
        for (int i = 0; i < initialGhosts; i++) {
            spawnGhost();
        }
    }

}
