package graph.view;

/**
 *  The default path calculator of a route session.
 */
class ComponentFactory implements Y
{
}
