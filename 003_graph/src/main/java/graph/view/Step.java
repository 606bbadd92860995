package graph.view;

/**
 *  A piece of work done in turns.
 */
interface Step
{
    /**
     *  Does the next part of the work.
     *  @return true when the work is done
     */
    boolean execute();
}
