// Stand-in for the host's generated rd model: a solution (a project open on the host).
package com.jetbrains.rd.ide.model

class Solution(val name: String)
