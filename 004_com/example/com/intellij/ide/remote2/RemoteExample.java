package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.license.CharConfig;
import com.intellij.ide.remote.ErrorDialogs;
import com.intellij.ide.remote.PluginStatus;

/** Example of 004_com's remote licensing: does the host's part of a job on the arguments and prints where it stops. */
public final class RemoteExample {
  public static void main(String[] args) {
    try {
      switch (args[0]) {
        // registry KEY-ID: the registry of licence keys over an entry registry, made for the key
        case "registry" -> System.out.println("registry: " + new RemoteStateManager('a', new EntryRegistry(), 'b',
          new LicenseKey(args[1]), new PluginStatus(), 1, null, "IDE"));
        // check KEY-ID: a licence check of the key routed by the proxy handler to its connector's handler, else to the
        // default error dialogs
        case "check" -> System.out.println("licensed: " + new RemoteProxyHandler(new ConnectorManager(),
          new ErrorDialogs(new CharConfig('a', 'b', "IDE", 1), 1L)).checkLicense(1L, new LicenseKey(args[1]), true, false));
        default -> System.out.println("unknown job " + args[0]);
      }
    }
    catch (Throwable t) {
      System.out.println("stopped: " + t);
    }
  }
}
