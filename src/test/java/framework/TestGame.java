package framework;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * The game the tests play: one map of 10px tiles, 10 by 8, in the one frame a JVM may have.
 * Each test fills the map through its onReset by calling reset.
 */
final class TestGame {

    static final Map MAP = new Map(10, 10, 8, () -> TestGame.fill.run());
    static final GameFrame FRAME = new GameFrame("Grid test", MAP, 20, MAP.emptyTile);

    private static Runnable fill = () -> {
    };

    static void reset(Runnable fill) {
        TestGame.fill = fill;
        MAP.reset();
    }

    /** Draws the map as the loop does, into a fresh buffer. */
    static BufferedImage render() {
        final var screen = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
        MAP.render(screen.createGraphics());
        return screen;
    }

    /** What the screen shows where the panel of a centred frame stands. */
    static BufferedImage onScreen() throws AWTException {
        final var window = SwingUtilities.getWindowAncestor(FRAME);
        final var screen = Toolkit.getDefaultToolkit().getScreenSize();
        final var insets = window.getInsets();
        final var x = screen.width / 2 - window.getWidth() / 2 + insets.left;
        final var y = screen.height / 2 - window.getHeight() / 2 + insets.top;
        return new Robot().createScreenCapture(new Rectangle(x, y, 100, 80));
    }

    static int[] cell(BufferedImage image, int x, int y) {
        return image.getRGB(x * 10, y * 10, 10, 10, null, 0, 10);
    }

    static int[] filled(Color color) {
        final var pixels = new int[100];
        java.util.Arrays.fill(pixels, color.getRGB());
        return pixels;
    }

    /** A tile whose image is one pixel of its colour, or none without one. */
    static class Block extends Tile {

        Block(int x, int y, Color color) {
            super(x, y);
            if (color != null) {
                this.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
                this.image.setRGB(0, 0, color.getRGB());
            }
        }

    }

    static class SubBlock extends Block {

        SubBlock(int x, int y) {
            super(x, y, null);
        }

    }

}
