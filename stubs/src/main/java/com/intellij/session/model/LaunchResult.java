// Stand-in for the host: the outcome of launching a session, as a launch task's callback receives it.
package com.intellij.session.model;

public final class LaunchResult {
}
