package com.intellij.ide.remote2;

import java.util.Date;

import com.intellij.resolve.source.ResultSource;

/** A licence token as its holders ask it: its label, session, text, dates and state. */
public interface SourceItem extends ResultSource {
  String getLabel(long key);

  ReportSession getSession(char keyHigh, char keyMid, int keyLow);

  String getText(char keyHigh, char keyMid, int keyLow);

  Date getExpires(long key);

  boolean isActive(long key);

  boolean check(long key, boolean flag);

  Date parseDate(char keyHigh, char keyMid, int keyLow);

  String describe(long key);

  boolean isPermitted(long key);

  boolean isReadOnly(long key);

  boolean isValid(long key);

  boolean isTrial(long key);

  boolean isLocked(long key);

  boolean isExpired(long key);

  int getVersion(long key);

  Date getDateOrNow(long key);
}
