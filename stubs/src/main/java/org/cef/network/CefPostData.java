// Stand-in for JCEF: the body a request posts.
package org.cef.network;

public class CefPostData {
  private final byte[] bytes;

  public CefPostData(byte[] bytes) {
    this.bytes = bytes.clone();
  }

  public byte[] getBytes() {
    return bytes.clone();
  }
}
