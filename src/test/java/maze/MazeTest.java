/*
 * Builds mazes through Maze and checks the returned Cell grid: neighbouring cells agree on each
 * shared wall, junctions are marked where a passable opening lies across and another along, every
 * cell can be reached, and each cell's border flags and tile index match its walls and its place
 * on the grid. Cells come back as raw lists of rows, which the cell helper reads as rows[y][x].
 */
package maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;

import org.junit.Test;

public class MazeTest {

    private static Cell cell(ArrayList rows, int x, int y) {
        return (Cell) ((ArrayList) rows.get(y)).get(x);
    }

    // Wall ids as the game passes them: north (x+1), south (y+1), west (x-1), east (y-1)
    @Test
    public void generatedMazeIsConnectedAgreesOnEveryWallAndMarksJunctions() {
        // The 12 by 6 size is not square, so any mix-up of width and height shows in the sizes or
        // walls.
        int[][] sizes = {{8, 8}, {14, 14}, {12, 6}};
        for (int[] size : sizes) {
            int w = size[0], h = size[1];
            ArrayList rows = new Maze(w, h, 1, 2, 4, 8, 800, 480, 40).getCells();
            assertEquals(h, rows.size());
            assertEquals(w, ((ArrayList) rows.get(0)).size());

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    Cell c = cell(rows, x, y);
                    // Each interior pair is checked once, from its west or north member; the outer
                    // sides have no neighbour to compare.
                    if (x + 1 < w) assertEquals(c.hasWallEast(), cell(rows, x + 1, y).hasWallWest());
                    if (y + 1 < h) assertEquals(c.hasWallSouth(), cell(rows, x, y + 1).hasWallNorth());
                    // A side counts only if its wall is open and the cell may move that way; for
                    // example, open west and open south make a junction, while open west and east
                    // alone do not.
                    boolean across = (!c.hasWallWest() && c.canGoWest()) || (!c.hasWallEast() && c.canGoEast());
                    boolean along = (!c.hasWallNorth() && c.canGoNorth()) || (!c.hasWallSouth() && c.canGoSouth());
                    assertEquals(w + "x" + h + " cell " + x + "," + y, across && along, c.isJunction());
                }
            }

            // Flood from (0,0) through open walls, as Maze's own flood reads them
            boolean[][] seen = new boolean[h][w];
            ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
            queue.add(new int[] {0, 0});
            seen[0][0] = true;
            int count = 1;
            while (!queue.isEmpty()) {
                int[] p = queue.poll();
                for (Object wall : cell(rows, p[0], p[1]).getOpenWalls()) {
                    int id = (Integer) wall;
                    // Wall id 1 steps east, 4 west, 2 south and 8 north; any other id stays in
                    // place.
                    int x = p[0] + (id == 1 ? 1 : id == 4 ? -1 : 0);
                    int y = p[1] + (id == 2 ? 1 : id == 8 ? -1 : 0);
                    // An open wall must never point past the grid, or the flood would index
                    // outside it.
                    assertTrue("open wall leads off the grid", x >= 0 && x < w && y >= 0 && y < h);
                    if (!seen[y][x]) {
                        seen[y][x] = true;
                        count++;
                        queue.add(new int[] {x, y});
                    }
                }
            }
            // Since seen marks each cell once, a count of w*h means no cell is cut off from (0,0).
            assertEquals(w + "x" + h + " reachable cells", w * h, count);
        }
    }

    // CornerTileBitmap's mask: bit 0 right, 1 bottom, 2 left, 3 top; a set bit draws a wall
    @Test
    public void tileIndexShowsWallOnEachClosedOrOuterSide() {
        int w = 9, h = 7;
        ArrayList rows = new Maze(w, h, 1, 2, 4, 8, 800, 480, 40).getCells();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Cell c = cell(rows, x, y);
                // The canGo flags are false only on the grid's border sides, whatever the walls.
                assertEquals(x < w - 1, c.canGoEast());
                assertEquals(y < h - 1, c.canGoSouth());
                assertEquals(x > 0, c.canGoWest());
                assertEquals(y > 0, c.canGoNorth());
                // A border side always draws a wall; for example, corner (0,0) with a closed east
                // wall and an open south one gives 1 + 4 + 8 = 13.
                int expected = (c.hasWallEast() || x == w - 1 ? 1 : 0)
                        + (c.hasWallSouth() || y == h - 1 ? 2 : 0)
                        + (c.hasWallWest() || x == 0 ? 4 : 0)
                        + (c.hasWallNorth() || y == 0 ? 8 : 0);
                assertEquals("cell " + x + "," + y, expected, c.getTileIndex());
            }
        }
    }
}
