/*
 * Runs StepRunner's depth-first scan over a small hierarchy, recording the nodes it visits and the
 * parent-child links it finds. The overridden children method lets a test add a pending "paint"
 * request to the first runner when a chosen node is expanded. That request makes run return false
 * and pause, and the next run goes on with the same scan.
 */
package graph.view;

import graph.core.Node;
import graph.core.NodeIterator;
import graph.view.hierarchy.SelectionModel;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LinkScannerTest {
  // root -> (a -> (b, c), d)
  private final Node root = new Node(), a = new Node(), b = new Node(), c = new Node(), d = new Node();
  private final List<StepRunner> runners = new ArrayList<>();
  private Node interruptAt;
  private final SelectionModel hierarchy = new SelectionModel(root) {
    @Override
    public NodeIterator children(Node node) {
      // The request is added as interruptAt is expanded, before its children are handed back.
      if (node == interruptAt) runners.get(0).requests.add("paint");
      return super.children(node);
    }
  };

  LinkScannerTest() {
    hierarchy.add(root, a);
    hierarchy.add(a, b);
    hierarchy.add(a, c);
    hierarchy.add(root, d);
  }

  private List<List<Node>> links(StepRunner runner) {
    List<List<Node>> links = new ArrayList<>();
    // Each link is a Node array of parent then child; it is turned into a list so the pairs can be
    // compared.
    for (Object link : runner.links) links.add(List.of((Node[])link));
    return links;
  }

  @Test
  void scansEveryNodeOnceAndEachLinkAfterItsChild() {
    StepRunner runner = new StepRunner(hierarchy, root);
    assertTrue(runner.run());
    assertEquals(List.of(root, a, b, c, d), runner.nodes);
    // Nodes come in preorder, but each link is recorded only after its child's subtree is done. So
    // (a,b) and (a,c) come before (root,a).
    assertEquals(List.of(List.of(a, b), List.of(a, c), List.of(root, a), List.of(root, d)), links(runner));
  }

  @Test
  void aWaitingRequestPausesTheScanWhichThenResumesWhereItStopped() {
    interruptAt = b;
    StepRunner runner = new StepRunner(hierarchy, root);
    runners.add(runner);
    // The request added while b is expanded stops the scan after b, before any link is recorded.
    assertFalse(runner.run());
    assertEquals(List.of(root, a, b), runner.nodes);
    assertTrue(runner.links.isEmpty());
    runner.requests.clear();
    // With the request cleared, the second run finishes without repeating a node, so the scan
    // resumes rather than restarts.
    assertTrue(runner.run());
    assertEquals(List.of(root, a, b, c, d), runner.nodes);
    assertEquals(List.of(List.of(a, b), List.of(a, c), List.of(root, a), List.of(root, d)), links(runner));
  }
}
