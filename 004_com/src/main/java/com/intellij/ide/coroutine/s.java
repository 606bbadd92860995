package com.intellij.ide.coroutine;

import com.intellij.ide.remote2.SQ;
import com.intellij.ide.remote2.kX;

import java.util.Date;

/**
 * A licence as the licence check holds it (the check's state handler): whether it handles the check itself, its key,
 * its date, its file, a source made from a code or a build's fields, and the filter of the sources it accepts.
 */
public interface s extends com.intellij.ide.k.s {
  boolean R_5(long key);

  com.intellij.R.O.R R(long key, String value);

  kX R(String code, long time, String version, String edition, int number, long key, String text, String detail,
       String extra);

  g R();

  SQ R(long key);

  int R(char keyHigh, char keyMid, int keyLow);

  q R_3(long key);

  Date R_4(long key);
}
