package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.q;
import com.intellij.ide.coroutine.remote2.ProxyTarget;

import java.util.Date;

/** A licence kept in a file: {@link ProxyTarget} under its short name. */
public class RN extends ProxyTarget implements SQ {
  public RN(q license, long key, Date created, Date modified, String description, String name, String path) {
    super(license, key, created, modified, description, name, path);
  }
}
