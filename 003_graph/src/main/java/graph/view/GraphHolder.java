/*
 * Marks an element that can hand out the graph it holds.
 */
package graph.view;

import graph.core.Element;

public interface GraphHolder extends Element {

    Graph getGraph();
}
