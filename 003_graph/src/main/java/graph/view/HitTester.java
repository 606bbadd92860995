/*
 * Decides whether a graph item counts as hit at a given point.
 */
package graph.view;

public interface HitTester {

    boolean isHit(GraphItem item, double x, double y);
}
