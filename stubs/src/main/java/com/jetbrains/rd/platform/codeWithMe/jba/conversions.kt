// Stand-in for the host's rd platform: the account service's values to and from their rd models.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import java.time.Instant

fun JbaUserModel.fromModel() = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

fun JbaServiceConfigurationModel.fromModel() = JBAccountInfoService.JbaServiceConfiguration(
  baseUrl, clientId, scopes, providers.map { JBAccountInfoService.JbaOAuthProvider(it.name, it.authUrl, it.tokenUrl, it.redirectUrl) })

fun JBAccountInfoService.LoginMode.toModel() = LoginModeModel.valueOf(name)

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult =
  jbaUser?.let { JBAccountInfoService.LoginResult.LoginSuccessful(it.fromModel()) }
  ?: JBAccountInfoService.LoginResult.LoginFailed(errorMessage.orEmpty())

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult =
  licenses?.let { list ->
    JBAccountInfoService.LicenseListResult.LicenseList(list.map {
      JBAccountInfoService.JbaLicense(it.licenseId, it.licensedTo, JBAccountInfoService.LicenseKind.valueOf(it.licenseKind),
                                      JBAccountInfoService.LicenseeType.valueOf(it.licenseeType),
                                      JBAccountInfoService.LicensePack.valueOf(it.licensePack), it.checkoutId, Instant.ofEpochMilli(it.expiresOn))
    })
  } ?: JBAccountInfoService.LicenseListResult.LoadFailed(errorMessage.orEmpty())

fun AgreementAcceptanceResultModel.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  errorMessage?.let { JBAccountInfoService.AgreementAcceptanceResult.Failure(it) } ?: JBAccountInfoService.AgreementAcceptanceResult.Success
