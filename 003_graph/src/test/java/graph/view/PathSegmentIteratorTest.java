package graph.view;

import org.junit.jupiter.api.Test;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Builds a linked chain of PathSegment objects (move, quad, close) and checks that
 * PathSegmentIterator walks it as a java.awt.geom.PathIterator. It is read step by step and also
 * appended to a Path2D.
 */
class PathSegmentIteratorTest {
  @Test
  void iteratesTheSegmentChainInOrder() {
    PathSegment first = new PathSegment(PathIterator.SEG_MOVETO, new double[]{0, 0});
    first.next = new PathSegment(PathIterator.SEG_QUADTO, new double[]{5, 10, 10, 0});
    first.next.next = new PathSegment(PathIterator.SEG_CLOSE, new double[0]);

    PathSegmentIterator i = new PathSegmentIterator(first, PathIterator.WIND_EVEN_ODD);
    assertEquals(PathIterator.WIND_EVEN_ODD, i.getWindingRule());
    // Six floats is the most any segment type fills. The quad uses four, so the last two stay
    // zero.
    float[] coords = new float[6];
    assertEquals(PathIterator.SEG_MOVETO, i.currentSegment(coords));
    i.next();
    assertEquals(PathIterator.SEG_QUADTO, i.currentSegment(coords));
    assertArrayEquals(new float[]{5, 10, 10, 0, 0, 0}, coords);

    Path2D.Double path = new Path2D.Double();
    path.append(new PathSegmentIterator(first, PathIterator.WIND_NON_ZERO), false);
    assertEquals(new Rectangle2D.Double(0, 0, 10, 10), path.getBounds2D());
    // The quad from (0,0) to (10,0), with its control point at (5,10), peaks at y 5, so (5,2) lies
    // inside the closed shape.
    assertTrue(path.contains(5, 2));
  }
}
