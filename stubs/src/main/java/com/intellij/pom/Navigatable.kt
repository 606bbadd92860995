// Stand-in for the host: something the IDE can navigate to.
package com.intellij.pom

interface Navigatable
