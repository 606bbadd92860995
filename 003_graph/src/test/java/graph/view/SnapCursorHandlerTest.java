/*
 * Checks that SnapCursorHandler snaps a mouse event on an OwnerView to a grid point from Snapper
 * and passes it on to a target component at that point.
 */
package graph.view;

import org.junit.jupiter.api.Test;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

import static org.junit.jupiter.api.Assertions.*;

class SnapCursorHandlerTest {
  @Test
  void anEventNearTheGridReachesTheComponentAtTheGridPoint() {
    OwnerView view = new OwnerView();
    view.setSize(200, 200);
    view.setCenter(100, 100);
    JComponent target = new JComponent() {};
    target.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    List<String> received = new ArrayList<>();
    target.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        received.add(e.getX() + "," + e.getY());
      }
    });
    SnapCursorHandler handler = new SnapCursorHandler(view, new Snapper(view, 10, 2), target);

    // The last argument makes each press reach the target as a release, so mouseReleased records
    // it.
    handler.handle(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 21, 39, 1, false, MouseEvent.BUTTON1), MouseEvent.MOUSE_RELEASED);
    handler.handle(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 25, 25, 1, false, MouseEvent.BUTTON1), MouseEvent.MOUSE_RELEASED);
    // (21,39) is within one pixel of grid point (20,40) and is passed on there. (25,25) lies five
    // from every multiple of ten and reaches nothing.
    assertEquals(List.of("20,40"), received);
    // The handler reports the target's crosshair cursor.
    assertEquals(Cursor.CROSSHAIR_CURSOR, handler.currentCursor().getType());
  }
}
