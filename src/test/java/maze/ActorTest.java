/*
 * Unit tests for Actor: stepping toward a waypoint, choosing among the turns added since a reset,
 * tile overlap and the nearest covered cell. The direction codes are the test's own, passed in
 * with setDirectionCodes, and every actor here uses 40-pixel tiles.
 */
package maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ActorTest {

    static final int WEST = 3, EAST = 1, NORTH = 4, SOUTH = 2;

    @Test
    public void ghostStepsToItsTargetExactlyAndThenWantsANewOne() {
        // It starts at cell (1,1), pixel (40,40); 15 is the step per move, as the pixels below
        // show.
        Actor ghost = new Actor(2, 1, 1, 0, 0, 40, 15);
        ghost.setDirectionCodes(WEST, EAST, NORTH, SOUTH);
        assertFalse(ghost.isAtCenter()); // a new ghost stands on its own cell

        ghost.setTarget(new Waypoint(3, 1, 0, 0));
        // Steps of 15 from x 40 give 55 to 115; the last move stops at 120, the start of cell 3,
        // instead of overshooting to 130.
        int[] pixels = {55, 70, 85, 100, 115, 120};
        for (int x : pixels) {
            assertTrue(ghost.isAtCenter());
            ghost.move();
            assertEquals(x, ghost.getPixelX());
            assertEquals(40, ghost.getPixelY());
            assertEquals(EAST, ghost.direction);
        }
        assertEquals(3, ghost.getCellX());
        assertEquals(0, ghost.getOffsetX());
        assertFalse(ghost.isAtCenter());

        ghost.setTarget(new Waypoint(3, 0, 0, 0));
        // One step north from y 40 lands at 25: cell 0 with offset 25.
        ghost.move();
        assertEquals(NORTH, ghost.direction);
        assertEquals(0, ghost.getCellY());
        assertEquals(25, ghost.getOffsetY());
    }

    @Test
    public void pickTurnReturnsOnlyTheTurnsAddedSinceTheReset() {
        Actor ghost = new Actor(2, 0, 0, 0, 0, 40, 4);
        ghost.setDirectionCodes(WEST, EAST, NORTH, SOUTH);
        ghost.addTurnNorth();
        ghost.resetTurns();
        ghost.addTurnWest();
        ghost.addTurnSouth();
        Set<Integer> picked = new HashSet<Integer>();
        // Two hundred random draws make it near certain that both turns appear, while the north
        // turn added before the reset never does.
        for (int i = 0; i < 200; i++) {
            picked.add(ghost.pickTurn());
        }
        assertEquals(Set.of(WEST, SOUTH), picked);
    }

    // Tile-sized squares overlap; sharing an edge is not touching
    @Test
    public void touchesOnlyWhenTheTileSquaresOverlap() {
        Actor actor = new Actor(5, 2, 2, 0, 0, 40, 4);
        // The actor covers pixels 80 to 119 on each axis; (119,41) still overlaps by one pixel,
        // while 120 on x or 40 on y only meets an edge.
        assertTrue(actor.touches(80, 80));
        assertTrue(actor.touches(119, 41));
        assertTrue(actor.touches(41, 119));
        assertFalse(actor.touches(120, 80));
        assertFalse(actor.touches(80, 40));
    }

    @Test
    public void nearestCellIsTheCellMostlyCovered() {
        Actor player = new Actor(20, 0, 0, 0, 0, 40, 4);
        // Offset 21 is past half of the 40-pixel tile, so x moves on to cell 3; offset 19 is short
        // of half, so y stays at 5.
        player.setPosition(2, 5, 21, 19);
        player.updateNearestCell();
        assertEquals(3, player.getNearestCellX());
        assertEquals(5, player.getNearestCellY());
    }
}
