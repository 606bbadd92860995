/*
 * Holds one serializable record describing a distribution, with protocol and product strings,
 * client and jre URLs and checksums, a member set and optional extra files.
 */
package com.jetbrains.codeWithMe.R

import kotlinx.serialization.Serializable

/**
 * The serializer still handles the ERROR-deprecated URL fields, and input may omit the three
 * trailing fields, which then default to null.
 */
@Serializable
data class DistributionInfo2(
  val protocolV: String,
  val productCode: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client",
              level = DeprecationLevel.ERROR)
  val clientUrl: String,
  val compatibleClientUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre",
              level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val rcSet: Set<Member>,
  val extraFiles: List<JRE>? = null,
  val clientChecksum: String? = null,
  val jreChecksum: String? = null,
)
