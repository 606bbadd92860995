package com.intellij.ide.remote;

import com.intellij.ide.coroutine.ErrorReportingApi;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.ReportResult;
import com.intellij.ide.license.CharConfig;
import com.intellij.ide.remote2.DispatchException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.search.filter.ItemFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * The default error reporting of a licence key, used where no connector has a handler of its own: it logs the notices
 * and errors under its config's text and knows no licence, so each check fails and each read gives nothing.
 */
public class ErrorDialogs implements ErrorReportingApi {
  private static final Logger LOG = Logger.getInstance(ErrorDialogs.class);
  private final CharConfig config;

  public ErrorDialogs(CharConfig config, long key) {
    this.config = config;
  }

  @Override
  public ReportResult reportResult(LicenseKey key, boolean alt, long flags, boolean strict) {
    return null;
  }

  @Override
  public boolean checkLicense(long flags, LicenseKey key, boolean strict, boolean ignoreCase) {
    return false;
  }

  @Override
  public void sendNotice(LicenseKey key, long flags, boolean strict, boolean ignoreCase) {
    LOG.warn(config.getText() + ": " + key);
  }

  @Override
  public void clearLicense(LicenseKey key, long flags) {
  }

  @Override
  public void dispatch(LicenseKey key, long flags, DispatchException exception) {
    LOG.warn(config.getText() + ": " + key, exception);
  }

  @Override
  public List collectItems(LicenseKey key, char mode, ItemFilter filter, char depthHint, int maxCount) {
    return Collections.emptyList();
  }

  @Override
  public String readName(long token, LicenseKey key, boolean useDefaultFlag) {
    return null;
  }

  @Override
  public String readTitle(LicenseKey key, long flags, boolean activate) {
    return config.getText();
  }

  @Override
  public String readPath(LicenseKey key, boolean dryRun, long flags) {
    return null;
  }

  @Override
  public String readCode(LicenseKey key, boolean dryRun, long flags) {
    return null;
  }

  @Override
  public String readLabel(LicenseKey key, boolean dryRun, long flags) {
    return null;
  }

  @Override
  public ItemNameProvider readItemName(long flags) {
    return null;
  }

  @Override
  @NotNull
  public String resolveKey(@Nullable LicenseKey key, long flags) {
    return "";
  }

  @Override
  @NotNull
  public String resolveUrl(long flags, @Nullable LicenseKey key) {
    return "";
  }

  @Override
  @NotNull
  public String resolveHost(@Nullable LicenseKey key, long flags) {
    return "";
  }

  @Override
  @NotNull
  public String resolveLabel(@Nullable LicenseKey key, long flags, @NotNull String label) {
    return label;
  }

  @Override
  @NotNull
  public String readValue(char k, String key, char flags, int superDepth) {
    return "";
  }
}
