// Stand-in for the host: the JNA binding of the QUIC library's quiche_recv_info (the addresses a datagram came from
// and went to). The native library itself is not on this machine.
package com.jetbrains.quiche.stubs;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({"from", "from_len", "to", "to_len"})
public class quiche_recv_info extends Structure {
  public Pointer from;
  public int from_len;
  public Pointer to;
  public int to_len;

  public quiche_recv_info(Pointer from, int fromLen, Pointer to, int toLen) {
    this.from = from;
    this.from_len = fromLen;
    this.to = to;
    this.to_len = toLen;
  }
}
