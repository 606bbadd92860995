// Stand-in for the host's rd UI: an icon as the model a client draws it from (the icon's name), and back.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel = IconModel(toString())

/** The icon a model names, as a blank placeholder of that name. */
fun IconModel.fromModel(): Icon = com.intellij.icons.BlankIcon(name)
