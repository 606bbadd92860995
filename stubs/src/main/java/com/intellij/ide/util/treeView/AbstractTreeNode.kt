// Stand-in for the host: a node of a project tree, holding its value.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project

abstract class AbstractTreeNode<T>(val project: Project?, val value: T)
