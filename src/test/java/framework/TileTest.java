/*
 * Checks Tile on the shared 10 by 8 map: one-cell moves, edge wrapping with force, refusal without
 * force, neighbour lookup and the COLORS range. toString gives the class name followed by the
 * cell, and the last test shows that "Snake" and "Tile" are removed from the name.
 */
package framework;

import static framework.TestGame.MAP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import framework.TestGame.Block;
import framework.TestGame.SubBlock;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TileTest {

    @Test
    void movesOneCellAndWrapsWithForceOnBothAxes() {
        final var tile = new Block(4, 4, null);
        TestGame.reset(() -> MAP.addTile(tile));
        assertTrue(tile.move(Direction.RIGHT, false));
        // The string holds the class name and the cell, so it checks the new position.
        assertEquals("Block 5 4", tile.toString());

        tile.setX(9);
        tile.setY(7);
        // Column 9 + 1 = 10 wraps to 0 on a width of 10; the DOWN step from row 7 wraps to 0 on a
        // height of 8.
        assertTrue(tile.move(Direction.RIGHT, true));
        assertEquals("Block 0 7", tile.toString());
        assertTrue(tile.move(Direction.DOWN, true));
        assertEquals("Block 0 0", tile.toString());
        assertTrue(tile.move(Direction.LEFT, true));
        assertEquals("Block 9 0", tile.toString());
        assertTrue(tile.move(Direction.UP, true));
        assertEquals("Block 9 7", tile.toString());
    }

    @Test
    void refusesOffGridStepsWithoutForce() {
        final var corner = new Block(9, 7, null);
        final var origin = new Block(0, 0, null);
        TestGame.reset(() -> {
            MAP.addTile(corner);
            MAP.addTile(origin);
        });
        // Each refused step returns false and leaves the tile in place, as the final string shows.
        assertFalse(corner.move(Direction.RIGHT, false));
        assertFalse(corner.move(Direction.DOWN, false));
        assertFalse(origin.move(Direction.LEFT, false));
        assertFalse(origin.move(Direction.UP, false));
        assertEquals("Block 9 7 Block 0 0", corner + " " + origin);
    }

    @Test
    void findsTheExactClassInTheEightNeighbours() {
        final var centre = new Block(5, 5, null);
        TestGame.reset(() -> {
            MAP.addTile(centre);
            for (var x = 3; x < 8; x++) {
                for (var y = 3; y < 8; y++) {
                    MAP.addTile(new Block(x, y, null));
                }
            }
            // The 5 by 5 square also puts a Block on the centre's own cell; that one and the
            // SubBlock are both excluded, leaving exactly 8.
            MAP.addTile(new SubBlock(4, 4));
        });
        final var around = centre.getSurroundings(Block.class);
        assertEquals(8, around.size());
        // Every result lies at a Chebyshev distance of exactly 1 from (5, 5).
        around.forEach(tile -> assertEquals(1, Math.max(Math.abs(tile.getX() - 5), Math.abs(tile.getY() - 5))));
        // COLORS has entries for neighbour counts 1 to 8 only.
        assertNotNull(Tile.COLORS.get(around.size()));
        assertNull(Tile.COLORS.get(0));
        assertNull(Tile.COLORS.get(9));
    }

    @Test
    void seesNoNeighbourAcrossAnEdge() {
        final var corner = new Block(0, 0, null);
        final var inside = new Block(1, 1, null);
        TestGame.reset(() -> {
            MAP.addTile(corner);
            MAP.addTile(inside);
            // These corners would be neighbours of (0, 0) if lookups wrapped across edges.
            MAP.addTile(new Block(9, 0, null));
            MAP.addTile(new Block(0, 7, null));
            MAP.addTile(new Block(9, 7, null));
        });
        assertEquals(Set.of(inside), corner.getSurroundings(Block.class));
    }

    @Test
    void namesATileWithoutTileAndSnake() {
        // "SnakeHeadTile" loses both "Snake" and "Tile", leaving "Head".
        assertEquals("Head 3 4", new SnakeHeadTile(3, 4).toString());
    }

    private static class SnakeHeadTile extends Tile {

        SnakeHeadTile(int x, int y) {
            super(x, y);
        }

    }

}
