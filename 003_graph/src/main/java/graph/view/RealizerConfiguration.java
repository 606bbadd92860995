package graph.view;

import R.P.k.m;

/**
 *  A named set of realizers that nodes are drawn with; an unset slot is null.
 */
class RealizerConfiguration
{
    final String name;
    PQ nodeRealizer;
    SZ edgeRealizer;
    OZ labelRealizer;
    k9 shapeRealizer;
    xz hitTester;
    Pq selectionRealizer;
    hh decoratorRealizer;
    xJ fillRealizer;
    Lf outlineRealizer;
    Il iconRealizer;
    OA textRealizer;
    m realizerGroup;
    Px styleRealizer;
    hd listener;
    xa tooltipRealizer;
    RA badgeRealizer;
    xV extraRealizer;

    RealizerConfiguration(String name)
    {
        this.name = name;
    }
}
