package graph.view;

/**
 *  Marks the package constructors that open a private one to this package.
 */
final class AccessMarker
{
}
