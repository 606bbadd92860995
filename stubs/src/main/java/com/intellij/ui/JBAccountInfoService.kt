// Stand-in for the host: what the IDE knows of its user's account with the maker's account service (a sign-in and
// licence service, not rebuilt): the user and its sign-in state, the service's configuration, and the results of
// logging in, listing or issuing licences and accepting agreements.
package com.intellij.ui

import com.intellij.util.messages.Topic
import java.time.Instant

interface JBAccountInfoService {
  class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  class JbaOAuthProvider(val name: String, val authUrl: String, val tokenUrl: String, val redirectUrl: String)

  class JbaServiceConfiguration(val baseUrl: String, val clientId: String, val scopes: List<String>, val providers: List<JbaOAuthProvider>) {
    /** The scopes as OAuth writes them in one value: space-separated (RFC 6749, 3.3). */
    constructor(baseUrl: String, clientId: String, scopes: String, providers: List<JbaOAuthProvider>) :
      this(baseUrl, clientId, scopes.split(' ').filter { it.isNotEmpty() }, providers)
  }

  /** Told when the user signs in or out (the new account data, or null). */
  interface AuthStateListener {
    fun authStateChanged(newState: JBAData?)

    companion object {
      @JvmField
      val TOPIC: Topic<AuthStateListener> = Topic("account sign-in state", AuthStateListener::class.java)
    }
  }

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
