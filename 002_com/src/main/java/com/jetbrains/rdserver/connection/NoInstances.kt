/*
 * A class with a private no-argument constructor, reachable only through the marker-taking one.
 */
package com.jetbrains.rdserver.connection

import kotlin.jvm.internal.DefaultConstructorMarker

class NoInstances private constructor() {
   constructor(marker: DefaultConstructorMarker?) : this()
}
