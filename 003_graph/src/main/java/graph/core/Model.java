package graph.core;

/**
 *  A model whose contents are given by its current state.
 */
public class Model
{
    State state;

    public Model(State state)
    {
        this.state = state;
    }

    /**
     *  Makes the given state the current one.
     *  @return the state it replaces
     */
    public State apply(State state)
    {
        State previous = this.state;
        this.state = state;
        return previous;
    }

    public State getState()
    {
        return state;
    }
}
