package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.RemoteFailure;

import java.util.Date;

/** A licence token made from a code as a licence source: {@link ProtectedToken} under its short name. */
public class kl extends ProtectedToken implements com.intellij.R.O.R {
  public kl(String label, String signed, Date date, long key, Date lastValidation) throws RemoteFailure {
    super(label, signed, date, key, lastValidation);
  }
}
