package com.jetbrains.ls.responses;

/** How the licensing server answered a request. */
public enum ResponseCode {
  OK, ERROR
}
