/*
 * Base for anything placed on the map grid: a cell position, an optional image stretched to fill
 * the cell, child tiles drawn after it, and flags for background and draw order. Tiles reach the
 * map through the frame's static instance, so getMap, render, move and getSurroundings need a
 * frame to exist. move steps by a direction, either wrapping around the edges or refusing to leave
 * the grid.
 */
package framework;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Tile extends GameObject {

    /**
     * Fixed palette for the keys 1 to 8; any other key gets null from get.
     */
    public static final java.util.Map<Integer, Color> COLORS = new HashMap<>();

    static {
        COLORS.put(1, Color.blue.brighter());
        COLORS.put(2, Color.green);
        COLORS.put(3, Color.red);
        COLORS.put(4, Color.blue.darker());
        COLORS.put(5, Color.orange.darker().darker());
        COLORS.put(6, Color.cyan);
        COLORS.put(7, Color.black);
        COLORS.put(8, Color.darkGray);
    }

    public boolean renderBackground;
    /**
     * Read through renderImportance(); higher values are drawn and updated later.
     */
    public int renderImportance;

    private int x;
    private int y;
    protected BufferedImage image;
    private List<Tile> children;

    public Tile(int x, int y) {

        this.renderBackground = true;
        this.renderImportance = 0;
        this.x = x;
        this.y = y;
        this.children = new ArrayList<>();

    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public List<Tile> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName().replace("Tile", "").replace("Snake", "") + " " + this.x + " " + this.y;
    }

    @Override
    public void render(Graphics2D graphics) {
        if (this.image != null) {
            graphics.drawImage(this.image, 0, 0, getMap().tileSize, getMap().tileSize, null);
        }
    }

    /**
     * With force, a step past an edge wraps around. On a 10-wide map, x 9 moving +1 becomes 10 %
     * 10 = 0, and x 0 moving -1 gives -1, which is reset to 9. Without force, a step off the grid
     * returns false and leaves the position unchanged.
     */
    public boolean move(Direction direction, boolean force) {
        var newX = getX() + direction.getX();
        var newY = getY() + direction.getY();
        if (force) {
            newX = newX % getMap().width;
            newY = newY % getMap().height;
            if (newX < 0) newX = getMap().width - 1;
            if (newY < 0) newY = getMap().height - 1;
        } else {
            if (newX < 0 || newX >= getMap().width || newY < 0 || newY >= getMap().height) return false;
        }
        setX(newX);
        setY(newY);
        return true;
    }

    public Map getMap() {
        return GameFrame.getInstance().getMap();
    }

    public int renderImportance() {
        return this.renderImportance;
    }

    /**
     * Gathers tiles of exactly class clazz from the eight neighbouring cells, not the tile's own
     * cell. Neighbours outside the grid add nothing, and there is no wrap-around. A set is used,
     * so each tile appears once.
     */
    public <T extends Tile> Set<T> getSurroundings(Class<T> clazz) {
        Set<T> surroundings = new HashSet<>();
        for (var x = -1; x < 2; x++) {
            for (var y = -1; y < 2; y++) {
                if (x != 0 || y != 0) surroundings.addAll(getMap().getTilesAt(getX() + x, getY() + y, clazz));
            }
        }
        return surroundings;
    }

}
