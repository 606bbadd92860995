// Stand-in for the host's licensing facade: the stand-in host holds no licence, and the project reaches this class only
// through its hidden method table, so it has no members.
package com.intellij.ui

class LicensingFacade
