package com.intellij.cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.connection.lobby.tasks.ConnectionSessionLambda
import com.intellij.cwm.connection.lobby.tasks.LicenseChecker
import com.intellij.cwm.connection.lobby.tasks.LobbyConfigLambda
import com.intellij.cwm.enterprise.auth.AuthTokenProvider
import com.intellij.cwm.enterprise.auth.AuthTokenStateLambda
import com.intellij.cwm.host.session.lifecycle.GuestLifecycleService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.split.connection.R.R.S.S
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.runBlocking
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path

/** Example of 006_cwm: does the host's part of the pair-programming lobby jobs and prints what they answer. */
object CwmExample {
  @JvmStatic
  fun main(args: Array<String>) = runBlocking {
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // DIR: the host opens the project in DIR; its registered lobby startup would write the lobby's address to a file
      "lobby-startup" -> {
        val project = ProjectManager.getInstance().openProject(Path.of(rest[0]))
        println("opened $project; files in it: ${Files.list(Path.of(rest[0])).use { it.toList() }}")
      }
      // DIR CLIENT-ID: a guest joins the project in DIR; its session's lifecycle service would report it to the lobby
      "guest" -> {
        val project = ProjectManager.getInstance().openProject(Path.of(rest[0]))
        val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId(rest[1]), rest[1], false))
        println("guest lifecycle: " + runCatching { session.getService(GuestLifecycleService::class.java).start() }
          .fold({ "started" }, { "failed: $it, caused by ${it.cause}" }))
      }
      // the licence check, as far as it runs
      "licence" -> println("licensed: " + runCatching { LicenseChecker.hasLicensedEntry() }.getOrElse { "failed: $it, caused by ${it.cause}" })
      // TOKEN...: the enterprise sign-in hands on each token; the state flow holds the last
      "auth-token" -> {
        val provider = service<AuthTokenProvider>()
        rest.forEach { provider.authTokenSource().authTokenFlow.emit(EnterpriseAuthTokenResult(it)) }
        println("token state: ${AuthTokenStateLambda(provider)(this).value}")
      }
      // [URL]: the lobby configuration once loaded, after the user stored URL as the lobby's address
      "lobby-config" -> {
        val settings = service<CodeWithMeSystemSettings>()
        rest.firstOrNull()?.let { settings.setLobbyUrlToPropertiesComponent(URL(it)) }
        when (val configuration = LobbyConfigLambda(settings)(this)) {
          is LobbyServerConfiguration.Public -> println("public lobby: ${configuration.url.serverURL} (editable: ${configuration.url.isEditable})")
          else -> println("lobby: $configuration")
        }
      }
      // a connection made while its lifetime lives gives the acceptor of its session
      "connection-session" -> {
        val lifetime = LifetimeDefinition()
        val acceptor = S { error("no session is pending") }
        val session = ConnectionSessionLambda({ if (it.isAlive) acceptor else error("lifetime ended") }, lifetime)(this)
        println("session acceptor: ${if (session === acceptor) "the connection's" else session}")
      }
      else -> println("usage: lobby-startup DIR | guest DIR CLIENT-ID | licence | auth-token TOKEN... | lobby-config [URL] | connection-session")
    }
  }
}
