// Stand-in for the host's rd platform: the lifetime of a project, which ends when the project is disposed of.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.jetbrains.rd.util.lifetime.Lifetime

val Project.lifetime: Lifetime get() = defineNestedLifetime()
