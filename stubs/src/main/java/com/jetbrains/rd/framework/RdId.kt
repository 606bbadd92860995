// Stand-in for the host's rd framework: the id of an entity of a protocol.
package com.jetbrains.rd.framework

data class RdId(val hash: Long)
