package com.intellij.cwm.host.session.lifecycle

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project

/** How many guests are in the project now. */
class GuestCounter(private val project: Project) {
  fun guestCount(): Int = ClientSessionsManager.getProjectSessions(project, ClientKind.GUEST).size
}
