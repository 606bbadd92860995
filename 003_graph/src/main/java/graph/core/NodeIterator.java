package graph.core;

/**
 *  A cursor over nodes: read node() while isValid(), then next().
 */
public interface NodeIterator
{
    boolean isValid();

    Node node();

    void next();
}
