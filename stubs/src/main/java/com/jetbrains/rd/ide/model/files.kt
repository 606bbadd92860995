// Stand-in for the host's generated rd models: a file as a client knows it, and an icon sent to a client.
package com.jetbrains.rd.ide.model

data class RdFileId(val id: Int)

data class IconModel(val name: String)
