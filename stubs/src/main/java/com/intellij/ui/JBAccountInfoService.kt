// Stand-in for the host: what the IDE knows of its user's account with the maker's account service (a sign-in and
// licence service, not rebuilt): the user, the service's configuration, and the results of logging in, listing or
// issuing licences and accepting agreements.
package com.intellij.ui

import java.time.Instant

interface JBAccountInfoService {
  class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  class JbaOAuthProvider(val name: String, val authUrl: String, val tokenUrl: String, val redirectUrl: String)

  class JbaServiceConfiguration(val baseUrl: String, val clientId: String, val scopes: List<String>, val providers: List<JbaOAuthProvider>)

  enum class LoginMode { AUTO, WEB, TOKEN }

  sealed class LoginResult {
    class LoginSuccessful(val jbaUser: JBAData) : LoginResult()
    class LoginFailed(val errorMessage: String) : LoginResult()
  }

  enum class LicenseKind { STANDARD, TRIAL, FREE }

  enum class LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum class LicensePack { ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT, NONE }

  class JbaLicense(val licenseId: String, val licensedTo: String?, val licenseKind: LicenseKind, val licenseeType: LicenseeType,
                   val licensePack: LicensePack, val checkoutId: String?, val expiresOn: Instant)

  sealed class LicenseListResult {
    class LicenseList(val licenses: List<JbaLicense>) : LicenseListResult()
    class LoadFailed(val errorMessage: String) : LicenseListResult()
  }

  sealed class AgreementAcceptanceResult {
    object Success : AgreementAcceptanceResult()
    class Failure(val errorMessage: String) : AgreementAcceptanceResult()
  }
}
