// Stand-in for the host: the dialog of an in-product notification (one the product shows by its number, at a time).
// The stand-in host has no in-product notifications of its own, so their dialog is off and callers show a plain
// notification; shown anyway, it is written to the log.
package com.intellij.ide.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

class InProductNotificationDialog(@Suppress("UNUSED_PARAMETER") project: Project?, private val number: Int, private val time: Long) {
  fun show() = Logger.getInstance(InProductNotificationDialog::class.java).info("in-product notification $number at $time")

  /** Acts on the choice made in the dialog: a logged dialog offers none. */
  fun handleAction() {}

  companion object {
    @JvmStatic
    fun enabled(): Boolean = false
  }
}
