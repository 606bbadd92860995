// Stand-in for the host's usage statistics: the ids of a plug-in's notification balloons (extension point
// com.intellij.statistics.balloonIdsHolder).
package com.intellij.internal.statistic.collectors.fus.ui

interface BalloonIdsHolder {
  fun getBalloonIds(): List<String>
}
