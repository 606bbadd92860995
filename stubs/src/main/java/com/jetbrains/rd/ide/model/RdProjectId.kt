// Stand-in for the host's generated rd model: a project of the host as a client names it (by its name).
package com.jetbrains.rd.ide.model

class RdProjectId(val value: String)
