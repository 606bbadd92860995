// Stand-in for the host: the splash screen shown while the IDE starts. The stand-in host shows none, so there is
// nothing to hide.
package com.intellij.platform.ide.bootstrap

fun hideSplash() {
}
