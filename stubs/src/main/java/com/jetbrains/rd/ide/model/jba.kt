// Stand-in for the host's generated rd models: the client's account with the maker's account service, as the host
// asks it of the client (the client's end answers the calls).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class JbaUserModel(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

class JbaAuthData(val jbaUser: JbaUserModel?, val idToken: String?)

class JbaOAuthProviderModel(val name: String, val authUrl: String, val tokenUrl: String, val redirectUrl: String)

class JbaServiceConfigurationModel(val baseUrl: String, val clientId: String, val scopes: List<String>, val providers: List<JbaOAuthProviderModel>)

enum class LoginModeModel { AUTO, WEB, TOKEN }

class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)

/** A user when logged in, else why not. */
class LoginResultModel(val jbaUser: JbaUserModel?, val errorMessage: String?)

class GetLicensesParams(val productCode: String)

class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

class JbaLicenseModel(val licenseId: String, val licensedTo: String?, val licenseKind: String, val licenseeType: String,
                      val licensePack: String, val checkoutId: String?, val expiresOn: Long)

/** The licences when listed, else why not. */
class LicenseListResultModel(val licenses: List<JbaLicenseModel>?, val errorMessage: String?)

/** No error message when accepted. */
class AgreementAcceptanceResultModel(val errorMessage: String?)

class JbaInfoModel {
  val jbaAuthData = Property<JbaAuthData?>(null)
  val getServiceConfiguration = RdCall<Unit, JbaServiceConfigurationModel>()
  val performLogin = RdCall<LoginParams, LoginResultModel>()
  val getAvailableLicenses = RdCall<GetLicensesParams, LicenseListResultModel>()
  val issueTrialLicense = RdCall<IssueTrialLicenseParams, LicenseListResultModel>()
  val issueTrialLicenseDryRun = RdCall<GetLicensesParams, LicenseListResultModel>()
  val recordAgreementAcceptance = RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel>()
}

val IProtocol.jbaInfoModel: JbaInfoModel get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }
