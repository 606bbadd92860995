// Stand-in for the host: a main window of the IDE.
package com.intellij.openapi.wm

interface IdeFrame
