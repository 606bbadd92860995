package graph.core;

/**
 *  The record of a change to a graph. The base edit records nothing.
 */
public class Edit
{
}
