package com.intellij.cwm.plugin.common.control

import kotlin.math.absoluteValue

/** The colours users are shown in: a bucket per user, the same for a name while it is free. */
object CodeWithMeColors {
  private const val BUCKETS = 8

  /** The bucket of [userName] or, where it is taken, the next free one; the name's own when all are taken. */
  fun calculateColorBucketForUser(userName: String, occupiedBuckets: List<Int>): Int {
    val own = userName.hashCode().absoluteValue % BUCKETS
    return (0 until BUCKETS).map { (own + it) % BUCKETS }.firstOrNull { it !in occupiedBuckets } ?: own
  }
}
