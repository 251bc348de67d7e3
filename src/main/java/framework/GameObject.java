/*
 * Base for drawable game objects; update does nothing unless overridden.
 */
package framework;

import java.awt.Graphics2D;

public abstract class GameObject {

    public GameObject() {

    }

    public void update() {

    }

    public abstract void render(Graphics2D graphics);

}
