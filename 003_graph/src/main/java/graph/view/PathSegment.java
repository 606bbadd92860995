package graph.view;

/**
 *  A segment of a path, as a PathIterator gives it, linked to the next one.
 */
class PathSegment
{
    private final int type;
    private final double[] coords;
    PathSegment next;

    /**
     *  @param type one of the PathIterator.SEG_ types
     *  @param coords the segment's points, x before y
     */
    PathSegment(int type, double[] coords)
    {
        this.type = type;
        this.coords = coords;
    }

    /**
     *  Copies the segment's points into coords.
     *  @return the segment type
     */
    int fillCoords(float[] coords)
    {
        for (int i = 0; i < this.coords.length; i++)
        {
            coords[i] = (float) this.coords[i];
        }
        return type;
    }

    int fillCoords(double[] coords)
    {
        System.arraycopy(this.coords, 0, coords, 0, this.coords.length);
        return type;
    }
}
