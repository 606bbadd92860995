/*
 * Adapts the static acceptance check of ObjectSource to the Filter interface by binding one owner
 * source and one graph context at construction.
 */
package graph.view;

import graph.util.Filter;

class GraphObjectFilter implements Filter {

    private final ObjectSource owner;

    private final GraphContext graph;

    GraphObjectFilter(ObjectSource owner, GraphContext graph) {

        this.owner = owner;
        this.graph = graph;
    }

    public boolean accept(Object o) {

        // Each call passes the stored owner and context along with the candidate object.
        return ObjectSource.isAccepted(owner, o
                , graph);
    }
}
