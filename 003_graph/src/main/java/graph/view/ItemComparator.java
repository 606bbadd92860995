/*
 * Orders graph items by ascending order value, so sorting a collection with it follows that value.
 */
package graph.view;

import graph.util.Comparisons;

import java.util.Comparator;

class ItemComparator implements Comparator {

    private final ItemCollection owner;

    ItemComparator(ItemCollection owner) {

        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {

        // The casts throw ClassCastException if anything other than a GraphItem is compared.
        final GraphItem item1 = (GraphItem)o1;
        final GraphItem item2 = (GraphItem)o2;
        return Comparisons.compare(item1.getOrder(),
                               item2.getOrder());
    }
}
