package com.intellij.cwm.remote.client.calls

import com.intellij.cwm.remote.client.RemoteClientBase.Companion.json
import com.jetbrains.codeWithMe.protocol.ConnectPayload
import com.jetbrains.codeWithMe.protocol.DisconnectPayload
import com.jetbrains.codeWithMe.protocol.InfoRequest
import com.jetbrains.codeWithMe.protocol.LegacyConnectPayload
import com.jetbrains.codeWithMe.protocol.LegacyDisconnectPayload
import com.jetbrains.codeWithMe.protocol.SessionRef
import com.jetbrains.codeWithMe.protocol.SessionRequest
import java.net.URI

/** A call to the server at [serverUri]: [body] (JSON) posted to [path] below it. */
abstract class RemoteCall(val serverUri: URI, val path: String, val body: String)

class ConnectCall(uri: URI, payload: ConnectPayload) : RemoteCall(uri, "client/connected", json.encodeToString(payload))

class DisconnectCall(uri: URI, payload: DisconnectPayload) : RemoteCall(uri, "client/disconnected", json.encodeToString(payload))

/** The report of a connected client in the older format, without the session's id and key. */
class LegacyConnectCall(uri: URI, payload: LegacyConnectPayload) : RemoteCall(uri, "connected", json.encodeToString(payload))

class LegacyDisconnectCall(uri: URI, payload: LegacyDisconnectPayload) : RemoteCall(uri, "disconnected", json.encodeToString(payload))

class SessionCall(uri: URI, request: SessionRequest) : RemoteCall(uri, "session", json.encodeToString(request))

class InfoCall(uri: URI, request: InfoRequest) : RemoteCall(uri, "info", json.encodeToString(request))

class CloseSessionCall(uri: URI, session: SessionRef) : RemoteCall(uri, "session/close", json.encodeToString(session))

class OneTimeTokenCall(uri: URI, oneTimeToken: String) : RemoteCall(uri, "token", json.encodeToString(oneTimeToken))
