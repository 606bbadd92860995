// Stand-in for the host's generated rd model: a control the backend describes for the frontend to show.
package com.jetbrains.ide.model.uiautomation

open class BeControl
