package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.license.CharConfig;
import com.intellij.ide.remote.ErrorDialogs;
import com.intellij.ide.remote.PluginStatus;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;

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
        // open KEY-ID PROJECT-DIR: the licensing session of a project opened under the key; the licence is handed on to
        // the project once the session has it
        case "open" -> System.out.println("session: " + new RemoteProjectOpener(new LicenseKey(args[1]), 1L, 1, args[2],
          List.of(), args[2], CompletableFuture.completedFuture(null), (project, ready) -> {},
          (project, facade) -> System.out.println("licence: " + facade), new File(args[2])));
        // sync: the account sync of the IDE's user, which reads the account state back from the stored preferences
        case "sync" -> System.out.println("account: " + new AccountSyncClient('a', new SyncContext(), 'b', 1)
          .getCachedState('a', 'b', 1));
        default -> System.out.println("unknown job " + args[0]);
      }
    }
    catch (Throwable t) {
      System.out.println("stopped: " + t);
    }
  }
}
