/*
 * Stores, for one maze square, which of its four sides have a neighbour and which of those sides
 * are closed, each side tagged with a wall id from Maze. Maze works through the id lists from
 * getUsedWalls, getClosedWalls and getOpenWalls and through setWall to open walls while it builds
 * the maze, and getTileIndex picks the tile to draw. The screen-direction methods remap Maze's
 * sides for the game, so game code asks hasWallEast instead of reading the north fields. The
 * reachable, marked, visited and id values are plain state that other classes set and read.
 */
package maze;

import java.util.ArrayList;

/**
 * One square of the maze. Directions are Maze's: north leads to column x+1, west to x-1, south to
 * row y+1, east to y-1. A side with a neighbour starts closed; a side without one is kept open and
 * is never a used wall, so Maze never looks behind it.
 */
public class Cell {
    /**
     * Fixed at construction; they decide which sides appear in the wall lists.
     */
    private Boolean northNeighbor;
    private Boolean westNeighbor;
    private Boolean southNeighbor;
    private Boolean eastNeighbor;
    /**
     * Start equal to the neighbour flags: true, closed, where a neighbour exists, and false, open,
     * at the border.
     */
    private Boolean northWall;
    private Boolean westWall;
    private Boolean southWall;
    private Boolean eastWall;
    private int northId; // Wall identifiers passed in by Maze
    private int southId;
    private int westId;
    private int eastId;
    /**
     * All start false and change only through their setters; id starts at 0.
     */
    private Boolean reachable = false;
    private Boolean marked = false; // Open both horizontally and vertically (removeDeadEnds)
    private Boolean visited = false;
    private int id = 0;

    // x and y are not kept: Maze finds a cell by its place in the rows
    public Cell(boolean north, boolean west, boolean south, boolean east, int x, int y, int northId, int southId, int westId, int eastId) {
        this.northNeighbor = north;
        this.westNeighbor = west;
        this.southNeighbor = south;
        this.eastNeighbor = east;
        // Copying the neighbour flags closes every inner side and leaves the border sides open,
        // and the wall lists then skip those border sides.
        this.northWall = north;
        this.westWall = west;
        this.southWall = south;
        this.eastWall = east;
        this.northId = northId;
        this.southId = southId;
        this.westId = westId;
        this.eastId = eastId;
    }

    // Ids of the sides that have a neighbour
    public ArrayList<Integer> getUsedWalls() {
        ArrayList<Integer> walls = new ArrayList<Integer>();
        if (northNeighbor) walls.add(northId);
        if (southNeighbor) walls.add(southId);
        if (westNeighbor) walls.add(westId);
        if (eastNeighbor) walls.add(eastId);
        return walls;
    }

    // Used walls that are closed
    public ArrayList<Integer> getClosedWalls() {
        ArrayList<Integer> walls = new ArrayList<Integer>();
        if (northNeighbor && northWall) walls.add(northId);
        if (southNeighbor && southWall) walls.add(southId);
        if (westNeighbor && westWall) walls.add(westId);
        if (eastNeighbor && eastWall) walls.add(eastId);
        return walls;
    }

    // Used walls that are open
    public ArrayList<Integer> getOpenWalls() {
        ArrayList<Integer> walls = new ArrayList<Integer>();
        if (northNeighbor && !northWall) walls.add(northId);
        if (southNeighbor && !southWall) walls.add(southId);
        if (westNeighbor && !westWall) walls.add(westId);
        if (eastNeighbor && !eastWall) walls.add(eastId);
        return walls;
    }

    /**
     * Checks the id against north, south, west and east in that order and sets only the first
     * match; an id that matches no side changes nothing.
     */
    public void setWall(int wallId, boolean closed) {
        if (wallId == northId) northWall = closed;
        else if (wallId == southId) southWall = closed;
        else if (wallId == westId) westWall = closed;
        else if (wallId == eastId) eastWall = closed;
    }

    /**
     * Sum of the ids of the sides drawn as wall: closed, or without a neighbour. With ids 1, 2, 4,
     * 8 for north, south, west, east this is CornerTileBitmap's mask (right, bottom, left, top).
     */
    public int getTileIndex() {
        // Example: with ids 1, 2, 4 and 8 and neighbours on all sides, closing only south and east
        // gives 2 + 8 = 10; a border side always counts, even though its flag is open.
        int index = 0;
        if (northWall || !northNeighbor) index += northId;
        if (southWall || !southNeighbor) index += southId;
        if (westWall || !westNeighbor) index += westId;
        if (eastWall || !eastNeighbor) index += eastId;
        return index;
    }

    public Boolean getNorthWall() {
        return northWall;
    }

    public Boolean getWestWall() {
        return westWall;
    }

    public Boolean getSouthWall() {
        return southWall;
    }

    public Boolean getEastWall() {
        return eastWall;
    }

    public void setNorthWall(boolean closed) {
        this.northWall = closed;
    }

    public void setWestWall(boolean closed) {
        this.westWall = closed;
    }

    public void setSouthWall(boolean closed) {
        this.southWall = closed;
    }

    public void setEastWall(boolean closed) {
        this.eastWall = closed;
    }

    public Boolean hasNorthNeighbor() {
        return northNeighbor;
    }

    public Boolean hasWestNeighbor() {
        return westNeighbor;
    }

    public Boolean hasSouthNeighbor() {
        return southNeighbor;
    }

    public Boolean hasEastNeighbor() {
        return eastNeighbor;
    }

    // Screen directions for the game: West is column x-1, East x+1, North row y-1, South y+1
    public Boolean hasWallWest() {
        return westWall;
    }

    /**
     * Game east is Maze's north, column x+1, so this reads northWall, and north reads eastWall;
     * only west and south keep their names.
     */
    public Boolean hasWallEast() {
        return northWall;
    }

    public Boolean hasWallNorth() {
        return eastWall;
    }

    public Boolean hasWallSouth() {
        return southWall;
    }

    public Boolean canGoWest() {
        return westNeighbor;
    }

    /**
     * These tell only whether a neighbour exists; whether that side is open comes from the
     * matching hasWall method.
     */
    public Boolean canGoEast() {
        return northNeighbor;
    }

    public Boolean canGoNorth() {
        return eastNeighbor;
    }

    public Boolean canGoSouth() {
        return southNeighbor;
    }

    public Boolean getReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Returns the marked flag, which only setMarked changes.
     */
    public Boolean isJunction() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public Boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
