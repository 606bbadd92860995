package graph.view;

import graph.geom.Location;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks that PointDragHandler turns view coordinates into graph coordinates and moves a Figure's
 * point. With DragHandler.FIX_X or FIX_Y, one axis keeps its start value.
 */
class PointDragHandlerTest {
  private final OwnerView view = new OwnerView();
  private final Location anchor = new Location(10, 20);
  private final Figure figure = new Figure(view, anchor, new ModelPoint(0, 0));

  PointDragHandlerTest() {
    // View point (x, y) shows graph point (x / 2, y / 2).
    view.setSize(200, 100);
    view.setZoom(2);
    view.setCenter(50, 25);
  }

  @Test
  void movesTheFiguresPointToTheDraggedPosition() {
    PointDragHandler handler = new PointDragHandler(figure, new DragSupport(view), anchor, DragHandler.FIX_NONE);
    // View (60,80) is graph (30,40). Less the anchor (10,20), that gives dx 20 and dy 20.
    handler.dragTo(60, 80);
    assertEquals(20, figure.point.dx);
    assertEquals(20, figure.point.dy);
    // pointAt only converts coordinates, without the anchor: view (100,60) halves to graph
    // (50,30).
    Location location = handler.pointAt(100, 60);
    assertEquals(50, location.getX());
    assertEquals(30, location.getY());
  }

  @Test
  void aFixedAxisKeepsTheStartCoordinate() {
    new PointDragHandler(figure, new DragSupport(view), anchor, DragHandler.FIX_X).dragTo(60, 80);
    // FIX_X keeps dx at 0 and applies only the vertical move; FIX_Y does the reverse.
    assertEquals(0, figure.point.dx);
    assertEquals(20, figure.point.dy);
    new PointDragHandler(figure, new DragSupport(view), anchor, DragHandler.FIX_Y).dragTo(60, 80);
    assertEquals(20, figure.point.dx);
    assertEquals(0, figure.point.dy);
  }
}
