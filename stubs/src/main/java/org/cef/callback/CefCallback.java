// Stand-in for JCEF: what a resource handler calls when its data is ready, or given up.
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
