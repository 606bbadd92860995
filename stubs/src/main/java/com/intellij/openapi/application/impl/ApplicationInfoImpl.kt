// Stand-in for the host: the product's build information. The stand-in host is a release build, not an early-access one,
// built when its classes were.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.ex.ApplicationInfoEx
import java.util.Calendar

class ApplicationInfoImpl private constructor() : ApplicationInfoEx() {
  override fun isEAP(): Boolean = false

  override fun getMajorReleaseBuildDate(): Calendar = Calendar.getInstance().apply {
    timeInMillis = ApplicationInfoImpl::class.java.getResource("ApplicationInfoImpl.class")!!.openConnection().lastModified
  }

  companion object {
    private val shadow = ApplicationInfoImpl()

    @JvmStatic
    fun getShadowInstance(): ApplicationInfoImpl = shadow
  }
}
