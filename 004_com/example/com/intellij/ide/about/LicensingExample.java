package com.intellij.ide.about;

import com.jetbrains.ls.data.LicenseData;
import com.jetbrains.ls.data.ProductData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Example of 004_com's licensing and session core: does the host's part of a job on the arguments and prints what the
 * part answers, or where it stops.
 */
public final class LicensingExample {
  public static void main(String[] args) {
    try {
      switch (args[0]) {
        // license ID LICENSEE PRODUCT-CODE...: license data with its products, as the licence classes build it
        case "license" -> {
          List<ProductData> products = new ArrayList<>();
          for (int i = 3; i < args.length; i++) {
            products.add(new ProductData(args[i], null, new Date(), false, Map.of()));
          }
          LicenseData license = new LicenseData(args[1], args[2], null, null, null, null, false, false, products,
                                                null, 0, null, false, false);
          System.out.println(license.getLicenseId() + " " + license.getLicenseeName() + " " + license.getProducts().size());
        }
        // config FILE: the project config an XML file holds, as the account sync reads it
        case "config" -> {
          org.w3c.dom.Document document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new java.io.File(args[1]));
          com.jetbrains.config.xml.ProjectConfig config =
            com.jetbrains.config.xml.ProjectConfig.parse(1L, document.getDocumentElement().getChildNodes());
          System.out.println("config: " + config.getName(1L));
        }
        // account TOKEN: the account an account token names
        case "account" -> System.out.println("account: " + com.intellij.ide.remote2.RemoteEntry.parseAccount(1L, args[1]));
        // token LABEL SIGNED: a licence token, verified when it is made
        case "token" -> System.out.println("token: " + new com.intellij.ide.remote2.ProtectedToken(args[1], args[2], new Date(), 1L, new Date()));
        // json TEXT: a JSON text walked, the visitor told of its objects, arrays and values
        case "json" -> System.out.println("walked: " + com.intellij.ide.remote2.ReflectiveJsonWalker.walk('a', 'b',
          args[1].getBytes(java.nio.charset.StandardCharsets.UTF_8), 1, new com.intellij.ide.remote2.JsonVisitor() {}));
        // bits HEX: a bit string over the content bytes HEX (the first byte: the unused bits of the last), printed in hex
        case "bits" -> System.out.println("bits: " + new com.jetbrains.lib.crypto.codec.encoding.primitives.ByteView(
          1L, java.util.HexFormat.of().parseHex(args[1]), true).toHexString(1L));
        // chain CERT [CHAIN-CERT...]: a server's certificate and its chain (files) verified against its session's CA certificate
        case "chain" -> {
          com.jetbrains.crypto.chain.CertChainVerifier verifier =
            new com.jetbrains.crypto.chain.CertChainVerifier(new com.jetbrains.config.xml.CipherSession());
          List<byte[]> chain = new ArrayList<>();
          for (int i = 2; i < args.length; i++) {
            chain.add(java.nio.file.Files.readAllBytes(java.nio.file.Path.of(args[i])));
          }
          System.out.println("chain: " + verifier.verify(java.nio.file.Files.readAllBytes(java.nio.file.Path.of(args[1])), 1L,
                                                         chain, false));
        }
        // agreement PRODUCT DOCUMENT: the user agreement DOCUMENT of PRODUCT refreshed from the licensing server
        case "agreement" -> {
          new com.intellij.ide.agreement.EndUserAgreementUpdater(args[1], args[2]).refreshAgreement();
          System.out.println("refreshed");
        }
        // notify TITLE CONTENT: a notification of the remote status, CONTENT plain text or a structured notification's XML
        case "notify" -> {
          com.intellij.ide.remote.util.RemoteStatus.showNotification(args[1], 1L, args[2],
                                                                     com.intellij.notification.NotificationType.INFORMATION);
          System.out.println("shown");
        }
        // when-started: work for the application, run once it has started
        case "when-started" -> {
          com.intellij.ide.remote.util.RemoteStatus.runWhenAppStarted(() -> System.out.println("started"), 1L);
          System.out.println("scheduled");
        }
        // proxy FILE: the licence stored in FILE (a key's name, an asset or a licence token), read back by its target
        case "proxy" -> System.out.println("read: " + new com.intellij.ide.coroutine.remote2.ProxyTarget(
          new com.intellij.ide.coroutine.LicenseKey("key-1"), 1L, new Date(), null, null, "licence", args[1]).read(1L));
        // trial KEY-ID: the trial checker of a licence key works out the key's licence item (an action, a perpetual
        // trial or the days left); no licence keys' model is reachable here (its registry stops at the hidden member table)
        case "trial" -> {
          new TrialChecker(new com.intellij.ide.coroutine.Token(), 'a', 'b', 1, new com.intellij.ide.coroutine.LicenseKey(args[1]),
                           null);
          System.out.println("checked");
        }
        // facade KEY-ID: the licensing client's facade over the items of licence key KEY-ID, asked for its state
        case "facade" -> System.out.println("state: " + new com.intellij.ide.remote.RemoteFacade(
          new com.intellij.ide.coroutine.feedback.ClientSettings(), null, 1L,
          new com.intellij.ide.coroutine.LicenseKey(args[1])).fetchState(1L).get());
        // dialogs: the consent, account-entry and notice dialogs of a licence keys' model, as a remote action runs them
        case "dialogs" -> {
          com.intellij.ide.remote.RemoteActionHandler handler = new com.intellij.ide.remote.RemoteSessionDialogs();
          handler.handle(null, 1L);
          System.out.println("handled");
        }
        // session KEY-ID: the application's licensing session over licence key KEY-ID, reconnected
        case "session" -> System.out.println("reconnected: " + new com.intellij.ide.licensing.remote.session.ApplicationSession(
          'a', new com.intellij.ide.coroutine.Token(), new com.intellij.ide.coroutine.LicenseKey(args[1]), null,
          new com.intellij.ide.coroutine.feedback.ClientSettings(), Runnable::run, 'b',
          com.intellij.openapi.application.impl.ApplicationInfoImpl.getShadowInstance(), 1, null).onReconnect());
        // launch KEY-ID: the launch task of licence key KEY-ID, made and started as its session starts it
        case "launch" -> {
          new SessionLaunchTask(new com.intellij.ide.coroutine.Token(), new com.intellij.ide.coroutine.LicenseKey(args[1]), null, 1L,
                                new com.intellij.ide.coroutine.feedback.ClientSettings(), Runnable::run, null).execute();
          System.out.println("launched");
        }
        // consent TITLE: the early-access feedback consent asked for under TITLE, as the feedback launcher asks for it
        case "consent" -> {
          com.intellij.ide.coroutine.feedback.ConsentFeedbackLauncher.showConsentDialog(args[1], 1L);
          System.out.println("asked");
        }
        // guest KEY-ID: the guest session launcher of licence key KEY-ID, made and asked to refresh its items
        case "guest" -> {
          new GuestSessionLauncher(new com.intellij.ide.coroutine.Token(), new com.intellij.ide.coroutine.LicenseKey(args[1]), null,
                                   new com.intellij.ide.coroutine.feedback.ClientSettings(), Runnable::run,
                                   new com.intellij.ide.remote.SessionFactory(), 1L,
                                   started -> System.out.println("started: " + started), null).refreshItems();
          System.out.println("refreshed");
        }
        // handler: the session handler of a licence keys' model, made and asked to sync its session
        case "handler" -> {
          new SessionHandler('a', new com.intellij.ide.coroutine.Token(), new com.intellij.ide.coroutine.feedback.ClientSettings(),
                             null, 'b', new java.util.HashMap<>(), 1).sync(1L);
          System.out.println("synced");
        }
        // consent-panel TEXT: the consent panel with TEXT for the client's settings, built as the feedback dialog builds it
        case "consent-panel" -> {
          new com.intellij.ide.coroutine.feedback.ConsentPanel(new com.intellij.ide.coroutine.feedback.ClientSettings(),
                                                               () -> System.out.println("accepted"), 1L,
                                                               new com.intellij.ide.coroutine.feedback.FeedbackConfig(), args[1]);
          System.out.println("built");
        }
        // class NAME: loads one of the obfuscated core classes as the host loads a class it creates
        case "class" -> System.out.println(Class.forName(args[1]).getName() + " loaded");
        default -> System.out.println("unknown job " + args[0]);
      }
    }
    catch (Throwable t) {
      System.out.println("stopped: " + t + (t.getCause() != null ? " caused by " + t.getCause() : ""));
    }
  }
}
