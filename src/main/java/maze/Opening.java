package maze;

/**
 * A closed wall that may be opened: the cell at column x, row y and the wall's id.
 */
public class Opening {
    private int x;
    private int y;
    private int wall;

    public Opening(int x, int y, int wall) {
        this.x = x;
        this.y = y;
        this.wall = wall;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWall() {
        return wall;
    }
}
