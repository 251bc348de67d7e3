/*
 * Checks Map drawing, reset, and lookups on the shared 10 by 8 map of 10px cells. TestGame.render
 * draws into a 100 by 80 offscreen buffer, and cells are compared as 10 by 10 pixel arrays.
 */
package framework;

import static framework.TestGame.MAP;
import static framework.TestGame.cell;
import static framework.TestGame.filled;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import framework.TestGame.Block;
import framework.TestGame.SubBlock;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

class MapTest {

    @Test
    void drawsEmptyTilesThenEachTileScaledToItsCell() {
        final var empty = cell(MAP.emptyTile, 0, 0);
        assertEquals(Color.white.getRGB(), empty[0]);
        // Pixels are row-major, so index 55 is row 5, column 5 of the empty tile.
        assertEquals(Color.gray.getRGB(), empty[55]);
        assertEquals(Color.black.getRGB(), empty[99]);

        TestGame.reset(() -> MAP.addTile(new Block(3, 2, Color.red)));
        final var screen = TestGame.render();
        for (var x = 0; x < MAP.width; x++) {
            for (var y = 0; y < MAP.height; y++) {
                // Every cell but (3, 2) must still show the empty tile.
                assertArrayEquals(x == 3 && y == 2 ? filled(Color.red) : empty, cell(screen, x, y));
            }
        }
    }

    @Test
    void resetEmptiesTheMapThenRunsOnReset() {
        final var seen = new int[1];
        final var placed = new Block(1, 1, null);
        // Added before reset so the test can see that reset discards it.
        MAP.addTile(new Block(2, 2, null));
        TestGame.reset(() -> {
            seen[0] = MAP.getTiles().size();
            MAP.addTile(placed);
        });
        // The map is already empty when onReset runs, so clearing happens before refilling.
        assertEquals(0, seen[0]);
        assertEquals(List.of(placed), MAP.getTiles());
    }

    @Test
    void findsTilesByCellAndExactClass() {
        final var first = new Block(1, 1, null);
        final var second = new Block(1, 1, null);
        final var sub = new SubBlock(1, 1);
        final var other = new Block(2, 1, null);
        TestGame.reset(() -> List.of(first, second, sub, other).forEach(MAP::addTile));

        assertEquals(List.of(first, second, sub, other), MAP.getTiles());
        // Results keep insertion order.
        assertEquals(List.of(first, second, sub), MAP.getTilesAt(1, 1));
        // The class match is exact: SubBlock is left out although it extends Block.
        assertEquals(List.of(first, second), MAP.getTilesAt(1, 1, Block.class));
        assertEquals(List.of(sub), MAP.getTilesAt(1, 1, SubBlock.class));
        assertEquals(List.of(first, second, other), MAP.getTiles(Block.class));
        assertTrue(MAP.getTilesAt(0, 1).isEmpty());
    }

    @Test
    void drawsAChildAfterItsParentAtItsOwnCell() {
        final var parent = new Block(1, 1, Color.green);
        // The child is drawn at its own cell, not offset from its parent.
        parent.getChildren().add(new Block(5, 5, Color.red));
        parent.getChildren().add(new Block(1, 1, Color.blue));
        TestGame.reset(() -> MAP.addTile(parent));
        final var screen = TestGame.render();
        assertArrayEquals(filled(Color.red), cell(screen, 5, 5));
        // The blue child on the parent's cell is drawn after the parent and covers the green.
        assertArrayEquals(filled(Color.blue), cell(screen, 1, 1));
    }

    @Test
    void renderBackgroundFalseLeavesWhatLiesBelowVisible() {
        final var bare = new Block(1, 1, null);
        bare.renderBackground = false;
        TestGame.reset(() -> {
            MAP.addTile(new Block(1, 1, Color.red));
            // With no image and no background, the red tile below shows through.
            MAP.addTile(bare);
            MAP.addTile(new Block(2, 1, Color.red));
            // No image, but its background is drawn, covering the red with the empty tile.
            MAP.addTile(new Block(2, 1, null));
        });
        final var screen = TestGame.render();
        assertArrayEquals(filled(Color.red), cell(screen, 1, 1));
        assertArrayEquals(cell(MAP.emptyTile, 0, 0), cell(screen, 2, 1));
    }

}
