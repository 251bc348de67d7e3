/*
 * Runs the game in a fixed-size Swing window whose panel is sized to the map's tile grid and drawn
 * through an off-screen RGB buffer. When the panel joins the window, a background thread polls the
 * clock and, on each due tick, calls the map's update and then render into the buffer, then copies
 * the buffer onto the panel. A static instance gives tiles access to the map, and the ready flag
 * decides whether the map updates at all.
 */
package framework;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class GameFrame extends JPanel {

    private final int msPerTick;
    /**
     * Set by the latest constructor call; Tile.getMap goes through it.
     */
    private static GameFrame instance;
    private Map map;

    private long nextUpdate;

    private boolean ready = false;

    private JFrame frame;

    private BufferedImage screen;
    private Graphics2D graphics;

    public GameFrame(String title, Map map, int msPerTick, BufferedImage icon) {

        instance = this;
        this.msPerTick = msPerTick;
        this.map = map;
        setPreferredSize(new Dimension(map.tileSize * map.width, map.tileSize * map.height));
        requestFocus();
        setFocusable(true);

        this.screen = new BufferedImage(getPreferredSize().width, getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
        this.graphics = (Graphics2D) this.screen.getGraphics();

        this.frame = new JFrame(title);
        this.frame.setContentPane(this);
        this.frame.pack();
        this.frame.setLocationRelativeTo(null);
        this.frame.setResizable(false);
        this.frame.setVisible(true);
        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.frame.setIconImage(icon);

    }

    @Override
    public void addNotify() {
        super.addNotify();
        new Thread(() -> {
            // nextUpdate advances by msPerTick from its first value, not from the current time, so
            // ticks that fall behind run back to back until the schedule catches up.
            if (nextUpdate == 0) nextUpdate = System.currentTimeMillis();
            while (true) {
                if (nextUpdate <= System.currentTimeMillis()) {
                    nextUpdate += msPerTick;
                    update();
                    render();
                    final Graphics g = getGraphics();
                    g.drawImage(screen, 0, 0, null);
                    g.dispose();
                }

            }
        }).start();
    }

    public void update() {
        this.map.update();
    }

    public void render() {
        this.map.render(graphics);
    }

    /**
     * Until this is called, Map.update returns at once, but rendering still happens on every tick.
     */
    public void ready() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public static GameFrame getInstance() {
        return instance;
    }

    public Map getMap() {
        return map;
    }

}
