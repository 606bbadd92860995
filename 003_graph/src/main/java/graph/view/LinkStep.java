/*
 * A StepRunner step that records one link between a parent node and a child node in a single turn.
 */
package graph.view;

import graph.core.Node;

/**
 *  Records the link from a parent to a child.
 */
final class LinkStep implements Step
{
    private final StepRunner owner;
    private final Node parent;
    private final Node child;

    LinkStep(StepRunner owner, Node parent, Node child)
    {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
    }

    public boolean execute()
    {
        // Each link is a two-node array with the parent first; returning true makes the runner
        // drop this step.
        owner.links.add(new Node[] {parent, child});
        return true;
    }
}
