/*
 * Walks a root node's children, queuing a link step and a node step for each child and running
 * them at once where possible. It stops whenever the runner has requests waiting, and a later call
 * resumes from the same child iterator. It reports completion only when every child has been
 * visited and the last child's link step did not stay queued.
 */
package graph.view;

import graph.core.Node;
import graph.core.NodeIterator;

final class LinkScanner implements Step {

    private final StepRunner owner;
    private final NodeIterator children;
    private final Node rootNode;

    LinkScanner(StepRunner owner, Node rootNode) {

        this.owner = owner;
        this.rootNode = rootNode;

        children = owner.model.children(rootNode);
    }

    public boolean execute() {

        // Set while the steps added for the last child are still queued
        boolean pending = false;

        while (children.isValid()) {
            if (!owner.requests.isEmpty()) {
                break;
            }
            Node child = children.node();

            LinkStep linkStep = new LinkStep(owner, rootNode, child);
            owner.steps.add(linkStep);
            pending = true;

            NodeStep nodeStep = new NodeStep(owner, child);
            final int size = owner.steps.size();
            owner.steps.add(nodeStep);

            // A node step that finishes at once is taken back out of the queue by its index, and
            // its link step then runs only if no requests arrived meanwhile.
            if (nodeStep.execute()) {
                owner.steps.remove(size);
                if (owner.requests.isEmpty() && linkStep.execute()) {
                    owner.steps.remove(owner.steps.size()-1);
                    pending = false;
                }
            }

            children.next();
        }
        return !children.isValid() && !pending;

    }


}
