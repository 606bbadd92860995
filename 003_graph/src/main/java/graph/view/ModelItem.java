package graph.view;

/**
 *  An item of a model that values are attached to.
 */
public interface ModelItem
{
}
