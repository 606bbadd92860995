package com.intellij.cwm.plugin.permissions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** The permissions the host granted each guest of a project: a level per permission. */
class CwmSharedPermissionManager {
  private val models = ConcurrentHashMap<ClientId, ClientPermissionModel>()

  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionModel =
    models.getOrPut(session.clientId) { ClientPermissionModel() }

  class ClientPermissionModel {
    val levels: MutableMap<String, String> = ConcurrentHashMap()
  }

  companion object {
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The permissions as usage statistics report them: `permission:level`, sorted. */
fun CwmSharedPermissionManager.ClientPermissionModel.toStatisticsData(): List<String> = levels.map { "${it.key}:${it.value}" }.sorted()
