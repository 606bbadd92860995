/*
 * Sends key presses straight to an OverviewPanel's key listeners and watches the OwnerView the
 * panel follows. Keys zoom and pan the view only when the panel's client property is Boolean.TRUE.
 */
package graph.view;

import org.junit.jupiter.api.Test;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import static org.junit.jupiter.api.Assertions.*;

class KeyNavigationListenerTest {
  private final OwnerView view = new OwnerView();
  private final OverviewPanel overview = new OverviewPanel(view);

  private void press(int keyCode) {
    KeyEvent event = new KeyEvent(overview, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
    // keyPressed is called on each registered listener directly, so no focus or event queue is
    // needed.
    for (KeyListener listener : overview.getKeyListeners()) listener.keyPressed(event);
  }

  @Test
  void keysZoomAndPanTheViewWhenAllowed() {
    overview.putClientProperty("Overview.AllowKeyboardNavigation", Boolean.TRUE);
    view.setSize(600, 400);
    view.setZoom(2);
    press(KeyEvent.VK_ADD);
    assertEquals(2.5, view.getZoom());
    press(KeyEvent.VK_SUBTRACT);
    assertEquals(2, view.getZoom());
    press(KeyEvent.VK_UP);
    // One step pans half the visible extent. For a 400-high view at zoom 2 that is 400/2/2 = 100.
    // Horizontally it is 600/2/2 = 150, so right, right, left leaves x at 150.
    assertEquals(-100, view.getCenter().getY());
    press(KeyEvent.VK_RIGHT);
    press(KeyEvent.VK_RIGHT);
    press(KeyEvent.VK_LEFT);
    assertEquals(150, view.getCenter().getX());
    press(KeyEvent.VK_DOWN);
    assertEquals(0, view.getCenter().getY());
  }

  @Test
  void keysDoNothingUnlessThePropertyIsTrue() {
    // The string "true" is not Boolean.TRUE, so navigation stays off and zoom keeps its default of
    // 1.
    overview.putClientProperty("Overview.AllowKeyboardNavigation", "true");
    view.setSize(600, 400);
    press(KeyEvent.VK_ADD);
    press(KeyEvent.VK_UP);
    assertEquals(1, view.getZoom());
    assertEquals(0, view.getCenter().getY());
  }
}
