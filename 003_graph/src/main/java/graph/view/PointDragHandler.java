/*
 * Drags one point of a figure. Each drag position is turned into a model point through the owner's
 * mapper, relative to the figure's anchor, and written back to the figure.
 */
package graph.view;

import graph.geom.Location;

final class PointDragHandler extends DragHandler {

    private final Figure view;

    PointDragHandler(Figure view, DragSupport parent,
                                      Location modelPoint,
                                      byte fixingAxis) {

        super(parent, modelPoint, fixingAxis);
        this.view = view;
    }

    /**
     * Maps a drag position to a location through the same model point that the drag writes.
     */
    Location pointAt(double x, double y) {
        return view.getOwner().getMapper()
                      .toLocation(view, toModelPoint(x, y));
    }

    boolean hasView() {
        return view != null;
    }

    public void dragTo(double x, double y) {

        // The base class handles the drag first, and the figure's point is updated only when a
        // figure was given.
        super.dragTo(x, y);
        if (hasView()) {
            view.setPoint(toModelPoint(x, y));
        }
    }

    private ModelPoint toModelPoint(double x, double y) {

        Figure currentView = view;

        return currentView.getOwner()
                .getMapper()
                .toModelPoint(currentView.getAnchor()
                       , new Location(toGraphX(x), toGraphY(y)));
    }


}
