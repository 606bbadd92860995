package graph.view;

import graph.core.NodeList;
import graph.view.hierarchy.SelectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  Scans a hierarchy from a root in steps, and records the nodes and the
 *  links it visits. The last queued step runs first; the scan stops while
 *  requests wait.
 */
class StepRunner
{
    final SelectionModel model;
    final List requests = new ArrayList();
    final List steps = new ArrayList();
    final NodeList nodes = new NodeList();
    final List links = new ArrayList();

    StepRunner(SelectionModel model, graph.core.Node root)
    {
        this.model = model;
        steps.add(new NodeStep(this, root));
    }

    /**
     *  Runs steps until all are done or a request waits.
     *  @return true when all steps are done
     */
    boolean run()
    {
        while (!steps.isEmpty() && requests.isEmpty())
        {
            Step step = (Step) steps.get(steps.size() - 1);
            if (step.execute())
            {
                steps.remove(step);
            }
        }
        return steps.isEmpty();
    }
}
