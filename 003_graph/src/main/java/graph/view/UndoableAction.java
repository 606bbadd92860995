package graph.view;

/**
 *  A change that can be undone and redone.
 */
public abstract class UndoableAction
{
    public abstract void undo();

    public abstract void redo();
}
