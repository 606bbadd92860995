package graph.core;

/**
 *  A snapshot of a model's contents, which a model can take on again.
 */
public class State
{
}
