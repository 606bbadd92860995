package com.intellij.ide.remote2;

import com.intellij.ide.remote.AccountState;

/** The account an account token names: the user, the token, and the profile with its details. */
final class ParsedEntry implements AccountState {
  private final String userId;
  private final String token;
  private final String userName;
  private final String profileId;
  private final String profileName;
  private final String details;

  ParsedEntry(String userId, String token, String userName, String profileId, String profileName, String details) {
    this.userId = userId;
    this.token = token;
    this.userName = userName;
    this.profileId = profileId;
    this.profileName = profileName;
    this.details = details;
  }
}
