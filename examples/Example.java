/*
 * Runs a small grid game in which a white walker moves one cell per tick in the last arrow-key
 * direction, and touching a dark block restarts the board. The key listener writes the shared
 * direction field, and Walker.update reads it each tick. When Walker.update finds a Block on its
 * new cell it calls map.reset, which runs start again to rebuild the tiles and set the direction
 * back to RIGHT.
 */
import framework.Direction;
import framework.GameFrame;
import framework.Map;
import framework.Tile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * A game's part: a walker that the arrow keys turn, and blocks that send the board back to its
 * start when the walker steps onto one.
 */
public class Example {

    /**
     * Written by the key listener and read by Walker.update on each tick; volatile makes each key
     * press visible to whichever thread runs the update.
     */
    private static volatile Direction direction;

    public static void main(String[] args) {
        // Cells are 32px on a 20 by 15 grid, so the walker's start (10, 7) is the centre cell;
        // start is the onReset.
        final var map = new Map(32, 20, 15, Example::start);
        // Ticks every 150 ms; emptyTile is drawn under tiles and also serves as the window icon.
        final var frame = new GameFrame("Example", map, 150, map.emptyTile);
        frame.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.VK_UP -> direction = Direction.UP;
                    case KeyEvent.VK_DOWN -> direction = Direction.DOWN;
                    case KeyEvent.VK_LEFT -> direction = Direction.LEFT;
                    case KeyEvent.VK_RIGHT -> direction = Direction.RIGHT;
                    // Any other key leaves the direction unchanged.
                    default -> {
                    }
                }
            }
        });
        // Fills the board before ready; until ready is called the loop renders but does not
        // update.
        map.reset();
        frame.ready();
    }

    /** The map's onReset: the walker at the centre going RIGHT, and three blocks near it. */
    private static void start() {
        final var map = GameFrame.getInstance().getMap();
        // Reset on each restart so a new board never starts in the direction of the previous one.
        direction = Direction.RIGHT;
        map.addTile(new Walker(10, 7));
        map.addTile(new Block(12, 6));
        map.addTile(new Block(13, 8));
        map.addTile(new Block(10, 9));
    }

    private static class Walker extends Tile {

        Walker(int x, int y) {

            super(x, y);
            // Leaves the empty tile visible around the oval instead of covering the whole cell.
            this.renderBackground = false;

        }

        @Override
        public void update() {
            // Forced moves wrap at edges, so from (19, 7) going RIGHT the walker reaches (0, 7)
            // and never stalls.
            move(direction, true);
            if (!getMap().getTilesAt(getX(), getY(), Block.class).isEmpty()) {
                getMap().reset();
            }
        }

        @Override
        public void render(Graphics2D graphics) {
            final var size = getMap().tileSize;
            graphics.setColor(Color.white);
            // A 4px inset on each side gives a 24px circle in a 32px cell.
            graphics.fillOval(4, 4, size - 8, size - 8);
            // Counts Blocks in the eight neighbouring cells: after one step to (11, 7) only the
            // block at (12, 6) touches it, giving 1; COLORS has no entry for 0.
            final var count = getSurroundings(Block.class).size();
            if (count > 0) {
                graphics.setColor(Tile.COLORS.get(count));
                graphics.drawString(String.valueOf(count), size / 2 - 3, size / 2 + 5);
            }
        }

    }

    private static class Block extends Tile {

        Block(int x, int y) {

            super(x, y);
            // One pixel that the map scales to fill the whole cell.
            this.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            this.image.setRGB(0, 0, Color.darkGray.getRGB());

        }

    }

}
