/*
 * Builds and shows the consent and feedback dialogs and sends the collected feedback. Nearly every
 * step calls a method that ReflectionAccess resolves at run time from a numeric id and a long key.
 * Public entry points take that key whole, or split into a char, a char and an int; they rebuild
 * it, XOR it with a per-call constant to get the next callee's key, and invoke the callee. Judging
 * by matching argument layouts, the chain runs from launchers such as showFeedbackDialog and
 * showConsentPrompt through the private create methods to prepareDialog, which sizes, titles and
 * wires the dialog. sendOnEdt returns a CompletableFuture that a listener completes later on the
 * Swing event thread. User-facing text comes from a 15-entry table that the static initializer
 * decodes once and decodeString decodes again per entry on first use.
 */
package com.intellij.ide.coroutine.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.remote.AccountState;
import com.intellij.ide.remote2.AccountSyncClient;
import com.intellij.ide.remote2.Context;
import com.intellij.ide.remote2.FeedbackContext;
import com.intellij.ide.remote2.FeedbackFuture;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentFeedbackLauncher {
   /**
    * First-stage table filled by the static initializer. Entry i holds chunk i after the salted
    * XOR, still in the form decodeString expects as input.
    */
   private static final String[] RAW_TABLE;
   /**
    * Second-stage cache with the same 15 slots as RAW_TABLE. A null slot means decodeString has
    * not yet produced that entry, so the first request for it pays the decoding cost.
    */
   private static final String[] DECODED_CACHE;

   // The string table is stored as length-prefixed chunks in two parts, each chunk XOR-ed with a rolling salt.
   static {
      // Fixed at 15 slots, so the two data parts together must yield no more than 15 chunks, or
      // the store at count++ throws ArrayIndexOutOfBoundsException.
      String[] decoded = new String[15];
      int count = 0;
      String data = "";
      int dataLength = ""
            .length();
      // Length of the first chunk of part one. Every later chunk length is read from the data
      // itself, one char placed just before its chunk.
      char chunkLength = '\u0012';
      // Starts at -1 because the loop increments pos before every read. For the first chunk that
      // lands on 0; after that the same increment steps over the length char just consumed.
      int pos = -1;
      int xorKey = 31;
      boolean secondPart = false;
      while (true) {
         pos++;
         // substring takes chunkLength chars starting at pos, so a stored length that runs past
         // the end of data throws StringIndexOutOfBoundsException.
         String chunk = data.substring(pos, pos + chunkLength);
         char[] chars = chunk.toCharArray();
         int index = 0;
         // A do-while touches chars[0] before it tests the length, so every chunk must hold at
         // least one char.
         do {
            int salt;
            // The salt repeats with period 7 over the chunk's char positions. For index 8, 8 % 7 =
            // 1 picks 104, and with xorKey 31 that char is XOR-ed with 31 ^ 104 = 119.
            switch (index % 7) {
               case 0:
                  salt = 111;
                  break;
               case 1:
                  salt = 104;
                  break;
               case 2:
                  salt = 45;
                  break;
               case 3:
                  salt = 16;
                  break;
               case 4:
                  salt = 31;
                  break;
               case 5:
                  salt = 51;
                  break;
               default:
                  salt = 121;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         // pos now points just past the chunk. If it is still inside data, the char there is the
         // next chunk's length, and the loop's pos++ then skips it.
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         // When part one runs out, the loop switches to part two exactly once. When part two runs
         // out, decoding ends.
         if (secondPart) {
            break;
         }
         data = "";
         dataLength = ""
               .length();
         // Part two restarts with its own first length, position and base key, so the parts are
         // decoded independently while still appending to the same array through count.
         chunkLength = '\u0014';
         pos = -1;
         xorKey = 67;
         secondPart = true;
      }
      RAW_TABLE = decoded;
      // Starts with every slot null. decodeString fills slots on demand.
      DECODED_CACHE = new String[15];
   }
   
   /**
    * Rebuilds a 64-bit key from keyHigh, keyMid and keyLow. It then passes a derived key, the
    * client, a static field value and forCategory to a resolved static method. That (long, client,
    * value, String) list has the same shape as showFeedbackDialog's parameters.
    */
   public static void launchFeedback(char keyHigh, @NlsSafe @NotNull char keyMid, AccountSyncClient accountSyncClient, int keyLow, @NlsSafe @NotNull String forCategory) {
      try {
         // keyHigh fills bits 48-63. keyMid is shifted up to drop any high bits, then back down
         // into bits 32-47. keyLow is zero-extended into bits 0-31. For example, 0x0001, 0x0002
         // and 3 give 0x0001000200000003. The double shift on keyLow matters: a plain cast of a
         // negative int would sign-extend over the upper 32 bits.
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         // The callee receives the caller's key XOR-ed with a fixed constant, never the key
         // itself. Changing this constant changes what the callee receives.
         long launchKey = key ^ 0x203c42e4c22aL;
         // @NotNull does not stop a null at run time, so the parameter is checked explicitly. The
         // null branch calls a resolved static method with code 0, and each method in this class
         // passes its own code.
         if (forCategory == null) {
            Object[] errorArgs = ReflectionAccess.args(0);
            Method fail = ReflectionAccess.method(6040913805197089241L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               // Unwrapping InvocationTargetException lets the callee's own exception reach the
               // outer catch and then, through rethrow, the caller, as if the call had been
               // direct.
               throw e.getTargetException();
            }
         }
         // ReflectionAccess.field(...).get(null) reads a static field, so no instance is needed.
         // The value is read fresh on every call.
         Object[] launchArgs = ReflectionAccess.args(launchKey, accountSyncClient, ReflectionAccess.field(6040636890519922021L, key).get(null), forCategory);
         Method launch = ReflectionAccess.method(6041382652096374004L, key);
         try {
            launch.invoke(null, launchArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Writing throw rethrow(...) tells the compiler this path ends. rethrow itself throws
         // before it could return anything.
         throw rethrow(thrown);
      }
   }
   
   /**
    * Looks up the consent to present through a resolved call taking one long, like findEapConsent.
    * With a non-negative key, it returns without showing anything when no consent is found.
    * Otherwise it builds a popup through a call taking (String, long, Consent), like
    * createConsentPopup, and shows it.
    */
   public static void showConsentDialog(@NlsSafe @NotNull String title, long key) {
      try {
         // Both derived keys are computed up front, one for the lookup and one for the popup call.
         long findKey = key ^ 0x1286aed77e5cL;
         long popupKey = key ^ 0x4c26887d1495L;
         if (title == null) {
            Object[] errorArgs = ReflectionAccess.args(1);
            Method fail = ReflectionAccess.method(6291767070892858716L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] findArgs = ReflectionAccess.args(findKey);
         Method find = ReflectionAccess.method(6292308732753667245L, key);
         Consent presentedConsent;
         try {
            presentedConsent = (Consent) find.invoke(null, findArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // result holds the consent at first. It is replaced by the dialog only on the
         // non-negative-key path, and it is cast to DialogWrapper afterwards.
         Object result = presentedConsent;
         if (key >= 0L) {
            if (result == null) {
               return;
            }
            Object[] popupArgs = ReflectionAccess.args(title, popupKey, presentedConsent);
            Method popup = ReflectionAccess.method(6292389937005727761L, key);
            try {
               result = popup.invoke(null, popupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         DialogWrapper dialog = (DialogWrapper) result;
         // The splash is hidden before show(), so it is gone by the time the dialog appears.
         SplashManagerKt.hideSplash();
         
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Gets an object from a resolved no-argument static method, then passes it with a derived key,
    * the client and config to a second resolved static method. The order is fixed because the
    * first result is the last argument of the second call.
    */
   public static void submitFeedback(long key, AccountSyncClient accountSyncClient, FeedbackConfig config) {
      try {
         long submitKey = key ^ 0x1118a4f8ab2L;
         Object[] contextArgs = ReflectionAccess.noArgs();
         Method contextMethod = ReflectionAccess.method(1966200144426380936L, key);
         Object context;
         try {
            context = contextMethod.invoke(null, contextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] submitArgs = ReflectionAccess.args(submitKey, accountSyncClient, config, context);
         Method submit = ReflectionAccess.method(1967911059897592940L, key);
         try {
            submit.invoke(null, submitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Checks the title, then has a resolved static method build a DialogWrapper from (client,
    * config, title, derived key), the parameter order of createFeedbackDialog. It hides the splash
    * and shows the dialog.
    */
   public static void showFeedbackDialog(long key, AccountSyncClient accountSyncClient, @NlsSafe @NotNull FeedbackConfig config, @NlsSafe @NotNull String title) {
      try {
         long dialogKey = key ^ 0x5b8518cd4011L;
         if (title == null) {
            Object[] errorArgs = ReflectionAccess.args(2);
            Method fail = ReflectionAccess.method(-7926472620866642957L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] dialogArgs = ReflectionAccess.args(accountSyncClient, config, title, dialogKey);
         Method create = ReflectionAccess.method(-7927194869837775973L, key);
         DialogWrapper dialog;
         try {
            dialog = (DialogWrapper) create.invoke(null, dialogArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         
         SplashManagerKt.hideSplash();
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Gets a context object first. It then passes the settings, isAccepted, answer, a derived key
    * split into char, char and int, and that context to a resolved static method.
    */
   public static void recordConsent(char keyHigh, char keyMid, @Nullable int keyLow, ClientSettings clientSettings, boolean isAccepted, @Nullable String answer) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long promptKey = key ^ 0x594ca72c0b07L;
         // This reverses the packing above. >>> 48 keeps bits 48-63, << 16 >>> 48 isolates bits
         // 32-47, and << 32 >>> 32 keeps the low 32 bits. For 0x0001000200000003 this yields 1, 2
         // and 3.
         int promptHigh = (int) (promptKey >>> 48);
         int promptMid = (int) (promptKey << 16 >>> 48);
         int promptLow = (int) (promptKey << 32 >>> 32);
         char promptHighChar = (char) promptHigh;
         char promptMidChar = (char) promptMid;
         Object[] contextArgs = ReflectionAccess.noArgs();
         Method contextMethod = ReflectionAccess.method(-208487041959343910L, key);
         Object context;
         try {
            context = contextMethod.invoke(null, contextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The key parts are interleaved with the other arguments in the order the callee
         // declares, so reordering this list would send values to the wrong parameters.
         Object[] recordArgs = ReflectionAccess.args(clientSettings, promptHighChar, isAccepted, promptMidChar, answer, promptLow, context);
         Method record = ReflectionAccess.method(-208236674462676024L, key);
         try {
            record.invoke(null, recordArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Creates the consent dialog from the split derived key, settings, a static field value and
    * title, which is the parameter layout of createConsentDialog. It then stores accepted, answer
    * and a second derived key on settings through a resolved instance method, and only then shows
    * the dialog.
    */
   public static void showConsentPrompt(ClientSettings settings, char keyHigh, @Nullable boolean accepted, @NotNull @NlsSafe char keyMid, @Nullable String answer, int keyLow, @NotNull @NlsSafe String title) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long dialogKey = key ^ 0x4e195e1d809bL;
         // The dialog key travels split, as char, char and int, because that is how the create
         // call takes it.
         int dialogHigh = (int) (dialogKey >>> 48);
         int dialogMid = (int) (dialogKey << 16 >>> 48);
         int dialogLow = (int) (dialogKey << 32 >>> 32);
         long answerKey = key ^ 0x77b9b1319dcaL;
         if (title == null) {
            Object[] errorArgs = ReflectionAccess.args(3);
            Method fail = ReflectionAccess.method(-713594290308695020L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] dialogArgs = ReflectionAccess.args((char) dialogHigh, (char) dialogMid, dialogLow, settings, ReflectionAccess.field(-713168630654815401L, key).get(null), title);
         Method create = ReflectionAccess.method(-713529183747991932L, key);
         DialogWrapper dialog;
         try {
            dialog = (DialogWrapper) create.invoke(null, dialogArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] answerArgs = ReflectionAccess.args(accepted, answer, answerKey);
         Method storeAnswer = ReflectionAccess.method(-713097212535690604L, key);
         try {
            storeAnswer.invoke(settings, answerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Starts a request on accountSyncClient with appCode, a derived key, context and params, which
    * returns a FeedbackFuture. It then wraps waiting on that future in a Supplier and passes the
    * Supplier, together with the application executor service, to a resolved static method. The
    * CompletableFuture that method returns is returned to the caller.
    */
   public static CompletableFuture fetchContextAsync(@Nullable char keyHigh, @Nullable String appCode, AccountSyncClient accountSyncClient, char keyMid, FeedbackContext context, int keyLow, Map params) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         Object[] fetchArgs = ReflectionAccess.args(appCode, key ^ 0x5e87c81c61ceL, context, params);
         Method fetch = ReflectionAccess.method(4558786452055841371L, key);
         FeedbackFuture future;
         try {
            future = (FeedbackFuture) fetch.invoke(accountSyncClient, fetchArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The lambda uses a fixed key of its own rather than the caller's. Any failure inside it
         // propagates through rethrow to whichever thread runs the Supplier.
         Object[] asyncArgs = ReflectionAccess.args((Supplier<Context>) () -> {
            try {
               long awaitKey = 79798883996325L;
               Object[] awaitArgs = ReflectionAccess.noArgs();
               Method await = ReflectionAccess.method(5989473273847303326L, awaitKey);
               Object result;
               try {
                  result = await.invoke(future, awaitArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return (Context) result;
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method runAsync = ReflectionAccess.method(4586856879608605592L, key);
         try {
            return (CompletableFuture) runAsync.invoke(null, asyncArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Checks appCode, then calls a resolved static method with the derived key split into char,
    * char and int, accept fixed to true and answer to null. That nine-argument layout matches
    * sendOnEdt's parameters, with appCode in the title position.
    */
   public static CompletableFuture sendAsync(AccountSyncClient accountSyncClient, FeedbackContext context, @NlsSafe @NotNull String appCode, Map params, long key) {
      try {
         long sendKey = key ^ 0x5d851fb6b341L;
         int sendHigh = (int) (sendKey >>> 48);
         int sendMid = (int) (sendKey << 16 >>> 48);
         int sendLow = (int) (sendKey << 32 >>> 32);
         if (appCode == null) {
            Object[] errorArgs = ReflectionAccess.args(5);
            Method fail = ReflectionAccess.method(1177380349185874522L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] sendArgs = ReflectionAccess.args((char) sendHigh, accountSyncClient, context, (char) sendMid, true, null, appCode, sendLow, params);
         Method send = ReflectionAccess.method(1177249988609843178L, key);
         try {
            return (CompletableFuture) send.invoke(null, sendArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Returns a new CompletableFuture at once and defers the UI work to the Swing event thread, so
    * the caller always gets a future that is not yet complete.
    */
   private static CompletableFuture sendOnEdt(char keyHigh, AccountSyncClient accountSyncClient, FeedbackContext context, @Nullable char keyMid, @NlsSafe @NotNull boolean accepted, @Nullable String answer, @NlsSafe @NotNull String title, int keyLow, Map params) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         if (title == null) {
            Object[] errorArgs = ReflectionAccess.args(6);
            Method fail = ReflectionAccess.method(-6694679230966830821L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         CompletableFuture result;
         
         // This future is passed into a FutureCompleter inside the lambda. Nothing else in this
         // method completes it.
         result = new CompletableFuture<>();
         // invokeLater queues the work on the event dispatch thread, where the listener and the
         // prompt are created. An exception thrown inside the lambda is rethrown on that thread
         // and does not complete the returned future.
         SwingUtilities.invokeLater(() -> {
            try {
               // The lambda uses its own fixed key, so all three keys below derive from this
               // constant and not from the key passed to sendOnEdt.
               long lambdaKey = 44094182907547L;
               long completerKey = lambdaKey ^ 0x58b3df6511bcL;
               long listenerKey = lambdaKey ^ 0x61b137a5855bL;
               long promptKey = lambdaKey ^ 0x25d9c8bd2ad3L;
               int promptHigh = (int) (promptKey >>> 48);
               int promptMid = (int) (promptKey << 16 >>> 48);
               int promptLow = (int) (promptKey << 32 >>> 32);
               FeedbackListener feedbackListener;
               feedbackListener = new FeedbackListener(accountSyncClient, context);
               
               // The completer is registered on the listener before the prompt call, so it is
               // already attached by the time the prompt runs.
               Object[] listenerArgs = ReflectionAccess.args(listenerKey, new FutureCompleter(result, completerKey));
               Method addListener = ReflectionAccess.method(-2370247221534557253L, lambdaKey);
               try {
                  addListener.invoke(feedbackListener, listenerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               
               // The listener takes the settings position in a (settings, char, boolean, char,
               // String, int, String) list, which is the layout of showConsentPrompt.
               Object[] promptArgs = ReflectionAccess.args(feedbackListener, (char) promptHigh, accepted, (char) promptMid, answer, promptLow, title);
               Method showPrompt = ReflectionAccess.method(-2537693399551530468L, lambdaKey);
               try {
                  showPrompt.invoke(null, promptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Reads the version name from the shadow ApplicationInfoImpl instance. Unlike its neighbours,
    * it makes no resolved calls.
    */
   @NlsSafe
   private static String versionName() {
      return ApplicationInfoImpl.getShadowInstance().getVersionName();
   }
   
   /**
    * With Flags.get() null and a positive key, a null ctx, a null state from ctx, or a null text
    * from that state each return true. Otherwise the answer is the Boolean from a resolved method
    * on ctx called with a derived key.
    */
   private static boolean checkAccountState(long key, Context ctx) {
      try {
         long permissionKey = key ^ 0x1ea93310f928L;
         String[] flags = Flags.get();
         Object value = ctx;
         // The state is read here and, for a positive key, read again inside the block below, so
         // the resolved state method runs twice on that path.
         if (flags == null) {
            if (value == null) {
               return true;
            }
            Object[] stateArgs = ReflectionAccess.noArgs();
            Method stateMethod = ReflectionAccess.method(-582804323008185156L, key);
            try {
               value = stateMethod.invoke(ctx, stateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         
         // Flags.get() doubles as the argument array. On the null-flags path it is null, which
         // Method.invoke accepts as an empty argument list for a method without parameters, so the
         // early break calls the permission method with no arguments.
         Object[] permissionArgs = flags;
         check: {
            if (key >= 0L) {
               if (flags == null) {
                  if (value == null) {
                     return true;
                  }
                  // a zero key goes straight to the permission call
                  if (key <= 0L) {
                     break check;
                  }
                  Object[] stateArgs = ReflectionAccess.noArgs();
                  Method stateMethod = ReflectionAccess.method(-582804323008185156L, key);
                  try {
                     value = stateMethod.invoke(ctx, stateArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               AccountState state = (AccountState) value;
               Object[] textArgs = ReflectionAccess.noArgs();
               Method textMethod = ReflectionAccess.method(-797413849828586653L, key);
               try {
                  value = textMethod.invoke(state, textArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            
            // A null text ends the check with true before any permission call is made.
            String stringRepr = (String) value;
            if (stringRepr == null) {
               return true;
            }
            // Only this path passes the derived key to the permission method. The break above
            // skips this line.
            permissionArgs = ReflectionAccess.args(permissionKey);
         }
         
         Method permissionMethod = ReflectionAccess.method(-582734829469404965L, key);
         boolean allowed;
         try {
            allowed = (Boolean) permissionMethod.invoke(ctx, permissionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return allowed;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Returns the first consent in the list selected by the EAP feedback consent condition, or null
    * when that list is empty. Iteration uses resolved iterator, hasNext and next methods and stops
    * after one element.
    */
   @Nullable
   static Consent findEapConsent(long key) {
      try {
         String[] flags = Flags.get();
         // The list is the first component of what getConsents returns for that condition.
         List first = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
               .getFirst();
         Object[] iteratorArgs = ReflectionAccess.noArgs();
         Method iteratorMethod = ReflectionAccess.method(3043937284544182588L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(first, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         
         Object result = iterator;
         found: {
            // Flags.get() again serves as the argument array. A non-null value with a non-negative
            // key skips both the hasNext and the next calls.
            Object[] hasNextArgs = flags;
            if (key >= 0L) {
               if (hasNextArgs != null) {
                  break found;
               }
               hasNextArgs = ReflectionAccess.noArgs();
            }
            Method hasNext = ReflectionAccess.method(3026587566279455593L, key);
            boolean more;
            try {
               more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // An empty list ends the search with null, so callers must handle a missing consent.
            if (!more) {
               return null;
            }
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method next = ReflectionAccess.method(3026687686001841766L, key);
            try {
               result = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return (Consent) result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Wraps accountSyncClient and a FeedbackContext read from a static field in a new
    * FeedbackListener. It then passes the split derived key, that listener, config and
    * presentation to a resolved static method, in createConsentDialog's (char, char, int,
    * settings, config, String) layout.
    */
   private static DialogWrapper createFeedbackDialog(AccountSyncClient accountSyncClient, FeedbackConfig config, @NlsSafe @NotNull String presentation, long key) {
      try {
         long dialogKey = key ^ 0x5b7f95d5a76dL;
         int dialogHigh = (int) (dialogKey >>> 48);
         int dialogMid = (int) (dialogKey << 16 >>> 48);
         int dialogLow = (int) (dialogKey << 32 >>> 32);
         if (presentation == null) {
            Object[] errorArgs = ReflectionAccess.args(7);
            Method fail = ReflectionAccess.method(-3319477689866314782L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] dialogArgs = ReflectionAccess.args((char) dialogHigh, (char) dialogMid, dialogLow,
               new FeedbackListener(accountSyncClient, (FeedbackContext) ReflectionAccess.field(-3310987087590411997L, key).get(null)),
               config, presentation);
         Method create = ReflectionAccess.method(-3319401852380139150L, key);
         try {
            return (DialogWrapper) create.invoke(null, dialogArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Passes dialogTitle, a derived key and a Supplier of a new FeedbackDialog to a resolved static
    * method in prepareDialog's (String, long, Supplier) layout. The dialog is therefore built only
    * when the Supplier is called.
    */
   private static DialogWrapper createConsentDialog(char keyHigh, char keyMid, @NlsSafe @NotNull int keyLow, ClientSettings settings, FeedbackConfig config, @NlsSafe @NotNull String dialogTitle) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long dialogKey = key ^ 0x72a1e4a1aae8L;
         String[] flags = Flags.get();
         // The null check on dialogTitle runs only when Flags.get() returns null.
         if (flags == null && dialogTitle == null) {
            Object[] errorArgs = ReflectionAccess.args(8);
            Method fail = ReflectionAccess.method(8539814313475095695L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         
         // The FeedbackDialog gets a fixed key computed from two constants, not the caller's key.
         // The lambda captures settings, config and dialogTitle.
         Object[] prepareArgs = ReflectionAccess.args(dialogTitle, dialogKey,
               (Supplier<DialogWrapper>) () -> new FeedbackDialog(0x20e702250919L ^ 0x38943cdb4785L, settings, config, dialogTitle));
         Method prepare = ReflectionAccess.method(8539022286274881922L, key);
         try {
            return (DialogWrapper) prepare.invoke(null, prepareArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Works like createConsentDialog with its own error code and key constant. Here the Supplier
    * builds an EapConsentDialog from noteText and undecidedConsent.
    */
   private static DialogWrapper createConsentPopup(@NlsSafe @NotNull String noteText, long key, Consent undecidedConsent) {
      try {
         long prepareKey = key ^ 0x6588f0b79faeL;
         String[] flags = Flags.get();
         if (flags == null && noteText == null) {
            Object[] errorArgs = ReflectionAccess.args(9);
            Method fail = ReflectionAccess.method(4883473156820208073L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         
         Object[] prepareArgs = ReflectionAccess.args(noteText, prepareKey,
               (Supplier<DialogWrapper>) () -> new EapConsentDialog(0x699ce370e865L ^ 0x4c2d39c9ee4aL, noteText, undecidedConsent));
         Method prepare = ReflectionAccess.method(4883771913204718788L, key);
         try {
            return (DialogWrapper) prepare.invoke(null, prepareArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Gets the dialog from the Supplier when Flags.get() returns null. It then fixes the dialog at
    * 600 by 500 pixels, not resizable, with the theme background on both panes, a bundle title
    * carrying message, and a DialogWindowListener on its window.
    */
   private static DialogWrapper prepareDialog(@NlsSafe @NotNull String message, @NotNull long key, @NotNull Supplier dialogSupplier) {
      try {
         String[] flags = Flags.get();
         // The message check applies only to positive keys, so a zero or negative key lets a null
         // message reach the title.
         if (key > 0L && message == null) {
            Object[] errorArgs = ReflectionAccess.args(10);
            Method fail = ReflectionAccess.method(-2563690036455598489L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         
         Object created = dialogSupplier;
         if (flags == null) {
            if (created == null) {
               // A null supplier is reported with code 11, distinct from code 10 for a null
               // message, through the same resolved method.
               Object[] errorArgs = ReflectionAccess.args(11);
               Method fail = ReflectionAccess.method(-2563690036455598489L, key);
               try {
                  fail.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] getArgs = ReflectionAccess.noArgs();
            Method get = ReflectionAccess.method(-2306906421831361915L, key);
            try {
               created = get.invoke(dialogSupplier, getArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         
         DialogWrapper dialog;
         
         dialog = (DialogWrapper) created;
         dialog.setSize(600, 500);
         
         // Both the content panel and the root pane get JBColor.background(), so the parts of the
         // root pane outside the content panel have the same colour.
         dialog.getContentPanel().setBackground(JBColor.background());
         dialog.getRootPane().setBackground(JBColor.background());
         
         dialog.setResizable(false);
         // The bundle key comes from decodeString, given the low 32 bits of key, and message is
         // the single format argument.
         dialog.setTitle(IdeBundle.message(decodeString(135919590 + (char) -3574, -135919590 + -(char) -777, (int) key),
               new Object[]{message}));
         // The listener is given the dialog itself, so window events it receives can act on that
         // dialog.
         dialog.getWindow().addWindowListener(new DialogWindowListener(dialog));
         return dialog;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Waits on the future through a resolved method, passing a 30,000 ms timeout and its unit, and
    * returns the result as a Context. The fixed key means the result does not depend on any caller
    * key.
    */
   private static Context awaitFuture(FeedbackFuture future) {
      try {
         long key = 63183151154300L;
         Object[] getArgs = ReflectionAccess.args(30000L, TimeUnit.MILLISECONDS);
         Method get = ReflectionAccess.method(-4239746377211589372L, key);
         Object result;
         try {
            result = get.invoke(future, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Context) result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Runs the send only when Flags.get() is null and a resolved check on ctx returns true. That
    * check takes the same (long, Context) as checkAccountState. The send reads a value from ctx
    * and passes it with accept set to false in sendOnEdt's nine-argument layout. Every other case
    * hands ctx to a resolved fallback that also returns a CompletableFuture.
    */
   private static CompletionStage submitWhenReady(AccountSyncClient accountSyncClient, FeedbackContext context, String appCode, Map params, Context ctx) {
      try {
         long key = 87831721859080L;
         long checkKey = key ^ 0x712a3bbd2db0L;
         long sendKey = key ^ 0x3751d55c794fL;
         int sendHigh = (int) (sendKey >>> 48);
         int sendMid = (int) (sendKey << 16 >>> 48);
         int sendLow = (int) (sendKey << 32 >>> 32);
         String[] flags = Flags.get();
         if (flags == null) {
            Object[] checkArgs = ReflectionAccess.args(checkKey, ctx);
            Method check = ReflectionAccess.method(-2713178774153560097L, key);
            boolean allowed;
            try {
               allowed = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (allowed) {
               char sendHighChar = (char) sendHigh;
               char sendMidChar = (char) sendMid;
               Object[] valueArgs = ReflectionAccess.noArgs();
               Method valueMethod = ReflectionAccess.method(-2713315457405928862L, key);
               Object value;
               try {
                  value = valueMethod.invoke(ctx, valueArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // Unlike sendAsync, this call puts false and the value read from ctx in the accept
               // and answer positions.
               Object[] sendArgs = ReflectionAccess.args(sendHighChar, accountSyncClient, context, sendMidChar, false, value, appCode, sendLow, params);
               Method send = ReflectionAccess.method(-2713413877684054556L, key);
               try {
                  return (CompletableFuture) send.invoke(null, sendArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }
         
         Object[] fallbackArgs = ReflectionAccess.args(ctx);
         Method fallback = ReflectionAccess.method(-2718053980152072135L, key);
         try {
            return (CompletableFuture) fallback.invoke(null, fallbackArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
   
   /**
    * Always ends in IllegalArgumentException, formatting a pattern from decodeString with three
    * parts. Part 0 depends on whether arg is 11, part 1 is fixed, and part 2 is chosen by arg.
    */
   private static void throwFormatted(int arg) {
      long key = 79204883842300L;
      String[] flags = Flags.get();
      // key is a fixed constant, and only its low 32 bits reach decodeString.
      String format = decodeString(1391963400 - 14802, -1391963400 - -(char) -32515, (int) key);
      Object[] formatArgs = new Object[3];
      // With a non-null Flags.get(), the first and third parts stay null.
      if (flags == null) {
         if (arg == 11) {
            formatArgs[0] = decodeString(1391963400 - 14804, 1391963400 - 26534, (int) key);
         } else {
            formatArgs[0] = decodeString(1391963400 - 14803, -1391963400 - -26042, (int) key);
         }
      }
      formatArgs[1] = decodeString(1391963400 - 14805, -1391963400 - -(char) -29818, (int) key);
      if (flags == null) {
         // Codes 7 and 8 share one text, as do 10 and 11. Codes without a case of their own, 0
         // included, take the default.
         switch (arg) {
            case 1:
               formatArgs[2] = decodeString(1391963400 - 14807, 1391963400 - 32257, (int) key);
               break;
            case 2:
               formatArgs[2] = decodeString(1391963400 - 14808, -1391963400 - -31408, (int) key);
               break;
            case 3:
               formatArgs[2] = decodeString(1391963400 - 14793, 1391963400 - (char) -30435, (int) key);
               break;
            case 4:
               formatArgs[2] = decodeString(1391963400 - 14794, -1391963400 - -12202, (int) key);
               break;
            case 5:
               formatArgs[2] = decodeString(1391963400 - 14795, -1391963400 - -13807, (int) key);
               break;
            case 6:
               formatArgs[2] = decodeString(1391963400 - 14796, -1391963400 - -(char) -30878, (int) key);
               break;
            case 7:
            case 8:
               formatArgs[2] = decodeString(1391963400 - 14797, 1391963400 - (char) -28901, (int) key);
               break;
            case 9:
               formatArgs[2] = decodeString(1391963400 - 14798, -1391963400 - -(char) -26576, (int) key);
               break;
            case 10:
            case 11:
               formatArgs[2] = decodeString(1391963400 - 14799, 1391963400 - (char) -31486, (int) key);
               break;
            default:
               formatArgs[2] = decodeString(1391963400 - 14806, -1391963400 - -(char) -22065, (int) key);
               break;
         }
      }
      throw new IllegalArgumentException(String.format(format, formatArgs));
   }
   
   /**
    * Decodes the RAW_TABLE entry picked by slot and key and caches it in DECODED_CACHE, so later
    * calls for the same index return the stored string. seed and key together set the starting
    * rolling keys, so the same entry yields different text for different seeds.
    */
   private static String decodeString(int slot, int seed, int key) {
      // The index is slot ^ key ^ 0x37cb masked to 16 bits. Callers must choose slot and key so
      // that it lands in 0..14, the length of both tables.
      int table = (slot ^ key ^ 0x37cb) & 0xffff;
      
      if (DECODED_CACHE[table] == null) {
         char[] chars;
         chars = RAW_TABLE[table].toCharArray();
         int shift;
         // The low byte of the entry's first char selects the shift from a 256-way table. That
         // first char is still decoded as part of the output.
         switch (chars[0] & 0xff) {
            case 0: shift = 225; break;
            case 1: shift = 169; break;
            case 2: shift = 227; break;
            case 3: shift = 234; break;
            case 4: shift = 108; break;
            case 5: shift = 140; break;
            case 6: shift = 228; break;
            case 7: shift = 250; break;
            case 8: shift = 98; break;
            case 9: shift = 24; break;
            case 10: shift = 30; break;
            case 11: shift = 176; break;
            case 12: shift = 199; break;
            case 13: shift = 132; break;
            case 14: shift = 255; break;
            case 15: shift = 101; break;
            case 16: shift = 223; break;
            case 17: shift = 55; break;
            case 18: shift = 224; break;
            case 19: shift = 39; break;
            case 20: shift = 154; break;
            case 21: shift = 246; break;
            case 22: shift = 131; break;
            case 23: shift = 23; break;
            case 24: shift = 172; break;
            case 25: shift = 12; break;
            case 26: shift = 40; break;
            case 27: shift = 183; break;
            case 28: shift = 163; break;
            case 29: shift = 117; break;
            case 30: shift = 87; break;
            case 31: shift = 82; break;
            case 32: shift = 57; break;
            case 33: shift = 70; break;
            case 34: shift = 3; break;
            case 35: shift = 158; break;
            case 36: shift = 113; break;
            case 37: shift = 65; break;
            case 38: shift = 102; break;
            case 39: shift = 59; break;
            case 40: shift = 171; break;
            case 41: shift = 13; break;
            case 42: shift = 58; break;
            case 43: shift = 150; break;
            case 44: shift = 212; break;
            case 45: shift = 123; break;
            case 46: shift = 193; break;
            case 47: shift = 107; break;
            case 48: shift = 192; break;
            case 49: shift = 63; break;
            case 50: shift = 238; break;
            case 51: shift = 44; break;
            case 52: shift = 66; break;
            case 53: shift = 121; break;
            case 54: shift = 242; break;
            case 55: shift = 200; break;
            case 56: shift = 91; break;
            case 57: shift = 146; break;
            case 58: shift = 213; break;
            case 59: shift = 126; break;
            case 60: shift = 100; break;
            case 61: shift = 195; break;
            case 62: shift = 84; break;
            case 63: shift = 69; break;
            case 64: shift = 115; break;
            case 65: shift = 20; break;
            case 66: shift = 215; break;
            case 67: shift = 184; break;
            case 68: shift = 4; break;
            case 69: shift = 16; break;
            case 70: shift = 198; break;
            case 71: shift = 71; break;
            case 72: shift = 175; break;
            case 73: shift = 38; break;
            case 74: shift = 105; break;
            case 75: shift = 36; break;
            case 76: shift = 232; break;
            case 77: shift = 54; break;
            case 78: shift = 231; break;
            case 79: shift = 10; break;
            case 80: shift = 128; break;
            case 81: shift = 130; break;
            case 82: shift = 218; break;
            case 83: shift = 179; break;
            case 84: shift = 136; break;
            case 85: shift = 34; break;
            case 86: shift = 220; break;
            case 87: shift = 93; break;
            case 88: shift = 32; break;
            case 89: shift = 182; break;
            case 90: shift = 254; break;
            case 91: shift = 60; break;
            case 92: shift = 61; break;
            case 93: shift = 120; break;
            case 94: shift = 244; break;
            case 95: shift = 103; break;
            case 96: shift = 188; break;
            case 97: shift = 111; break;
            case 98: shift = 205; break;
            case 99: shift = 43; break;
            case 100: shift = 127; break;
            case 101: shift = 83; break;
            case 102: shift = 6; break;
            case 103: shift = 50; break;
            case 104: shift = 62; break;
            case 105: shift = 137; break;
            case 106: shift = 21; break;
            case 107: shift = 160; break;
            case 108: shift = 222; break;
            case 109: shift = 185; break;
            case 110: shift = 92; break;
            case 111: shift = 155; break;
            case 112: shift = 235; break;
            case 113: shift = 42; break;
            case 114: shift = 190; break;
            case 115: shift = 157; break;
            case 116: shift = 17; break;
            case 117: shift = 73; break;
            case 118: shift = 45; break;
            case 119: shift = 99; break;
            case 120: shift = 189; break;
            case 121: shift = 77; break;
            case 122: shift = 68; break;
            case 123: shift = 7; break;
            case 124: shift = 237; break;
            case 125: shift = 216; break;
            case 126: shift = 142; break;
            case 127: shift = 233; break;
            case 128: shift = 86; break;
            case 129: shift = 251; break;
            case 130: shift = 170; break;
            case 131: shift = 177; break;
            case 132: shift = 181; break;
            case 133: shift = 89; break;
            case 134: shift = 249; break;
            case 135: shift = 236; break;
            case 136: shift = 41; break;
            case 137: shift = 72; break;
            case 138: shift = 144; break;
            case 139: shift = 97; break;
            case 140: shift = 90; break;
            case 141: shift = 133; break;
            case 142: shift = 27; break;
            case 143: shift = 110; break;
            case 144: shift = 247; break;
            case 145: shift = 239; break;
            case 146: shift = 226; break;
            case 147: shift = 141; break;
            case 148: shift = 29; break;
            case 149: shift = 191; break;
            case 150: shift = 25; break;
            case 151: shift = 156; break;
            case 152: shift = 253; break;
            case 153: shift = 122; break;
            case 154: shift = 15; break;
            case 155: shift = 11; break;
            case 156: shift = 164; break;
            case 157: shift = 124; break;
            case 158: shift = 76; break;
            case 159: shift = 56; break;
            case 160: shift = 166; break;
            case 161: shift = 94; break;
            case 162: shift = 143; break;
            case 163: shift = 129; break;
            case 164: shift = 35; break;
            case 165: shift = 217; break;
            case 166: shift = 95; break;
            case 167: shift = 8; break;
            case 168: shift = 147; break;
            case 169: shift = 85; break;
            case 170: shift = 53; break;
            case 171: shift = 2; break;
            case 172: shift = 14; break;
            case 173: shift = 167; break;
            case 174: shift = 159; break;
            case 175: shift = 81; break;
            case 176: shift = 47; break;
            case 177: shift = 153; break;
            case 178: shift = 204; break;
            case 179: shift = 116; break;
            case 180: shift = 109; break;
            case 181: shift = 74; break;
            case 182: shift = 138; break;
            case 183: shift = 152; break;
            case 184: shift = 9; break;
            case 185: shift = 28; break;
            case 186: shift = 33; break;
            case 187: shift = 96; break;
            case 188: shift = 165; break;
            case 189: shift = 240; break;
            case 190: shift = 134; break;
            case 191: shift = 88; break;
            case 192: shift = 119; break;
            case 193: shift = 173; break;
            case 194: shift = 197; break;
            case 195: shift = 0; break;
            case 196: shift = 80; break;
            case 197: shift = 139; break;
            case 198: shift = 75; break;
            case 199: shift = 219; break;
            case 200: shift = 206; break;
            case 201: shift = 135; break;
            case 202: shift = 49; break;
            case 203: shift = 229; break;
            case 204: shift = 5; break;
            case 205: shift = 118; break;
            case 206: shift = 37; break;
            case 207: shift = 243; break;
            case 208: shift = 46; break;
            case 209: shift = 114; break;
            case 210: shift = 26; break;
            case 211: shift = 210; break;
            case 212: shift = 1; break;
            case 213: shift = 79; break;
            case 214: shift = 151; break;
            case 215: shift = 168; break;
            case 216: shift = 104; break;
            case 217: shift = 180; break;
            case 218: shift = 207; break;
            case 219: shift = 67; break;
            case 220: shift = 196; break;
            case 221: shift = 64; break;
            case 222: shift = 18; break;
            case 223: shift = 145; break;
            case 224: shift = 201; break;
            case 225: shift = 252; break;
            case 226: shift = 149; break;
            case 227: shift = 31; break;
            case 228: shift = 161; break;
            case 229: shift = 202; break;
            case 230: shift = 125; break;
            case 231: shift = 22; break;
            case 232: shift = 19; break;
            case 233: shift = 211; break;
            case 234: shift = 214; break;
            case 235: shift = 230; break;
            case 236: shift = 194; break;
            case 237: shift = 52; break;
            case 238: shift = 245; break;
            case 239: shift = 178; break;
            case 240: shift = 248; break;
            case 241: shift = 162; break;
            case 242: shift = 106; break;
            case 243: shift = 174; break;
            case 244: shift = 208; break;
            case 245: shift = 241; break;
            case 246: shift = 112; break;
            case 247: shift = 221; break;
            case 248: shift = 78; break;
            case 249: shift = 187; break;
            case 250: shift = 48; break;
            case 251: shift = 203; break;
            case 252: shift = 209; break;
            case 253: shift = 148; break;
            case 254: shift = 51; break;
            default: shift = 186; break;
         }
         
         // Each starting key is one byte of seed ^ key minus the shift, wrapped into 0..255. For
         // example, a low byte of 16 with a shift of 30 gives 16 - 30 + 256 = 242.
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The odd-position key uses bits 8-15 of seed ^ key instead of bits 0-7.
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // even and odd positions use separate rolling keys fed back from the decoded chars
         for (int index = 0; index < chars.length; index++) {
            char current = chars[index];
            if (index % 2 == 0) {
               chars[index] = (char) (current ^ evenKey);
               // After each char the key rotates right by 3 within 8 bits, then mixes in the char
               // just decoded. A key of 1 rotates to 32 before the XOR, and the final mask keeps
               // the key a byte even when the char is above 255.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }

         // Only the decoded string is cached. RAW_TABLE keeps its first-stage form.
         DECODED_CACHE[table] = new String(chars).intern();
      }
      return DECODED_CACHE[table];
   }
   
   // Throws a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets the compiler accept any Throwable here. At call sites T is
      // inferred as RuntimeException, while at run time the original object, checked or not, is
      // thrown unchanged. The declared return value is never produced.
      throw (T) thrown;
   }
}
