package maze;

/**
 * The constructor takes the column first, then the row, as x then y.
 */
public class Coord {
    private int column = 0, // The x position
            row = 0;       // The y position
    // Non-default constructor, pass in x and y coordinates
    Coord(int column, int row) {
        this.column = column;
        this.row = row;
    }
    // Return x
    public int getColumn() {
        return this.column;
    }
    // Return y
    public int getRow() {
        return this.row;
    }
}
