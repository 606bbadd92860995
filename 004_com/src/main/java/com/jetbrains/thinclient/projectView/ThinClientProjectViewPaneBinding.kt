package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime

/** A Project View pane the backend shows in [project] while [lifetime] lives, described by [model]. */
class ThinClientProjectViewPaneBinding(val project: Project, val lifetime: Lifetime, val model: RdProjectViewPaneModel)
