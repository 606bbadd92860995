// Stand-in for the host: a logger that writes to stderr.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final String category;

  private Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger("#" + cl.getName());
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean("idea.log.debug");
  }

  public void debug(String message) {
    if (isDebugEnabled()) log("DEBUG", message, null);
  }

  public void debug(String message, Throwable t) {
    if (isDebugEnabled()) log("DEBUG", message, t);
  }

  public void debug(Throwable t) {
    if (isDebugEnabled()) log("DEBUG", String.valueOf(t.getMessage()), t);
  }

  public boolean isTraceEnabled() {
    return Boolean.getBoolean("idea.log.trace");
  }

  public void trace(String message) {
    if (isTraceEnabled()) log("TRACE", message, null);
  }

  public void trace(Throwable t) {
    if (isTraceEnabled()) log("TRACE", String.valueOf(t.getMessage()), t);
  }

  public void info(String message) {
    log("INFO", message, null);
  }

  public void info(String message, Throwable t) {
    log("INFO", message, t);
  }

  public void warn(String message) {
    log("WARN", message, null);
  }

  public void warn(String message, Throwable t) {
    log("WARN", message, t);
  }

  public void warn(Throwable t) {
    log("WARN", String.valueOf(t.getMessage()), t);
  }

  public void error(String message) {
    log("ERROR", message, null);
  }

  public void error(String message, Throwable t) {
    log("ERROR", message, t);
  }

  public void error(Throwable t) {
    log("ERROR", String.valueOf(t.getMessage()), t);
  }

  public boolean assertTrue(boolean value, String message) {
    if (!value) log("ERROR", "Assertion failed: " + message, null);
    return value;
  }

  private void log(String level, String message, Throwable t) {
    System.err.println(level + " - " + category + " - " + message);
    if (t != null) t.printStackTrace();
  }
}
