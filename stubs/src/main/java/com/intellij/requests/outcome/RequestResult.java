// Stand-in for the host: the outcome of a request sent on the application's behalf.
package com.intellij.requests.outcome;

public interface RequestResult {
}
