package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import hu.jaltatix.pacmazeghosthunt.MainActivity;
import maze.Actor;
import maze.Cell;
import maze.Waypoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Level 1 as the launched activity prepares it, driven directly with the engine's frames stopped.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class MazeGameTest {

    // movePlayer's steps: east, south, west, north (the direction codes directionEast to directionNorth)
    static final int[][] DIRS = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};

    MainActivity a;
    MazeGame game;
    int tile;

    private void launch() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.game.running = false;
        game = a.game.mazeGame;
        tile = a.boardPixels;
    }

    /** The exit that the level's last needed cell opens, or null. */
    public static Actor exitOf(MazeGame game) {
        for (Object item : game.items) {
            if (((Actor) item).getKind() == game.KIND_EXIT) return (Actor) item;
        }
        return null;
    }

    private Cell cell(int x, int y) {
        return (Cell) ((ArrayList) game.tiles.get(y)).get(x);
    }

    private static boolean open(Cell c, int[] d) {
        if (d[0] > 0) return !c.hasWallEast() && c.canGoEast();
        if (d[0] < 0) return !c.hasWallWest() && c.canGoWest();
        if (d[1] > 0) return !c.hasWallSouth() && c.canGoSouth();
        return !c.hasWallNorth() && c.canGoNorth();
    }

    private int[] openFrom(int x, int y, int[] not) {
        for (int[] d : DIRS) {
            if (open(cell(x, y), d) && d != not) return d;
        }
        return null;
    }

    // One cell is tileSize / scale steps
    private void walk(int[] d) {
        for (int i = 0; i < tile / a.scale; i++) game.movePlayer(d[0], d[1]);
    }

    private static int[] back(int[] d) {
        for (int[] e : DIRS) if (e[0] == -d[0] && e[1] == -d[1]) return e;
        return null;
    }

    // Puts the player on a cell as prepare() does
    private void place(int x, int y) {
        game.setMoveX(x * tile);
        game.setMoveY(y * tile);
        game.player.setPosition(x, y, 0, 0);
    }

    @Test
    public void playerWalksCellByCellAndWallsAndTheBorderStopHim() {
        launch();
        Actor p = game.player;
        int x = p.getCellX(), y = p.getCellY(), required = game.requiredCount;
        for (int cy = 0; cy < game.tiles.size(); cy++) {
            for (int cx = 0; cx < ((ArrayList) game.tiles.get(cy)).size(); cx++) {
                for (int[] d : DIRS) {
                    if (!open(cell(cx, cy), d)) {
                        place(cx, cy);
                        game.movePlayer(d[0], d[1]);
                        assertEquals(cx * tile, p.getPixelX());
                        assertEquals(cy * tile, p.getPixelY());
                    }
                }
            }
        }
        assertEquals(0, game.collected);

        place(x, y);
        int[] d = openFrom(x, y, null);
        game.movePlayer(d[0], d[1]);
        assertEquals(x * tile + d[0] * a.scale, p.getPixelX());
        assertEquals(y * tile + d[1] * a.scale, p.getPixelY());
        game.movePlayer(d[1], d[0]); // no turn between cells
        assertEquals(x * tile + d[0] * a.scale, p.getPixelX());
        assertEquals(y * tile + d[1] * a.scale, p.getPixelY());

        for (int i = 1; i < tile / a.scale; i++) game.movePlayer(d[0], d[1]);
        assertEquals(x + d[0], p.getCellX());
        assertEquals(y + d[1], p.getCellY());
        assertEquals(0, p.getOffsetX() + p.getOffsetY());
        assertTrue(cell(x + d[0], y + d[1]).isVisited());
        assertEquals(19, p.getValue());
        assertEquals(1, game.collected);
        assertEquals(required - 1, game.score);

        walk(back(d)); // the start cell is new too
        walk(d); // a visited cell costs nothing
        assertEquals(18, p.getValue());
        assertEquals(2, game.collected);
    }

    @Test
    public void steeredGhostWalksToAJunctionOnAnOpenLineAndStopsOnIt() {
        launch();
        Actor ghost = (Actor) game.ghosts.get(0);
        int x = ghost.getCellX(), y = ghost.getCellY();
        for (int i = 0; i < 50 && ghost.getTarget().getX() == x && ghost.getTarget().getY() == y; i++) {
            game.updateGame(); // a line without a junction leaves the target as it was
        }
        int tx = ghost.getTarget().getX(), ty = ghost.getTarget().getY();
        int dist = Math.abs(tx - x) + Math.abs(ty - y);
        int[] d = DIRS[0];
        for (int[] e : DIRS) if (x + e[0] * dist == tx && y + e[1] * dist == ty) d = e;
        assertEquals(tx, x + d[0] * dist);
        assertEquals(ty, y + d[1] * dist);
        assertTrue(dist > 0);
        for (int i = 0; i < dist; i++) assertTrue(open(cell(x + d[0] * i, y + d[1] * i), d));
        assertTrue(cell(tx, ty).isJunction());

        int steps = 1;
        while (ghost.isAtCenter() && steps < 1000) {
            game.updateGame();
            steps++;
        }
        assertEquals(dist * tile / a.scale, steps);
        assertEquals(tx, ghost.getCellX());
        assertEquals(ty, ghost.getCellY());
        assertEquals(0, ghost.getOffsetX() + ghost.getOffsetY());
        int[] codes = {a.directionEast, a.directionSouth, a.directionWest, a.directionNorth};
        for (int i = 0; i < 4; i++) if (DIRS[i] == d) assertEquals(codes[i], ghost.direction);
    }

    private Actor item(int kind) {
        Actor found = null;
        for (Object o : game.items) if (((Actor) o).getKind() == kind) found = (Actor) o;
        return found;
    }

    @Test
    public void trapsCatchOneGhostEachWhoseDropsRefillOnlyWhatIsMissing() {
        launch();
        Actor p = game.player;
        int sx = p.getCellX(), sy = p.getCellY();
        game.items.add(new Actor(game.KIND_TRAP_SET, sx, sy, 0, 0, tile, a.scale));
        game.updateGame();
        assertEquals(a.trapsPerSet, game.trapsLeft);
        assertEquals(0, game.items.size());

        game.placeTrap(game.KIND_TRAP);
        game.placeTrap(game.KIND_TRAP); // one item a cell
        assertEquals(a.trapsPerSet - 1, game.trapsLeft);
        // S, then N and M on the way out (N is no dead end)
        int[] d = null, e = null;
        for (int[] f : DIRS) {
            if (e == null && open(cell(sx, sy), f)) {
                d = f;
                e = openFrom(sx + f[0], sy + f[1], back(f));
            }
        }
        int nx = sx + d[0], ny = sy + d[1];
        walk(d);
        game.placeTrap(game.KIND_TRAP);
        walk(e);

        // The ammo ghost steps from one trap toward the next: it springs the first one only.
        Actor ammoGhost = (Actor) game.ghosts.get(0), healthGhost = (Actor) game.ghosts.get(1);
        ammoGhost.setValue(a.ammoGhostType);
        ammoGhost.setPosition(sx, sy, 0, 0);
        ammoGhost.setTarget(new Waypoint(nx, ny, 0, 0));
        healthGhost.setValue(a.healthGhostType);
        healthGhost.setPosition(nx, ny, 0, 0);
        healthGhost.setTarget(new Waypoint(nx, ny, 0, 0));
        game.updateGame();
        assertEquals(2, game.ghosts.size());
        assertFalse(game.ghosts.contains(ammoGhost) || game.ghosts.contains(healthGhost));
        assertEquals(2, game.items.size());
        Actor ammo = item(game.KIND_AMMO), health = item(game.KIND_HEALTH);
        assertEquals(sx * tile, ammo.getPixelX());
        assertEquals(sy * tile, ammo.getPixelY());
        assertEquals(25, ammo.getValue());
        assertEquals(nx * tile, health.getPixelX());
        assertEquals(ny * tile, health.getPixelY());
        assertEquals(200, health.getValue());

        game.ghosts.clear();
        p.setHealth(100);
        walk(back(e));
        game.updateGame();
        assertEquals(150, p.getHealth());
        assertEquals(150, health.getValue());
        assertTrue(game.items.contains(health));

        walk(back(d));
        assertEquals(17, p.getValue());
        ammo.setValue(3);
        game.updateGame();
        assertEquals(20, p.getValue());
        assertFalse(game.items.contains(ammo));
    }
}
