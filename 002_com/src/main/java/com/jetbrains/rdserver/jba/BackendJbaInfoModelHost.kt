/*
 * Forwards account requests (service configuration, login, license listing, trial issuing and
 * agreement acceptance) from a client session over the session's protocol model and returns the
 * replies. Each suspend method builds model params, awaits the remote call with startSuspending,
 * then converts the reply with fromModel. Two property views derive the user data and ID token
 * from the shared jbaAuthData property.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

internal class BackendJbaInfoModelHost(
  private val session: ClientAppSession
) {
  companion object {
    fun getInstance(session: ClientAppSession) : BackendJbaInfoModelHost {
      // A missing service throws serviceNotFoundError, so callers never receive null.
      return (session as ComponentManager).getService(BackendJbaInfoModelHost::class.java)
             ?: throw serviceNotFoundError(session, BackendJbaInfoModelHost::class.java)
    }
  }

  /**
   * The getter reads session.protocol again on every access instead of caching the model.
   */
  private val jbaInfoModel: JbaInfoModel get() = session.protocol.jbaInfoModel

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration {
    val serviceConfigurationModel = jbaInfoModel.getServiceConfiguration.startSuspending(Unit)
    return serviceConfigurationModel.fromModel()
  }

  /**
   * Both views are built at construction and follow jbaAuthData as it changes; null auth data
   * gives null here.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> = jbaInfoModel.jbaAuthData.map { authData ->
    authData?.jbaUser?.fromModel()
  }

  val idToken: IPropertyView<String?> = jbaInfoModel.jbaAuthData.map {
    it?.idToken
  }

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult {
    val params = LoginParams(loginMode.toModel(), authProviderId)
    val result = jbaInfoModel.performLogin.startSuspending(params)
    return result.fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult {
    val result = jbaInfoModel.getAvailableLicenses.startSuspending(GetLicensesParams(productCode))
    return result.fromModel()
  }

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult {
    // The constructor takes consent options before the product code, the reverse of this method's
    // parameter order.
    val result = jbaInfoModel.issueTrialLicense.startSuspending(IssueTrialLicenseParams(consentOptions, productCode))
    return result.fromModel()
  }

  suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult {
    // The dry run reuses GetLicensesParams, so only the product code is sent and no consent
    // options.
    val result = jbaInfoModel.issueTrialLicenseDryRun.startSuspending(GetLicensesParams(productCode))
    return result.fromModel()
  }

  suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult {
    // The accepted version is sent as its toString form.
    val result = jbaInfoModel.recordAgreementAcceptance.startSuspending(RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString()))
    return result.fromModel()
  }

}
