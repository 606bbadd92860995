package graph.core;

/**
 *  A node of a graph model. Nodes are compared by identity.
 */
public class Node
{
}
