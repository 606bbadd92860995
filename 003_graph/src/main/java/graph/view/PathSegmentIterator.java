/*
 * Exposes a singly linked chain of path segments as a Java 2D PathIterator, following each
 * segment's next link until it reaches null. Each segment fills in its own coordinates and returns
 * its segment type.
 */
package graph.view;

import java.awt.geom.PathIterator;

final class PathSegmentIterator implements PathIterator {

    private final int windingRule;

    private PathSegment segment;

    PathSegmentIterator(PathSegment segment, int windingRule) {

        this.windingRule = windingRule;
        this.segment = segment;
    }

    public int currentSegment(float[] coords) {

        return segment.fillCoords(coords);
    }

    public int currentSegment(double[] coords) {

        return segment.fillCoords(coords);
    }

    public int getWindingRule() {

        return windingRule;
    }

    public boolean isDone() {

        return segment == null;
    }

    public void next() {

        // After the last segment this sets the iterator to null, which ends the iteration; calling
        // next again then throws NullPointerException.
        segment = segment.next;
    }

}
