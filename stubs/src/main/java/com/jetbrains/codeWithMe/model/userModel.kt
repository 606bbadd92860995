// Stand-in for the generated rd model of the users of a session (its schema is not part of the project): plain holders.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

data class RdUserId(val clientIdValue: String)

data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)

class RdUserProperties {
  val connected: IProperty<Boolean> = Property(false)
}

data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)

/** A follower now follows [toUser], whom [fromUser] followed. */
class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)

/** The users of a session as a client sees them: who follows whom, and the requests between them. */
class UserModel {
  val users = ViewableMap<RdUserId, RdUserModel>()
  val userProperties = ViewableMap<RdUserId, RdUserProperties>()
  val followers = ViewableList<RdUserId>()
  val follow = Property<RdUserId?>(null)
  val followingRequest = Signal<RdUserFollowingRequest>()
  val stopFollowingRequest = Signal<RdUserId>()
  val followingRetarget = Signal<RdUserFollowingRetarget>()
  val jumpTo = Signal<RdUserId>()
}
