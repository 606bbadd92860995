package graph.view;

/**
 *  A collection of items kept in drawing order.
 */
class ItemCollection
{
}
