package com.intellij.ide.remote;

/** The names of a licence key's items, as the error reporting gives them. */
public interface ItemNameProvider {
  /** The path the launch task's first links open. */
  String getPrimaryPath();

  /** The path the launch task's last link opens. */
  String getSecondaryPath();

  /** The title the guest session launcher joins into its edit link. */
  String getTitle();

  /** The details the guest session launcher joins into its details link. */
  String getDetails();
}
