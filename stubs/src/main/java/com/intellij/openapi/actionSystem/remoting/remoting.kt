// Stand-in for the host: where an action runs in remote development, and the id under which a client merges actions.
package com.intellij.openapi.actionSystem.remoting

enum class ActionRemoteBehavior { Frontend, FrontendOnly }

interface ActionRemoteBehaviorSpecification {
  val behavior: ActionRemoteBehavior
}

interface ActionWithMergeId {
  val mergeId: String
}
