package com.jetbrains.codeWithMe.client

/** What a connected client tells of itself: its product and build, and the account of its user where signed in. */
class ClientDescriptor(val productCode: String, val buildNumber: String, private val userSubject: String?) {
  fun userSubject(): String? = userSubject
}
