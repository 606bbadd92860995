package com.intellij.cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.connection.lobby.tasks.ConnectionSessionLambda
import com.intellij.cwm.connection.lobby.tasks.LicenseChecker
import com.intellij.cwm.connection.lobby.tasks.LobbyConfigLambda
import com.intellij.cwm.core.lobby.startup.CodeWithMeLobbyStartup
import com.intellij.cwm.enterprise.auth.AuthTokenProvider
import com.intellij.cwm.enterprise.auth.AuthTokenStateLambda
import com.intellij.cwm.host.session.lifecycle.GuestLifecycleService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.split.connection.R.R.S.S
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.net.URL
import java.nio.file.Path

class CwmLobbyTest {
  // The lobby startup, the licence check and a guest's lifecycle service stop when their classes load (hidden
  // strings): the project still opens.
  @Test
  fun lobbyStartupLicenceCheckAndGuestLifecycleStopAtTheirStringTables(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().openProject(dir)
    assertEquals(dir.fileName.toString(), project.name)
    assertThrows<LinkageError> { CodeWithMeLobbyStartup() }
    assertThrows<LinkageError> { LicenseChecker.hasLicensedEntry() }
    val guest = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest-1"), "guest-1", false))
    assertThrows<LinkageError> { guest.getService(GuestLifecycleService::class.java) }
  }

  @Test
  fun authTokenStateFollowsTheProviderAfterTheCallerEnds() = runBlocking {
    val provider = AuthTokenProvider(CoroutineScope(Dispatchers.Default))
    val source = provider.authTokenSource().authTokenFlow
    source.emit(EnterpriseAuthTokenResult("first"))
    withTimeout(10_000) {
      val state = coroutineScope { AuthTokenStateLambda(provider)(this) }
      source.emit(EnterpriseAuthTokenResult("second"))
      state.first { it.token == "second" }
    }
    provider.scope().cancel()
  }

  @Test
  fun lobbyConfigurationIsAwaitedThenStoredAddressKept() = runBlocking {
    val scope = CoroutineScope(coroutineContext)
    val settings = CodeWithMeSystemSettings(scope)
    val loaded = LobbyConfigLambda(settings)(scope) as LobbyServerConfiguration.Public
    assertEquals(CodeWithMeSystemSettings.DEFAULT_LOBBY_URL, loaded.url.serverURL)
    settings.setLobbyUrlToPropertiesComponent(URL("http://localhost:8123/"))
    val stored = LobbyConfigLambda(CodeWithMeSystemSettings(scope))(scope) as LobbyServerConfiguration.Public
    assertEquals(URL("http://localhost:8123/"), stored.url.serverURL)
  }

  @Test
  fun connectionSessionIsTheConnectionsAcceptor() = runBlocking {
    val acceptor = S { error("no session is pending") }
    val lifetime = LifetimeDefinition()
    assertSame(acceptor, ConnectionSessionLambda({ assertSame(lifetime, it); acceptor }, lifetime)(this))
  }
}
