/*
 * Converts between Java values and the native library's bytes and sizes, and turns negative
 * results into named errors or exceptions.
 */
package com.intellij.platform.split.connection.network.quic;

import com.ochafik.lang.jnaerator.runtime.NativeSize;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Conversions for the native QUIC library's calls, and its error codes. */
public final class QuicheCommon {
  public static final QuicheCommon INSTANCE = new QuicheCommon();

  /** The library's errors, from QUICHE_ERR_DONE (-1) down. */
  private static final String[] ERRORS = {"DONE", "BUFFER_TOO_SHORT", "UNKNOWN_VERSION", "INVALID_FRAME", "INVALID_PACKET",
    "INVALID_STATE", "INVALID_STREAM_STATE", "INVALID_TRANSPORT_PARAM", "CRYPTO_FAIL", "TLS_FAIL", "FLOW_CONTROL",
    "STREAM_LIMIT", "FINAL_SIZE", "CONGESTION_CONTROL", "STREAM_STOPPED", "STREAM_RESET"};

  private QuicheCommon() {
  }

  public boolean toBoolean(byte value) {
    return value != 0;
  }

  public byte toByte(boolean value) {
    return (byte)(value ? 1 : 0);
  }

  public NativeSize toNativeSize(int value) {
    return new NativeSize(value);
  }

  public boolean isQuicheErrDone(long result) {
    return result == -1;
  }

  public String getQuicheErrorName(int error) {
    // Error -n names ERRORS[n - 1], so -1 gives QUICHE_ERR_DONE and -3 gives
    // QUICHE_ERR_UNKNOWN_VERSION; values past the table or not negative, such as -17 or 5, print
    // as QUICHE_ERR(-17) or QUICHE_ERR(5).
    return error < 0 && -error <= ERRORS.length ? "QUICHE_ERR_" + ERRORS[-error - 1] : "QUICHE_ERR(" + error + ")";
  }

  /** Fails when a call returned an error. */
  public void assertQuicheError(String call, long result) {
    // This throws on -1 as well, so a DONE result that a caller can accept has to be tested with
    // isQuicheErrDone first.
    if (result < 0) throw new UncheckedIOException(new IOException(call + ": " + getQuicheErrorName((int)result)));
  }
}
