// Stand-in for the host: an action that may run while the project is being indexed.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction

abstract class DumbAwareAction : AnAction()
