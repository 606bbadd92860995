package com.intellij.ide.coroutine;

import com.intellij.ide.remote.ItemNameProvider;
import com.intellij.ide.remote2.DispatchException;
import com.intellij.search.filter.ItemFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** What the licensing shows and tells about a licence key: its checks, notices, errors and the texts of its views. */
public interface ErrorReportingApi {
  ReportResult reportResult(LicenseKey key, boolean alt, long flags, boolean strict);

  boolean checkLicense(long flags, LicenseKey key, boolean strict, boolean ignoreCase);

  void sendNotice(LicenseKey key, long flags, boolean strict, boolean ignoreCase);

  void clearLicense(LicenseKey key, long flags);

  void dispatch(LicenseKey key, long flags, DispatchException exception);

  List collectItems(LicenseKey key, char mode, ItemFilter filter, char depthHint, int maxCount);

  String readName(long token, LicenseKey key, boolean useDefaultFlag);

  String readTitle(LicenseKey key, long flags, boolean activate);

  String readPath(LicenseKey key, boolean dryRun, long flags);

  String readCode(LicenseKey key, boolean dryRun, long flags);

  String readLabel(LicenseKey key, boolean dryRun, long flags);

  ItemNameProvider readItemName(long flags);

  @NotNull
  String resolveKey(@Nullable LicenseKey key, long flags);

  @NotNull
  String resolveUrl(long flags, @Nullable LicenseKey key);

  @NotNull
  String resolveHost(@Nullable LicenseKey key, long flags);

  @NotNull
  String resolveLabel(@Nullable LicenseKey key, long flags, @NotNull String label);

  @NotNull
  String readValue(char k, String key, char flags, int superDepth);
}
