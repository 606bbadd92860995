// Stand-in for the host: the answer of a remote call.
package com.intellij.rpc.core;

public class Response {
}
