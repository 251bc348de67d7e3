/*
 * Holds a grid of equal square cells and the tiles placed on it. The constructor builds one
 * bevelled grey cell image. render paints that image into every cell, then draws each tile in
 * ascending render importance, with its children after it. update visits tiles in the same order,
 * but only once the frame is ready. Adding, resetting, rendering and updating all lock on the tile
 * list.
 */
package framework;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class Map extends GameObject {

    public final int tileSize;
    public final int width;
    public final int height;

    public final BufferedImage emptyTile;

    private final List<Tile> tiles;

    private final Runnable onReset;

    public Map(int tileSize, int width, int height, Runnable onReset) {

        this.tileSize = tileSize;
        this.width = width;
        this.height = height;
        this.tiles = new ArrayList<>();
        this.onReset = onReset;

        this.emptyTile = new BufferedImage(tileSize, tileSize, BufferedImage.TYPE_INT_RGB);
        final var graphics = (Graphics2D) this.emptyTile.getGraphics();
        // The bevel depth is one fifth of the tile size; for example, a 25-pixel tile gets rings 0
        // through 5.
        renderEmptyTile(graphics, tileSize / 5);

    }

    public void renderEmptyTile(Graphics2D graphics, int max) {
        graphics.setColor(Color.gray);
        graphics.fillRect(0, 0, this.tileSize - 1, this.tileSize - 1);
        renderBorder(graphics, 0, max);
    }

    /**
     * Draws one bevel ring per call, recursing from i up to max inclusive. The bottom and right
     * edges get grey (128/max)*(i-1), clamped to 0..255, and the top and left edges get its
     * inverse, so outer rings look lit from the top left and fade toward mid grey. With max 5:
     * ring 1 is 0 and 255, ring 5 is 100 and 155, and ring 0 lies just outside the image.
     */
    private void renderBorder(Graphics2D graphics, int i, int max) {
        if (i > max) {
            return;
        }
        final var grey = Math.max(0, Math.min(255, (128 / max) * (i - 1)));
        graphics.setColor(new Color(grey, grey, grey));
        graphics.drawLine(this.tileSize - i, i - 1, this.tileSize - i, this.tileSize - i);
        graphics.drawLine(i - 1, this.tileSize - i, this.tileSize - i, this.tileSize - i);
        graphics.setColor(new Color(255 - grey, 255 - grey, 255 - grey));
        graphics.drawLine(i - 1, i - 1, this.tileSize - i, i - 1);
        graphics.drawLine(i - 1, i - 1, i - 1, this.tileSize - i);
        renderBorder(graphics, i + 1, max);
    }

    @Override
    public void render(Graphics2D graphics) {
        for (var x = 0; x < this.width; x++) {
            for (var y = 0; y < this.height; y++) {
                graphics.drawImage(this.emptyTile, x * this.tileSize, y * this.tileSize, null);
            }
        }

        synchronized (this.tiles) {
            // Ordering uses renderImportance(), the field unless a tile overrides it. Higher values
            // are drawn later and so appear on top.
            for (Tile tile : this.tiles.stream().sorted(Comparator.comparingInt(Tile::renderImportance)).collect(Collectors.toList())) {
                renderTile(graphics, tile);
            }
        }
    }

    @Override
    public void update() {
        // Tiles stay frozen until the frame's ready() has been called.
        if (!GameFrame.getInstance().isReady()) return;

        synchronized (this.tiles) {
            // The loop runs over a sorted copy, so a tile's update may add tiles or reset the map
            // without disturbing it, because the lock is reentrant in the same thread.
            for (Tile tile : this.tiles.stream().sorted(Comparator.comparingInt(Tile::renderImportance)).collect(Collectors.toList())) {
                tile.update();
            }
        }
    }

    /**
     * Each tile draws into its own transparent cell-sized image with local coordinates
     * 0..tileSize, so anything outside the cell is clipped. Children are drawn recursively after
     * their parent, so they sit on top of it whatever their own importance.
     */
    private void renderTile(Graphics2D graphics, Tile tile) {

        final var tileImage = new BufferedImage(this.tileSize, this.tileSize, BufferedImage.TYPE_INT_ARGB);
        final var tileGraphics = (Graphics2D) tileImage.getGraphics();

        if (tile.renderBackground) {
            tileGraphics.drawImage(this.emptyTile, 0, 0, this.tileSize, this.tileSize, null);
        }

        tile.render(tileGraphics);

        graphics.drawImage(tileImage, tile.getX() * this.tileSize, tile.getY() * this.tileSize, null);
        tile.getChildren().forEach(child -> renderTile(graphics, child));
    }

    public void addTile(Tile tile) {
        synchronized (this.tiles) {
            this.tiles.add(tile);
        }
    }

    /**
     * onReset runs while the lock is still held, so tiles it re-adds are all in place before the
     * next render or update reads the list.
     */
    public void reset() {
        synchronized (this.tiles) {
            this.tiles.clear();
            this.onReset.run();
        }
    }

    public List<Tile> getTiles() {
        return tiles;
    }

    /**
     * Linear scan over every tile; off-grid coordinates simply yield an empty list.
     */
    public List<Tile> getTilesAt(int x, int y) {
        return this.tiles.stream().filter(tile -> tile.getX() == x && tile.getY() == y).collect(Collectors.toList());
    }

    /**
     * Matches the exact class only, so subclasses of clazz are excluded.
     */
    public <T> List<T> getTilesAt(int x, int y, Class<T> clazz) {
        return getTilesAt(x, y).stream().filter(tile -> tile.getClass().equals(clazz)).map(clazz::cast).collect(Collectors.toList());
    }

    public <T> List<T> getTiles(Class<T> clazz) {
        return getTiles().stream().filter(tile -> tile.getClass().equals(clazz)).map(clazz::cast).collect(Collectors.toList());
    }
}
