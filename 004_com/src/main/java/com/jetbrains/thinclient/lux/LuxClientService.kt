package com.jetbrains.thinclient.lux

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.R.R.k.k
import com.intellij.platform.split.connection.R.k.m
import com.jetbrains.rd.framework.RdId
import java.util.concurrent.ConcurrentHashMap

/** The thin client's side of Lux (the panels the host draws): the statistics of the wire they come over, if gathered. */
@Service
class LuxClientService {
  @Volatile
  var wireStats: WireStatistics? = null

  /** Statistics of the wire, gathered as [mode] says; per entity, each entity's own. */
  class WireStatistics(private val mode: m) {
    private val perEntity = ConcurrentHashMap<RdId, k>()

    fun R(): m = mode

    fun R(id: RdId): k = perEntity.getOrPut(id) { k() }
  }

  companion object {
    @JvmStatic
    fun getInstance(): LuxClientService = service()
  }
}
