package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.remote.PluginStatus;

/** Example of 004_com's remote licensing: does the host's part of a job on the arguments and prints where it stops. */
public final class RemoteExample {
  public static void main(String[] args) {
    try {
      switch (args[0]) {
        // registry KEY-ID: the registry of licence keys over an entry registry, made for the key
        case "registry" -> System.out.println("registry: " + new RemoteStateManager('a', new EntryRegistry(), 'b',
          new LicenseKey(args[1]), new PluginStatus(), 1, null, "IDE"));
        default -> System.out.println("unknown job " + args[0]);
      }
    }
    catch (Throwable t) {
      System.out.println("stopped: " + t);
    }
  }
}
