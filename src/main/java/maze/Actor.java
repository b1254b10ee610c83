/*
 * Tracks one actor's position as a cell plus an offset and moves it toward a Waypoint target in
 * steps of speed pixels, splitting the pixel position back into cell and offset after every step.
 * Ghost steering follows a fixed order of calls: setDirectionCodes once, then for each choice
 * resetTurns, the addTurn methods for the open ways, and pickTurn. The direction codes are ints
 * supplied by the caller and are only stored and handed back. Value and health each have a maximum
 * and a bar size that updateBar and updateHealthBar turn into pixel lengths, so both maxima must
 * be set above zero before those calls.
 */
package maze;

import java.util.ArrayList;
import java.util.Random;

/**
 * The player, a ghost or an item. Position is a cell plus a pixel offset inside it, so the pixel
 * position is cell * tileSize + offset. The first constructor argument is an item's kind and the
 * starting value of every actor.
 */
public class Actor {
    /**
     * Fixed at construction, while value starts equal to it and then changes through setValue and
     * spendValue.
     */
    private int kind;
    private int cellX;
    private int cellY;
    private int offsetX;
    private int offsetY;
    private int tileSize;
    private int speed; // Pixels per move

    private int value;
    private int maxValue = 0;
    private int barSize = 0;
    public int barValue = 0; // value * barSize / maxValue, set by updateBar

    private int health = 0;
    private int maxHealth = 0;
    private int healthBarSize = 0;
    public int healthBarValue = 0; // health * healthBarSize / maxHealth, set by updateHealthBar

    public boolean removed = false;

    // Ghosts only
    private Waypoint target;
    /**
     * Codes supplied by setDirectionCodes; direction and turns hold these values, not signs of
     * movement.
     */
    private int westCode, eastCode, northCode, southCode;
    public int direction = 0; // Code of the direction it last moved in
    /**
     * Candidate directions collected for the next pickTurn.
     */
    private ArrayList<Integer> turns = new ArrayList<Integer>();
    private Random random = new Random();
    /**
     * Stored by updateNearestCell and read back by its two getters.
     */
    private int nearestCellX;
    private int nearestCellY;

    public Actor(int value, int cellX, int cellY, int offsetX, int offsetY, int tileSize, int speed) {
        this.kind = value;
        this.value = value;
        this.cellX = cellX;
        this.cellY = cellY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.tileSize = tileSize;
        this.speed = speed;
        // A new actor targets its own cell
        this.target = new Waypoint(cellX, cellY, cellX, cellY);
    }

    public void setPosition(int cellX, int cellY, int offsetX, int offsetY) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getPixelX() {
        return cellX * tileSize + offsetX;
    }

    public int getPixelY() {
        return cellY * tileSize + offsetY;
    }

    /**
     * False when the ghost stands exactly on its target and needs a new one.
     */
    public Boolean isAtCenter() {
        // Compares pixel positions, so a ghost part way between cells is never at its target.
        // Example: tileSize 20 and target 3, 2 mean pixel 60, 40.
        return !(getPixelX() == target.getX() * tileSize && getPixelY() == target.getY() * tileSize);
    }

    /**
     * One speed step toward the target, landing on it exactly. Targets lie on the ghost's row or
     * column, so only one axis moves.
     */
    public void move() {
        int dx = target.getX() * tileSize - getPixelX();
        int dy = target.getY() * tileSize - getPixelY();
        // Each axis moves by its remaining distance clamped to plus or minus speed, so the last
        // step lands exactly; with speed 4 and dx 6 the steps are 4 and then 2.
        int x = getPixelX() + Math.max(-speed, Math.min(speed, dx));
        int y = getPixelY() + Math.max(-speed, Math.min(speed, dy));

        // direction follows the sign of the remaining distance, checking x first; at the target
        // both are 0 and direction keeps its last value.
        if (dx < 0) direction = westCode;
        else if (dx > 0) direction = eastCode;
        else if (dy < 0) direction = northCode;
        else if (dy > 0) direction = southCode;

        // Division and remainder rebuild the cell and the offset, so for non-negative positions
        // the offset stays below tileSize; tileSize 20 and x 47 give cell 2 and offset 7.
        setPosition(x / tileSize, y / tileSize, x % tileSize, y % tileSize);
    }

    // The tile-sized squares at this actor and at (px, py) overlap
    public boolean touches(int px, int py) {
        // The comparison is strict, so actors exactly one tile apart do not touch.
        return Math.abs(getPixelX() - px) < tileSize && Math.abs(getPixelY() - py) < tileSize;
    }

    // The cell this actor mostly covers
    public void updateNearestCell() {
        // Adding half a tile before dividing rounds to the nearest cell; with tileSize 20, pixel
        // 29 gives cell 1 and pixel 30 gives cell 2. Call this before reading the getters.
        nearestCellX = (getPixelX() + tileSize / 2) / tileSize;
        nearestCellY = (getPixelY() + tileSize / 2) / tileSize;
    }

    public int getNearestCellX() {
        return nearestCellX;
    }

    public int getNearestCellY() {
        return nearestCellY;
    }

    public void setDirectionCodes(int west, int east, int north, int south) {
        this.westCode = west;
        this.eastCode = east;
        this.northCode = north;
        this.southCode = south;
        this.direction = south; // Faces south until it first moves
    }

    /**
     * Call before adding the turns for a new choice, or earlier options stay in the list and
     * weight the pick.
     */
    public void resetTurns() {
        turns.clear();
    }

    public void addTurnWest() {
        turns.add(westCode);
    }

    public void addTurnEast() {
        turns.add(eastCode);
    }

    public void addTurnNorth() {
        turns.add(northCode);
    }

    public void addTurnSouth() {
        turns.add(southCode);
    }

    // One of the added turns at random
    public int pickTurn() {
        // Each added entry has the same chance, so a turn added twice counts twice; at least one
        // turn must be added, since nextInt(0) throws.
        return turns.get(random.nextInt(turns.size()));
    }

    public void updateBar() {
        // maxValue starts at 0, so setMaxValue must be called with a non-zero value first or the
        // integer division throws; value 3, barSize 60 and maxValue 4 give 45.
        barValue = value * barSize / maxValue;
    }

    public void updateHealthBar() {
        // maxHealth follows the same rule; health 1, healthBarSize 30 and maxHealth 3 give 10.
        healthBarValue = health * healthBarSize / maxHealth;
    }

    /**
     * Lowers the value by one with no floor; updateBar has to run again before barValue shows the
     * change.
     */
    public void spendValue() {
        value -= 1;
    }

    public void takeHit() {
        health -= 1;
    }

    public int getKind() {
        return kind;
    }

    public int getCellX() {
        return cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setBarSize(int barSize) {
        this.barSize = barSize;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setHealthBarSize(int healthBarSize) {
        this.healthBarSize = healthBarSize;
    }

    public Waypoint getTarget() {
        return target;
    }

    /**
     * Replaces the target without moving the actor; move assumes the new target shares a row or a
     * column with it.
     */
    public void setTarget(Waypoint target) {
        this.target = target;
    }
}
