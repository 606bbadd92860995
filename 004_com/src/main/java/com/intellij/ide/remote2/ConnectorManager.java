package com.intellij.ide.remote2;

/** The connectors of the licence keys, whose error handlers the proxy handler routes to; read through the hidden member table. */
class ConnectorManager {
}
