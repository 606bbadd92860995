// Stand-in for the host: the stages of the application's start. The launcher marks the application ready before it
// runs a starter.
package com.intellij.diagnostic

enum class LoadingState {
  APP_READY;

  @Volatile
  private var occurred = false

  fun isOccurred(): Boolean = occurred

  internal fun complete() {
    occurred = true
  }
}
