package graph.view;

import java.awt.Graphics2D;

/**
 * Draws a figure onto the given graphics context.
 */
public interface Painter {
    void paint(Figure figure, Graphics2D g);
}
