/*
 * Lets the keyboard zoom and pan an overview panel's view, but only when a panel client property
 * allows it. The keypad plus and minus keys scale the zoom by 1.25 and redraw the view. The arrow
 * keys refocus the panel half a visible screen away from the current center.
 */
package graph.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class KeyNavigationListener implements KeyListener {

    private final OverviewPanel owner;

    KeyNavigationListener(OverviewPanel owner) {

        this.owner = owner;
    }

    public void keyTyped(KeyEvent e) {
        //unused
    }

    public void keyReleased(KeyEvent e) {
        //unused
    }

    public void keyPressed(KeyEvent e) {

        // Navigation stays off unless the property is exactly Boolean.TRUE, so an unset (null)
        // property also blocks it.
        if (!Boolean.TRUE.equals(owner.getClientProperty("Overview.AllowKeyboardNavigation"))) {
            return;
        }

        switch (e.getKeyCode()) {
            case KeyEvent.VK_ADD:
                // Multiplying and dividing by the same factor lets one zoom-in step and one
                // zoom-out step cancel out, for example zoom 1.0 goes to 1.25 and back to 1.0.
                owner.view.setZoom(owner.view.getZoom()*1.25);
                owner.view.updateView();
                break;
            case KeyEvent.VK_SUBTRACT:
                owner.view.setZoom(owner.view.getZoom()/1.25);
                owner.view.updateView();
                break;
            case KeyEvent.VK_UP:
                Point2D d = owner.view.getCenter();
                // View height divided by zoom gives the visible height in graph units, so the step
                // is always half a screen at any zoom: a 400-pixel view at zoom 2 shifts the
                // center y by 100.
                owner.focusOn(d.getX(), d.getY() - 0.5*owner.view.getViewSize().getHeight()/owner.view.getZoom(), 0.5);
                break;
            case KeyEvent.VK_DOWN:
                d = owner.view.getCenter();
                owner.focusOn(d.getX(), d.getY() + 0.5*owner.view.getViewSize().getHeight()/owner.view.getZoom(), 0.5);
                break;
            case KeyEvent.VK_LEFT:
                d = owner.view.getCenter();
                // Horizontal moves use the view width in the same way as the vertical moves use
                // the height.
                owner.focusOn(d.getX() - 0.5*owner.view.getViewSize().getWidth()/owner.view.getZoom(), d.getY(), 0.5);
                break;
            case KeyEvent.VK_RIGHT:
                d = owner.view.getCenter();
                owner.focusOn(d.getX() + 0.5 * owner.view.getViewSize().getWidth()/owner.view.getZoom(), d.getY(), 0.5);
                break;
        }
    }

   
}
