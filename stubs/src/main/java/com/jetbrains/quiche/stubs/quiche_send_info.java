// Stand-in for the host: the JNA binding of the QUIC library's quiche_send_info (where and when to send a datagram),
// over memory the caller gives. The native library itself is not on this machine.
package com.jetbrains.quiche.stubs;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({"from", "from_len", "to", "to_len", "at_sec", "at_nsec"})
public class quiche_send_info extends Structure {
  public byte[] from = new byte[128];
  public int from_len;
  public byte[] to = new byte[128];
  public int to_len;
  public long at_sec;
  public long at_nsec;

  public quiche_send_info(Pointer memory) {
    super(memory);
  }
}
