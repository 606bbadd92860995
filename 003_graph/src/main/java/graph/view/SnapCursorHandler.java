/*
 * Cursor handler that passes mouse events on only when a Snapper can snap them. handle turns the
 * view coordinates into model coordinates through the owner view and lets the snapper write a
 * snapped point. It dispatches the event at that point, and drops the event otherwise.
 */
package graph.view;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

final class SnapCursorHandler extends CursorHandler {
	private final Snapper snapper;
	private final OwnerView owner;

	SnapCursorHandler(OwnerView ow, Snapper s, JComponent jc) {
		super(ow, jc);
		this.owner = ow;
		this.snapper = s;
	}

	public void handle(MouseEvent ev, int id) {
		java.awt.geom.Rectangle2D.Double bounds = new java.awt.geom.Rectangle2D.Double();
		snapper.fillBounds(bounds);
		double x = owner.toModelX(ev.getX());
		double y = owner.toModelY(ev.getY());
		Point p = new Point();
		// p is filled by snap. When snap returns false no dispatch happens at all.
		if (snapper.snap(getComponent(), x, y, p)) super.dispatch(getComponent(), ev, p.x, p.y, id);
	}

	public Cursor currentCursor() {
		return getComponent().getCursor();
	}
}
