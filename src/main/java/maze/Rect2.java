/*
 * Holds four integers fixed by the constructor and exposed only through getters;
 * Maze.getCellBounds stores an offset-shifted cell centre in x and y, and column and row times
 * cell size in width and height.
 */
package maze;

public class Rect2 {
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Values are stored unchecked, so zero or negative sizes pass through unchanged.
     */
    public Rect2(int x,int y, int width,	int height){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public int getX() {
        return x;
    }
    public int getY() {
        return y;
    }
}
