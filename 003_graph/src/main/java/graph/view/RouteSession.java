package graph.view;

/**
 *  A named set of the parts that route and draw an item; an unset slot is null.
 */
class RouteSession
{
    final String name;
    Sc selection;
    p viewer;
    R4 mover;
    h6 drawer;
    c8 pointer;
    Y pathCalculator;
    S8 renderer;
    hn stroker;
    RL labeler;
    kA locator;
    cy bendHandler;
    Or hinter;
    Lc tracker;
    LC connector;
    hP finder;
    xI measurer;

    RouteSession(String name)
    {
        this.name = name;
    }
}
