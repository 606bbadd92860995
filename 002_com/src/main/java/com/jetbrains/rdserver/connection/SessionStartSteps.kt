package com.jetbrains.rdserver.connection

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import kotlinx.coroutines.CoroutineScope

/** The first step of a project session's start: its listener sets the session up. */
internal class ClientListenerSetup(private val listener: RemoteClientSessionListener, private val lifetimeDefinition: LifetimeDefinition,
                                   private val projectSession: RemoteProjectSessionImpl) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = listener.projectSessionInitialized(lifetimeDefinition, projectSession)
}

/** The second step: the solution is made ready for the client. */
internal class SolutionPreload(private val solution: Solution) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = solution.isLoaded.set(true)
}

/** The last step: the listener starts the session on the solution. */
internal class ProjectSessionStart(private val listener: RemoteClientSessionListener, private val lifetimeDefinition: LifetimeDefinition,
                                   private val projectSession: RemoteProjectSessionImpl, private val solution: Solution) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = listener.projectSessionStarted(lifetimeDefinition, projectSession, solution)
}
