// Stand-in for the host's generated rd model: a component of a Lux window that the client shows as its own control.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

class LxLocalBeControl(val control: BeControl)
