package com.jetbrains.thinclient.R

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.Solution
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

/** The host's solutions (its open projects) that the thin client shows, by their id. */
internal object SolutionRegistry {
  private val solutions = ConcurrentHashMap<Int, Solution>()

  /** Keeps [solution] and opens it as a project of the thin client. */
  fun registerSolution(id: Int, solution: Solution) {
    solutions[id] = solution
    ProjectManager.getInstance().openProject(Path.of(solution.name))
  }

  /** The model of the host's solution that [project] shows. */
  fun getModelRoot(project: Project): Solution =
    solutions.values.firstOrNull { it.name == project.name } ?: error("no solution of the host is open as $project")
}

internal typealias ProjectRegistry = SolutionRegistry
