// Stand-in for the host's generated rd model: actions as a client shows them (the presentations of actions, the
// children of groups).
package com.jetbrains.rd.ide.model

data class ActionPresentationModel(val text: String?, val description: String?, val icon: IconModel?, val enabled: Boolean,
                                   val visible: Boolean, val isGroup: Boolean)

data class ActionIdAndPresentationModel(val id: String, val presentation: ActionPresentationModel)

enum class ActionKind { Action, Group, Separator }

/** A group's child: an action or a group by its id, or a separator (no id). */
data class ActionModel(val kind: ActionKind, val id: String?)

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionModel>)
