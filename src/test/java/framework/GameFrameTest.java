/*
 * Checks the shared test frame: its window settings, that real key presses reach listeners added
 * to it, and the game loop. The loop renders from the start but updates only after ready, and each
 * tick updates all tiles before rendering them, ordered by render importance. A Robot sends keys
 * and captures the screen, so these tests need a display that can give the frame focus.
 */
package framework;

import static framework.TestGame.FRAME;
import static framework.TestGame.MAP;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import framework.TestGame.Block;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class GameFrameTest {

    @Test
    void opensTheGameWindowAndHearsTheKeys() throws Exception {
        // FRAME sits inside a JFrame, whose settings are checked here.
        final var window = (JFrame) SwingUtilities.getWindowAncestor(FRAME);
        assertEquals("Grid test", window.getTitle());
        assertSame(MAP.emptyTile, window.getIconImage());
        assertFalse(window.isResizable());
        assertEquals(JFrame.EXIT_ON_CLOSE, window.getDefaultCloseOperation());
        // 10 columns by 8 rows of 10px cells.
        assertEquals(100, FRAME.getWidth());
        assertEquals(80, FRAME.getHeight());
        assertSame(FRAME, GameFrame.getInstance());
        assertSame(MAP, FRAME.getMap());

        final var heard = new AtomicInteger();
        FRAME.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                heard.set(event.getKeyCode());
            }
        });
        // Waits up to 50 × 100 ms = 5 s for focus, since Robot key events go to the focus owner.
        for (var i = 0; i < 50 && !FRAME.isFocusOwner(); i++) {
            Thread.sleep(100);
        }
        final var robot = new Robot();
        robot.keyPress(KeyEvent.VK_LEFT);
        robot.keyRelease(KeyEvent.VK_LEFT);
        // Lets the key events be dispatched before the listener's value is read.
        robot.waitForIdle();
        assertEquals(KeyEvent.VK_LEFT, heard.get());
    }

    @Test
    void loopDrawsEachTickAndUpdatesOnlyOnceReadyInOrder() throws Exception {
        final var log = Collections.synchronizedList(new ArrayList<String>());
        TestGame.reset(() -> {
            MAP.addTile(new Logged("high", 1, log));
            MAP.addTile(new Logged("low", 0, log));
        });
        // Long enough for several render-only ticks before ready.
        Thread.sleep(200);
        assertTrue(log.contains("render high"));
        assertFalse(log.contains("update high"));

        FRAME.ready();
        final var start = System.currentTimeMillis();
        Thread.sleep(500);
        final List<String> entries;
        // The loop keeps appending, so the copy is taken while holding the list's own lock.
        synchronized (log) {
            entries = new ArrayList<>(log);
        }
        final var elapsed = System.currentTimeMillis() - start;
        // At 20 ms per tick, 500 ms gives about 25 updates, with a tolerance of 3.
        assertEquals(elapsed / 20.0, Collections.frequency(entries, "update low"), 3);
        // "low" comes first even though "high" was added first, so order follows renderImportance
        // rather than insertion.
        final var tick = List.of("update low", "update high", "render low", "render high");
        final var first = entries.indexOf("update low");
        // Starts at the first update so earlier render-only entries are skipped; a cut-off last
        // tick still matches its prefix.
        for (var i = first; i < entries.size(); i++) {
            assertEquals(tick.get((i - first) % 4), entries.get(i));
        }
        // "high" draws last on cell (1, 1), so the screen there is green.
        assertArrayEquals(TestGame.filled(Color.green), TestGame.cell(TestGame.onScreen(), 1, 1));
    }

    /** Logs its updates and renders; the high one is green. */
    private static class Logged extends Block {

        private final String name;
        private final List<String> log;

        Logged(String name, int importance, List<String> log) {
            // Only the high tile has an image; the low one draws nothing but its background.
            super(1, 1, importance > 0 ? Color.green : null);
            this.name = name;
            this.renderImportance = importance;
            this.log = log;
        }

        @Override
        public void update() {
            this.log.add("update " + this.name);
        }

        @Override
        public void render(Graphics2D graphics) {
            this.log.add("render " + this.name);
            super.render(graphics);
        }

    }

}
