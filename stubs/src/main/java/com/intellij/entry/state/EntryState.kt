// Stand-in for the host: the state of an entry of the licensing registry.
package com.intellij.entry.state

interface EntryState
