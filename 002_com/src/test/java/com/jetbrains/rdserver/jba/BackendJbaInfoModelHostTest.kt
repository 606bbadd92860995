package com.jetbrains.rdserver.jba

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  @Test
  fun `the host relays login, licence lists and the signed-in user from the client's account service`() = runBlocking {
    val protocol = Protocol("guest")
    val model = protocol.jbaInfoModel
    model.performLogin.set { _, params -> RdTask.fromResult(LoginResultModel(null, "no account (${params.loginMode})")) }
    model.getAvailableLicenses.set { _, params -> RdTask.fromResult(LicenseListResultModel(null, "refused for ${params.productCode}")) }
    val host = BackendJbaInfoModelHost.getInstance(RemoteAppSessionImpl(ClientId("guest-1"), "guest", protocol))

    val login = host.performLogin(JBAccountInfoService.LoginMode.AUTO, null) as JBAccountInfoService.LoginResult.LoginFailed
    assertEquals("no account (AUTO)", login.errorMessage)
    val licenses = host.getAvailableLicenses("XX") as JBAccountInfoService.LicenseListResult.LoadFailed
    assertEquals("refused for XX", licenses.errorMessage)

    model.jbaAuthData.set(JbaAuthData(JbaUserModel("id-1", "alice", null, null), "token-1"))
    assertEquals("alice", host.userData.value?.loginName)
    assertEquals("token-1", host.idToken.value)
  }
}
