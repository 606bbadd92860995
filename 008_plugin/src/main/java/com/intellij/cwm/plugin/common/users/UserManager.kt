package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/** The users of a project's session as this side sees them: who is connected, who follows whom, and following. */
abstract class UserManager(val project: Project) : LifetimedService() {
  open val cwmActionsAllowed: Boolean get() = true

  private val myConnectableUsers = ViewableMap<RdUserId, ConnectableUser>()
  val connectableUsers: IViewableMap<RdUserId, ConnectableUser> get() = myConnectableUsers

  /** The users that follow this side's user. */
  val followersList = ViewableList<RdUserModel>()
  val followers: IViewableList<RdUserModel> get() = followersList

  /** The user this side's user follows. */
  val leadProperty = Property<RdUserModel?>(null)
  val lead: IPropertyView<RdUserModel?> get() = leadProperty
  var recentLead = Property<RdUserModel?>(null)

  private val meProperty = Property<RdUserModel?>(null)
  /** This side's own user. */
  val me: IPropertyView<RdUserModel?> get() = meProperty

  val sessionEnabledProperty = Property(false)
  val sessionEnabled: IPropertyView<Boolean> get() = sessionEnabledProperty

  /** Registers [user] while [lifetime] lives, not connected until told so. */
  fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    myConnectableUsers.addUnique(lifetime, user.userId, ConnectableUser(user, Property(false)))
    if (user.userId.clientIdValue == ClientId.current.value) {
      meProperty.value = user
      lifetime.onTermination { meProperty.value = null }
    }
  }

  abstract fun jumpTo(user: RdUserModel)
  abstract fun startFollowing(user: RdUserModel)
  abstract fun stopFollowing()
  abstract fun requestFollowing(user: RdUserModel, force: Boolean)
  abstract fun requestStopFollowing(user: RdUserModel)
  abstract fun getUserById(id: RdUserId): RdUserModel?
  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  /** The actions on [user] its menu offers. */
  open fun createUserActions(user: RdUserModel): List<AnAction> = emptyList()

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}

/** Whether this is the host's own user. */
val RdUserModel.isHost: Boolean get() = userId.clientIdValue == ClientId.localId.value
