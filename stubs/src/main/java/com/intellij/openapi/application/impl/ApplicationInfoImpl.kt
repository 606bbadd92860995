// Stand-in for the host: the product's build information. The stand-in host is a release build, not an early-access one,
// built when its classes were, with no product code and build number 0.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.ex.ApplicationInfoEx
import com.intellij.openapi.util.BuildNumber
import java.util.Calendar

class ApplicationInfoImpl private constructor() : ApplicationInfoEx() {
  override fun isEAP(): Boolean = false

  fun getBuild(): BuildNumber = BuildNumber("", 0)

  fun getVersionName(): String = ApplicationNamesInfo.getInstance().getFullProductName()

  /** The product's name with its build. */
  fun getFullApplicationName(): String = getVersionName() + " " + getBuild().asStringWithoutProductCodeAndSnapshot()

  override fun getMajorReleaseBuildDate(): Calendar = Calendar.getInstance().apply {
    timeInMillis = ApplicationInfoImpl::class.java.getResource("ApplicationInfoImpl.class")!!.openConnection().lastModified
  }

  companion object {
    private val shadow = ApplicationInfoImpl()

    @JvmStatic
    fun getShadowInstance(): ApplicationInfoImpl = shadow
  }
}
