package graph.util;

/**
 *  Comparisons of plain values, as Comparator results.
 */
public final class Comparisons
{
    private Comparisons()
    {
    }

    /**
     *  Returns -1, 0 or 1 as a is less than, equal to or greater than b.
     */
    public static int compare(int a, int b)
    {
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
