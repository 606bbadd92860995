package com.intellij.cwm.plugin.common.users

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.IProperty

/** A user of the session and whether it is connected now. */
class ConnectableUser(val user: RdUserModel, val connected: IProperty<Boolean>)
