/*
 * Loads the native QUIC library through JNA the first time it is asked for, and declares the
 * native functions the transport calls on it. The config pointer from quiche_config_new is set up
 * and then passed to quiche_connect. The connection handle that call returns is passed to each
 * quiche_conn_ call until quiche_conn_free releases it. Byte-count results come back as SSize,
 * where a negative value is an error code that QuicheCommon names.
 */
package com.intellij.platform.split.connection.network.quic;

import com.jetbrains.quiche.stubs.quiche_recv_info;
import com.jetbrains.quiche.stubs.quiche_send_info;
import com.ochafik.lang.jnaerator.runtime.NativeSize;
import com.sun.jna.FromNativeContext;
import com.sun.jna.Library;
import com.sun.jna.NativeMapped;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.ByteBuffer;

/** The native QUIC library (quiche), loaded on first use. */
public final class Quiche {
  public static final Quiche INSTANCE = new Quiche();

  private volatile Lib library;

  private Quiche() {
  }

  public Lib getLibrary() {
    // The volatile field lets later calls skip the lock, and the second check inside the lock
    // keeps two racing threads from loading the library twice.
    if (library == null) {
      synchronized (this) {
        if (library == null) library = Native.load("quiche", Lib.class);
      }
    }
    return library;
  }

  /** A byte count or an error code (ssize_t) that the library returns. */
  public static final class SSize implements NativeMapped {
    private final long value;

    /**
     * JNA creates an instance through this constructor so that it can call fromNative on it for
     * each returned value.
     */
    public SSize() {
      this(0);
    }

    private SSize(long value) {
      this.value = value;
    }

    public long longValue() {
      return value;
    }

    @Override
    public Object fromNative(Object nativeValue, FromNativeContext context) {
      return new SSize(((Number)nativeValue).longValue());
    }

    @Override
    public Object toNative() {
      return value;
    }

    @Override
    public Class<?> nativeType() {
      // The value is read and written as a 64-bit native value.
      return long.class;
    }
  }

  /** The library's functions that the QUIC transport calls. */
  public interface Lib extends Library {
    Pointer quiche_config_new(int version);

    int quiche_config_set_application_protos(Pointer config, byte[] protos, NativeSize length);

    void quiche_config_set_max_idle_timeout(Pointer config, long millis);

    void quiche_config_set_initial_max_data(Pointer config, long bytes);

    void quiche_config_set_initial_max_stream_data_bidi_local(Pointer config, long bytes);

    void quiche_config_set_initial_max_streams_bidi(Pointer config, long count);

    PointerByReference quiche_connect(String serverName, byte[] scid, NativeSize scidLength, Pointer local, NativeSize localLength,
                                      Pointer peer, NativeSize peerLength, Pointer config);

    long quiche_conn_timeout_as_millis(PointerByReference conn);

    long quiche_conn_timeout_as_nanos(PointerByReference conn);

    SSize quiche_conn_recv(PointerByReference conn, ByteBuffer buffer, NativeSize length, quiche_recv_info info);

    void quiche_conn_on_timeout(PointerByReference conn);

    byte quiche_conn_is_established(PointerByReference conn);

    byte quiche_conn_is_closed(PointerByReference conn);

    byte quiche_conn_is_in_early_data(PointerByReference conn);

    /**
     * Returns an iterator over the readable streams. quiche_stream_iter_next writes each stream id
     * into its argument, and quiche_stream_iter_free must release the iterator.
     */
    Pointer quiche_conn_readable(PointerByReference conn);

    byte quiche_stream_iter_next(Pointer iterator, LongByReference streamId);

    void quiche_stream_iter_free(Pointer iterator);

    /**
     * The fin buffer receives a flag that is set when the stream's data has ended.
     */
    SSize quiche_conn_stream_recv(PointerByReference conn, long streamId, ByteBuffer buffer, NativeSize length, ByteBuffer fin);

    int quiche_conn_close(PointerByReference conn, byte app, long error, Pointer reason, NativeSize reasonLength);

    SSize quiche_conn_stream_send(PointerByReference conn, long streamId, byte[] buffer, NativeSize length, byte fin);

    SSize quiche_conn_send(PointerByReference conn, ByteBuffer buffer, NativeSize length, quiche_send_info info);

    void quiche_conn_free(PointerByReference conn);
  }
}
