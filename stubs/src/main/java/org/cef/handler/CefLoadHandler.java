// Stand-in for JCEF: load errors of the browser, by their network error code.
package org.cef.handler;

public interface CefLoadHandler {
  enum ErrorCode {
    ERR_NONE(0), ERR_FAILED(-2), ERR_ABORTED(-3), ERR_FILE_NOT_FOUND(-6), ERR_TIMED_OUT(-7), ERR_CONNECTION_REFUSED(-102);

    private final int code;

    ErrorCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    public static ErrorCode findByCode(int code) {
      for (ErrorCode errorCode : values()) if (errorCode.code == code) return errorCode;
      return ERR_FAILED;
    }
  }
}
