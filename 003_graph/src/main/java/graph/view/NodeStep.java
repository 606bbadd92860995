/*
 * A StepRunner step that records its node on the first turn, then hands every turn to a
 * LinkScanner made for that node.
 */
package graph.view;

import graph.core.Node;

/**
 *  Visits a node, then scans its children.
 */
final class NodeStep implements Step
{
    private final StepRunner owner;
    private final Node node;
    private LinkScanner scanner;

    NodeStep(StepRunner owner, Node node)
    {
        this.owner = owner;
        this.node = node;
    }

    public boolean execute()
    {
        // A null scanner marks the first turn, so the node is added once however many turns the
        // scan takes.
        if (scanner == null)
        {
            owner.nodes.add(node);
            scanner = new LinkScanner(owner, node);
        }
        // The step is done only when its scanner is done.
        return scanner.execute();
    }
}
