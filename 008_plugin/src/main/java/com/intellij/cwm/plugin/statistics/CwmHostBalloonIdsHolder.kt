/*
 * Lists the host's balloon notification ids for statistics: every CWMHostNotifications display id,
 * unless R() yields null.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  override fun getBalloonIds(): List<String> {
    val configurations = CwmStatisticsPortForwardingListener.R()
    // without configurations, no ids are reported
    if (configurations == null) {
      return emptyList()
    }
    // Ids follow enum declaration order.
    return CWMHostNotifications.DisplayId.values().map { it.value }
  }
}
