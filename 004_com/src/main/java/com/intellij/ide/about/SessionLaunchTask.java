/*
 * Starts a remote session for a chosen set of IDEs and fills in a set of external action links,
 * with nearly every field read, method call and argument array resolved at run time through
 * ReflectionAccess from long constants and XOR-derived keys. The execute method picks an IDE list,
 * applies a flag, resets a state value, and then, while holding the connection model's monitor,
 * starts a launch and registers a callback that reports success or failure messages. The
 * runLaunchFlow method reads settings from a stored object, maps them to a primary and a secondary
 * path, and sets up to three ActionLink entries plus visibility flags. Every reflective call
 * unwraps InvocationTargetException so the callee's own exception propagates, and rethrow lets
 * checked exceptions leave methods that declare none. Display strings come from a table built in
 * the static initializer and decoded lazily by $getDecodedMessage.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.ItemNameProvider;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.ide.remote.RemoteFacade;
import com.intellij.session.model.LaunchResult;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Most values the methods work with are not read from the fields declared here but through
 * ReflectionAccess.field lookups, each keyed by a long constant and by the key that the enclosing
 * method holds.
 */
public final class SessionLaunchTask extends SessionBase implements Startable {

  /**
   * Assigned once in the constructor, before any reflective call runs, so it is already set when
   * the registration call on this object executes.
   */
  @NotNull
  private final Executor executor;
  @NotNull
  private RemoteFacade handler;

  // Encoded string table and the lazily filled cache of decoded entries
  private static final String[] $encoded;
  /**
   * Runs parallel to $encoded with the same length of 13; a null slot means that entry has not
   * been decoded yet, and a filled slot is returned as is by every later lookup.
   */
  private static final String[] $decoded;

  static {
    // Holds exactly 13 entries; count is the next free slot, so the two passes together must yield
    // no more than 13 chunks or the store into the table fails with an index error.
    String[] decodedTable = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Only the first chunk's length is fixed here as a char constant; each following chunk's
    // length is read from the character just before it.
    char chunkLength = '\u0019';
    int position = -1;
    // Combined with a per-position mask, so the value a character is XORed with depends both on
    // this pass key and on its index within the chunk.
    int key = 37;
    // The loop runs over two sources in turn; this flag records that the second one is in
    // progress, so the end of its data stops the loop instead of starting a third pass.
    boolean secondBlob = false;
    while (true) {
      // each chunk after the first is preceded by a char holding its length
      position++;
      String chunk = blob.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with a period of 7 over the index inside the chunk, and the restart at
        // index 0 happens per chunk, not over the whole source; for example index 8 takes case 1,
        // mask 24, so with key 37 the character is XORed with 37 ^ 24 = 61.
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 22;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 100;
            break;
        }
        // The change is made in place on the copied char array, so the substring of the source
        // itself is left untouched.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned before storing, so equal entries in the table share one String instance.
      decodedTable[count++] = new String(chars).intern();
      position += chunkLength;
      // If data is left, the character at position is the next chunk's length and the loop
      // continues without switching sources.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // End of the second source: both passes are done, and the table is complete.
      if (secondBlob) {
        break;
      }
      // Switches to the second source with its own first chunk length of 24 and pass key 104;
      // position is reset to -1 for the same reason as at the start.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0018';
      position = -1;
      key = 104;
      secondBlob = true;
    }
    // These entries are only half processed: $getDecodedMessage applies a second stage on first
    // use and caches the result in $decoded.
    $encoded = decodedTable;
    $decoded = new String[13];
  }

  /**
   * Builds the base session from values unpacked from one long key, keeps the executor, creates a
   * RemoteFacade and then runs one reflectively resolved method on the new object; any failure
   * ends construction with the original exception.
   */
  public SessionLaunchTask(@NotNull Token token,
                           @NotNull LicenseKey licenseKey,
                           @NotNull ConnectionModel model,
                           @NotNull long key,
                           @NotNull ClientSettings clientSettings,
                           @NotNull Executor executor,
                           @NotNull PanelOwner owner) {
    // the key packs two char values and an int for the base constructor
    super(token, licenseKey, (char) ((key ^ 0x2347d1e8540bL) >>> 48), model,
        (char) ((key ^ 0x2347d1e8540bL) << 16 >>> 48), clientSettings, owner,
        (int) ((key ^ 0x2347d1e8540bL) << 32 >>> 32));
    // With the XOR constant applied, >>> 48 keeps the top 16 bits, << 16 >>> 48 the next 16, and
    // << 32 >>> 32 the low 32; for a masked value 0x0001000200000003 these yield 1, 2 and 3.
    try {
      this.executor = executor;
      // The facade is given its own key, derived from the constructor key with a separate
      // constant, rather than the raw key itself.
      RemoteFacade facade = new RemoteFacade(clientSettings, model, key ^ 0x162556b39f99L, licenseKey);
      // The facade is stored into a field of this object that ReflectionAccess selects from the
      // constant and the key; the field is not named at this point.
      ReflectionAccess.field(-5843492526234692473L, key).set(this, facade);
      Object[] registerArgs = ReflectionAccess.args(key ^ 0x290f11a06915L);
      // The method is resolved the same way and runs on this object with an argument array built
      // from another derived key, so it sees the executor and the stored facade already set.
      Method register = ReflectionAccess.method(-5843956303303520141L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Derives five keys from its argument, reads primary and secondary paths from stored settings,
   * and sets link entries and flags through one reflectively resolved setter; when the check in
   * the middle reports false it returns without setting the last link.
   */
  private void runLaunchFlow(long key) {
    try {
      // Each derived key serves one kind of call: linkKey goes to every setter call, lookupKey to
      // the settings lookup, messageKey to message text, actionKey to each ActionLink and checkKey
      // to the enabling check.
      long linkKey = key ^ 0x5cefb2bc8263L;
      long lookupKey = key ^ 0x1137f49d3dadL;
      long messageKey = key ^ 0x71b40d0df969L;
      long actionKey = key ^ 0x4dbb72df76baL;
      long checkKey = key ^ 0x61608fda7412L;
      // Only tested for null further down; its contents are not read here.
      String[] markers = FlowState.markers();
      // The first setter call passes an entry taken from a static field together with false,
      // before any path is computed.
      Object[] readyArgs = ReflectionAccess.args(ReflectionAccess.field(-4039349064241550185L, key).get(null), linkKey, Boolean.valueOf(false));
      Method setReady = ReflectionAccess.method(-4218760880795983976L, key);
      try {
        setReady.invoke(this, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lookup on the stored object, then a static wrap call, a mapping call and a final call
      // that gets an empty string as its argument together turn the settings into the primary path
      // string.
      Object storage = ReflectionAccess.field(-4150768642428910452L, key).get(this);
      Object[] lookupArgs = ReflectionAccess.args(lookupKey);
      Method lookup = ReflectionAccess.method(-4037726081036027132L, key);
      Object settings;
      try {
        settings = lookup.invoke(storage, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionAccess.args(settings);
      Method wrap = ReflectionAccess.method(-4211418701497059793L, key);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping function is a method reference to ItemNameProvider; the secondary path below
      // runs the same chain with getSecondaryPath in its place.
      Object[] mapArgs = ReflectionAccess.args((Function<ItemNameProvider, String>) ItemNameProvider::getPrimaryPath);
      Method map = ReflectionAccess.method(-4211290688350667174L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionAccess.args("");
      Method orElse = ReflectionAccess.method(-4099691305443670087L, key);
      Object primary;
      try {
        primary = orElse.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryPath = (String) primary;
      // A break out of this labeled block skips the remaining steps inside it and continues with
      // the last link at the block's end.
      addLinks: {
        try {
          Object firstEntry = ReflectionAccess.field(-4039238742499331030L, key).get(null);
          // The link text comes from a static message method given a decoded table string,
          // messageKey and an empty varargs array; the string's slot is chosen by the two int
          // expressions together with the low 32 bits of key.
          Object[] firstMessageArgs = ReflectionAccess.args($getDecodedMessage(-1998817500 - -29182, -1998817500 - -6780,
              (int) key), messageKey, new Object[0]);
          Method firstMessage = ReflectionAccess.method(-4217745665078522796L, key);
          String firstText;
          try {
            firstText = (String) firstMessage.invoke(null, firstMessageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each ActionLink bundles its text, actionKey, the external link arrow icon and a path;
          // the first and second links both carry the primary path.
          Object[] firstLinkArgs = ReflectionAccess.args(firstEntry, linkKey,
              new ActionLink(firstText, actionKey, AllIcons.Ide.External_link_arrow, primaryPath));
          Method setFirstLink = ReflectionAccess.method(-4218760880795983976L, key);
          try {
            setFirstLink.invoke(this, firstLinkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Repeats the first link's steps with a different static entry and a different message
          // offset.
          Object secondEntry = ReflectionAccess.field(-4039182099483854068L, key).get(null);
          Object[] secondMessageArgs = ReflectionAccess.args($getDecodedMessage(-1998817500 - -29183, -1998817500 - -20393,
              (int) key), messageKey, new Object[0]);
          Method secondMessage = ReflectionAccess.method(-4217745665078522796L, key);
          String secondText;
          try {
            secondText = (String) secondMessage.invoke(null, secondMessageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondLinkArgs = ReflectionAccess.args(secondEntry, linkKey,
              new ActionLink(secondText, actionKey, AllIcons.Ide.External_link_arrow, primaryPath));
          Method setSecondLink = ReflectionAccess.method(-4218760880795983976L, key);
          try {
            setSecondLink.invoke(this, secondLinkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This entry is set to false here and only switched to true further down when the check
          // passes, so a false result leaves it false.
          Object[] hiddenArgs = ReflectionAccess.args(ReflectionAccess.field(-4039138568013842556L, key).get(null), linkKey, Boolean.valueOf(false));
          Method setHidden = ReflectionAccess.method(-4218760880795983976L, key);
          try {
            setHidden.invoke(this, hiddenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Clears the entry that receives the last link after this block, so if the method
          // returns early that entry stays null.
          Object[] clearArgs = ReflectionAccess.args(ReflectionAccess.field(-4039025340632129310L, key).get(null), linkKey, null);
          Method clear = ReflectionAccess.method(-4218760880795983976L, key);
          try {
            clear.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The decision starts from the markers array and is replaced by the check result when
          // that check runs.
          Object enabled = markers;
          // With a positive key, non-null markers break out of the block, skipping both the check
          // and the shown flag, while null markers let the static check decide.
          if (key > 0L) {
            if (enabled != null) {
              break addLinks;
            }
            Object[] checkArgs = ReflectionAccess.args(checkKey);
            Method check = ReflectionAccess.method(-4210640196780556490L, key);
            try {
              enabled = check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A false result ends the method here, so the entry cleared above gets no last link.
          if (!(Boolean) enabled) {
            return;
          }
          // Sets the same entry that was set to false above, now to true.
          Object[] shownArgs = ReflectionAccess.args(ReflectionAccess.field(-4039138568013842556L, key).get(null), linkKey, Boolean.valueOf(true));
          Method setShown = ReflectionAccess.method(-4218760880795983976L, key);
          try {
            setShown.invoke(this, shownArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw asIs(e);
        }
      }
      // Uses the same static field that was cleared inside the block above, so this call replaces
      // that null.
      Object lastEntry = ReflectionAccess.field(-4039025340632129310L, key).get(null);
      Object[] lastMessageArgs = ReflectionAccess.args($getDecodedMessage(-1998817500 - -29180, -1998817500 - -4115, (int) key), messageKey,
          new Object[0]);
      Method lastMessage = ReflectionAccess.method(-4217745665078522796L, key);
      String lastText;
      try {
        lastText = (String) lastMessage.invoke(null, lastMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Repeats the settings lookup with the same lookupKey instead of reusing the earlier result;
      // only the mapping function differs.
      Object lastStorage = ReflectionAccess.field(-4150768642428910452L, key).get(this);
      Object[] lastLookupArgs = ReflectionAccess.args(lookupKey);
      Method lastLookup = ReflectionAccess.method(-4037726081036027132L, key);
      Object lastSettings;
      try {
        lastSettings = lastLookup.invoke(lastStorage, lastLookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lastWrapArgs = ReflectionAccess.args(lastSettings);
      Method lastWrap = ReflectionAccess.method(-4211418701497059793L, key);
      Object lastWrapped;
      try {
        lastWrapped = lastWrap.invoke(null, lastWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lastMapArgs = ReflectionAccess.args((Function<ItemNameProvider, String>) ItemNameProvider::getSecondaryPath);
      Method lastMap = ReflectionAccess.method(-4211290688350667174L, key);
      Object lastMapped;
      try {
        lastMapped = lastMap.invoke(lastWrapped, lastMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lastFallbackArgs = ReflectionAccess.args("");
      Method lastOrElse = ReflectionAccess.method(-4099691305443670087L, key);
      Object secondary;
      try {
        secondary = lastOrElse.invoke(lastMapped, lastFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last link carries the secondary path, while the first two carry the primary one.
      Object[] lastLinkArgs = ReflectionAccess.args(lastEntry, linkKey, new ActionLink(lastText, actionKey, icon, (String) secondary));
      Method setLastLink = ReflectionAccess.method(-4218760880795983976L, key);
      try {
        setLastLink.invoke(this, lastLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Entry point of the task: chooses an IDE list, applies a flag, sets a fresh state value, and
   * then, under the connection model's monitor, starts the launch and attaches the completion
   * callback; it returns without waiting for the launch to finish.
   */
  @Override
  public void execute() {
    try {
      // A fixed key from which the mode, flag, state and launch keys are all derived by XOR.
      long key = 96077793129013L;
      long modeKey = key ^ 0x41fc07a6803L;
      long flagKey = key ^ 0xaaf9de60750L;
      // The flag key is split into two 16-bit parts and one 32-bit part, with the same shifts as
      // in the constructor, and passed as char, char and int to the apply call.
      int flagHigh = (int) (flagKey >>> 48);
      int flagMiddle = (int) (flagKey << 16 >>> 48);
      int flagLow = (int) (flagKey << 32 >>> 32);
      long stateKey = key ^ 0x2051e0dab442L;
      // Split the same way and passed with the IDE list to the launch call.
      long launchKey = key ^ 0x2f3e1336a851L;
      int launchHigh = (int) (launchKey >>> 48);
      int launchMiddle = (int) (launchKey << 16 >>> 48);
      int launchLow = (int) (launchKey << 32 >>> 32);
      List ideList;
      // ideList is assigned on both paths before this labeled block ends: by the filtered call
      // followed by a break, or by the call that takes no arguments.
      chooseIdes: {
        try {
          // The mode check is an instance method given a static field value and modeKey; its
          // result is cast to Boolean, so anything other than a Boolean fails here.
          Object[] checkArgs = ReflectionAccess.args(ReflectionAccess.field(-1022275526230451530L, key).get(null), modeKey);
          Method check = ReflectionAccess.method(-884926052474597198L, key);
          Object useFiltered;
          try {
            useFiltered = check.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) useFiltered) {
            // The filtered list comes from a static method given one decoded table string.
            Object[] filteredArgs = ReflectionAccess.args($getDecodedMessage(-625334970 - -(char) -17990,
                625334970 - (char) -31149, (int) key));
            Method filtered = ReflectionAccess.method(-885981584674147947L, key);
            try {
              ideList = (List) filtered.invoke(null, filteredArgs);
              // Leaving the block here skips the call that builds the full list.
              break chooseIdes;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw asIs(e);
        }
        // Reached when the mode check returned false; a static call with no arguments supplies the
        // list.
        Object[] allArgs = ReflectionAccess.noArgs();
        Method all = ReflectionAccess.method(-884541245728432106L, key);
        try {
          ideList = (List) all.invoke(null, allArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Calls the same check method as the mode test with a different static field; its Boolean
      // result is passed on to apply.
      Object[] flagCheckArgs = ReflectionAccess.args(ReflectionAccess.field(-1021362321826365019L, key).get(null), modeKey);
      Method flagCheck = ReflectionAccess.method(-884926052474597198L, key);
      Object flag;
      try {
        flag = flagCheck.invoke(this, flagCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionAccess.args((Boolean) flag, (char) flagHigh, (char) flagMiddle, flagLow);
      Method apply = ReflectionAccess.method(-888471136525422184L, key);
      try {
        apply.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A new value from a static factory with no arguments is set on this object under a static
      // field, with stateKey, before the launch starts.
      Object state = ReflectionAccess.field(-1133263887565885421L, key).get(null);
      Object[] emptyArgs = ReflectionAccess.noArgs();
      Method stateFactory = ReflectionAccess.method(-1131482388738285551L, key);
      Object stateValue;
      try {
        stateValue = stateFactory.invoke(null, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionAccess.args(state, stateKey, stateValue);
      Method setState = ReflectionAccess.method(-913509535431169607L, key);
      try {
        setState.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The monitor of the ConnectionModel held in a field is taken for the launch call and the
      // callback registration; the cast fails with ClassCastException if that field holds another
      // type.
      synchronized ((ConnectionModel) ReflectionAccess.field(-1133502656063999315L, key).get(this)) {
        // The launcher is read from a field of this object; launch takes the IDE list and the
        // split launch key and returns the object the callback is attached to.
        Object launcher = ReflectionAccess.field(-1021214096174363725L, key).get(this);
        Object[] launchArgs = ReflectionAccess.args(ideList, (char) launchHigh, (char) launchMiddle, launchLow);
        Method launch = ReflectionAccess.method(-1021790534871422063L, key);
        Object future;
        try {
          future = launch.invoke(launcher, launchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Callback for the launch result: with null markers and no error it sets a status, shows a
        // message built from the result and calls the finish step; otherwise it reports the error.
        Object[] callbackArgs = ReflectionAccess.args((BiConsumer<LaunchResult, Throwable>) (result, error) -> {
          try {
            // Uses its own fixed key, separate from the one in execute, for every lookup inside
            // the callback.
            long callbackKey = 62722483452293L;
            long statusKey = callbackKey ^ 0x3d20631a5e1aL;
            long messageKey = callbackKey ^ 0x4e3b8d383ff2L;
            long successKey = callbackKey ^ 0xa18bc1a5512L;
            int successHigh = (int) (successKey >>> 48);
            int successMiddle = (int) (successKey << 16 >>> 48);
            int successLow = (int) (successKey << 32 >>> 32);
            long errorKey = callbackKey ^ 0x815b9f7a386L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMiddle = (int) (errorKey << 16 >>> 48);
            int errorLow = (int) (errorKey << 32 >>> 32);
            String[] callbackMarkers = FlowState.markers();
            try {
              // A break to report skips straight to error reporting after the try, and a break to
              // failed runs the failure message first and then falls into the same error
              // reporting.
              report: {
                failed: {
                  // Non-null markers skip both the success and the failure message, so only the
                  // error description is shown.
                  if (callbackMarkers != null) {
                    break report;
                  }
                  // A non-null error means the launch failed, whatever result holds.
                  if (error != null) {
                    break failed;
                  }
                  // Success path: the status is set from a static field with statusKey, then the
                  // result is described and shown.
                  Object[] statusArgs = ReflectionAccess.args(ReflectionAccess.field(8932939012029265198L, callbackKey).get(null), statusKey);
                  Method setStatus = ReflectionAccess.method(8934666808656965903L, callbackKey);
                  try {
                    setStatus.invoke(this, statusArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object messageField = ReflectionAccess.field(8932247839736200099L, callbackKey).get(null);
                  Object[] describeArgs = ReflectionAccess.args(result);
                  Method describe = ReflectionAccess.method(8932017752944554972L, callbackKey);
                  Object description;
                  try {
                    description = describe.invoke(null, describeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] messageArgs = ReflectionAccess.args(messageField, messageKey, description);
                  Method showMessage = ReflectionAccess.method(8710772571514331657L, callbackKey);
                  try {
                    showMessage.invoke(this, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The finish call takes the first two key parts as chars, a static field value,
                  // the 32-bit part and null, in this order.
                  Object[] finishArgs = ReflectionAccess.args((char) successHigh, (char) successMiddle,
                      ReflectionAccess.field(8931458382127016065L, callbackKey).get(null), successLow, null);
                  Method finish = ReflectionAccess.method(8934794955259427172L, callbackKey);
                  try {
                    finish.invoke(this, finishArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (callbackMarkers != null) {
                    break failed;
                  }
                  // Returning here keeps a successful result out of the error reporting below.
                  return;
                }
                // Failure path: the description is built from null instead of the result, then
                // control falls through to the error description.
                Object messageField = ReflectionAccess.field(8932247839736200099L, callbackKey).get(null);
                Object[] describeArgs = ReflectionAccess.args(null);
                Method describe = ReflectionAccess.method(8932017752944554972L, callbackKey);
                Object description;
                try {
                  description = describe.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] messageArgs = ReflectionAccess.args(messageField, messageKey, description);
                Method showMessage = ReflectionAccess.method(8710772571514331657L, callbackKey);
                try {
                  showMessage.invoke(this, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw asIs(e);
            }
            // Reached after a failure or when markers were non-null; in the second case error is
            // passed on as received, which may be null.
            Object errorField = ReflectionAccess.field(8931458382127016065L, callbackKey).get(null);
            Object[] errorArgs = ReflectionAccess.args(error, (char) errorHigh, (char) errorMiddle, errorLow);
            Method describeError = ReflectionAccess.method(8934781272887175328L, callbackKey);
            Object errorDescription;
            try {
              errorDescription = describeError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] showErrorArgs = ReflectionAccess.args(errorField, messageKey, errorDescription);
            Method showError = ReflectionAccess.method(8710772571514331657L, callbackKey);
            try {
              showError.invoke(this, showErrorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, ReflectionAccess.field(-1021325909726688597L, key).get(this));
        Method addCallback = ReflectionAccess.method(-1131377995565756868L, key);
        try {
          // Attaches the callback to the object returned by launch, still while holding the
          // monitor.
          addCallback.invoke(future, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged; the catch blocks use it to rethrow IllegalArgumentException as
   * the same object.
   */
  private static IllegalArgumentException asIs(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the cached string for a slot chosen from offset and salt, decoding $encoded on first
   * use with a stream derived from len and salt.
   */
  private static String $getDecodedMessage(int offset, int len, int salt)
  {
    // The slot index keeps the low 16 bits of the XOR and must fall between 0 and 12, the table
    // length, or the array access fails.
    int status = (offset ^ salt ^ 0x2D36) & 0xFFFF;
    // Decoding happens once per slot; later calls return the cached value whatever len and salt
    // they pass.
    if ($decoded[status] == null)
    {
      char[] cipherTextArray = $encoded[status].toCharArray();
      int magic;
      // The low byte of the first character picks a value from this table; cases 0 to 254 are
      // written out, so the default branch serves only 255.
      switch (cipherTextArray[0] & 0xFF)
      {
        case 0:
          magic = 153;
          break;
        case 1:
          magic = 201;
          break;
        case 2:
          magic = 175;
          break;
        case 3:
          magic = 222;
          break;
        case 4:
          magic = 151;
          break;
        case 5:
          magic = 34;
          break;
        case 6:
          magic = 19;
          break;
        case 7:
          magic = 230;
          break;
        case 8:
          magic = 245;
          break;
        case 9:
          magic = 52;
          break;
        case 10:
          magic = 12;
          break;
        case 11:
          magic = 227;
          break;
        case 12:
          magic = 27;
          break;
        case 13:
          magic = 144;
          break;
        case 14:
          magic = 192;
          break;
        case 15:
          magic = 106;
          break;
        case 16:
          magic = 215;
          break;
        case 17:
          magic = 123;
          break;
        case 18:
          magic = 239;
          break;
        case 19:
          magic = 79;
          break;
        case 20:
          magic = 221;
          break;
        case 21:
          magic = 240;
          break;
        case 22:
          magic = 57;
          break;
        case 23:
          magic = 108;
          break;
        case 24:
          magic = 200;
          break;
        case 25:
          magic = 177;
          break;
        case 26:
          magic = 158;
          break;
        case 27:
          magic = 143;
          break;
        case 28:
          magic = 33;
          break;
        case 29:
          magic = 182;
          break;
        case 30:
          magic = 136;
          break;
        case 31:
          magic = 88;
          break;
        case 32:
          magic = 4;
          break;
        case 33:
          magic = 96;
          break;
        case 34:
          magic = 127;
          break;
        case 35:
          magic = 48;
          break;
        case 36:
          magic = 228;
          break;
        case 37:
          magic = 160;
          break;
        case 38:
          magic = 186;
          break;
        case 39:
          magic = 130;
          break;
        case 40:
          magic = 32;
          break;
        case 41:
          magic = 87;
          break;
        case 42:
          magic = 250;
          break;
        case 43:
          magic = 49;
          break;
        case 44:
          magic = 174;
          break;
        case 45:
          magic = 145;
          break;
        case 46:
          magic = 119;
          break;
        case 47:
          magic = 76;
          break;
        case 48:
          magic = 129;
          break;
        case 49:
          magic = 156;
          break;
        case 50:
          magic = 107;
          break;
        case 51:
          magic = 218;
          break;
        case 52:
          magic = 43;
          break;
        case 53:
          magic = 90;
          break;
        case 54:
          magic = 195;
          break;
        case 55:
          magic = 252;
          break;
        case 56:
          magic = 181;
          break;
        case 57:
          magic = 18;
          break;
        case 58:
          magic = 198;
          break;
        case 59:
          magic = 47;
          break;
        case 60:
          magic = 128;
          break;
        case 61:
          magic = 15;
          break;
        case 62:
          magic = 212;
          break;
        case 63:
          magic = 28;
          break;
        case 64:
          magic = 72;
          break;
        case 65:
          magic = 229;
          break;
        case 66:
          magic = 205;
          break;
        case 67:
          magic = 194;
          break;
        case 68:
          magic = 20;
          break;
        case 69:
          magic = 163;
          break;
        case 70:
          magic = 213;
          break;
        case 71:
          magic = 241;
          break;
        case 72:
          magic = 243;
          break;
        case 73:
          magic = 180;
          break;
        case 74:
          magic = 24;
          break;
        case 75:
          magic = 31;
          break;
        case 76:
          magic = 255;
          break;
        case 77:
          magic = 121;
          break;
        case 78:
          magic = 209;
          break;
        case 79:
          magic = 100;
          break;
        case 80:
          magic = 248;
          break;
        case 81:
          magic = 152;
          break;
        case 82:
          magic = 120;
          break;
        case 83:
          magic = 150;
          break;
        case 84:
          magic = 178;
          break;
        case 85:
          magic = 102;
          break;
        case 86:
          magic = 22;
          break;
        case 87:
          magic = 99;
          break;
        case 88:
          magic = 159;
          break;
        case 89:
          magic = 2;
          break;
        case 90:
          magic = 179;
          break;
        case 91:
          magic = 71;
          break;
        case 92:
          magic = 253;
          break;
        case 93:
          magic = 166;
          break;
        case 94:
          magic = 168;
          break;
        case 95:
          magic = 204;
          break;
        case 96:
          magic = 187;
          break;
        case 97:
          magic = 234;
          break;
        case 98:
          magic = 122;
          break;
        case 99:
          magic = 91;
          break;
        case 100:
          magic = 69;
          break;
        case 101:
          magic = 3;
          break;
        case 102:
          magic = 254;
          break;
        case 103:
          magic = 103;
          break;
        case 104:
          magic = 21;
          break;
        case 105:
          magic = 60;
          break;
        case 106:
          magic = 6;
          break;
        case 107:
          magic = 118;
          break;
        case 108:
          magic = 148;
          break;
        case 109:
          magic = 59;
          break;
        case 110:
          magic = 58;
          break;
        case 111:
          magic = 40;
          break;
        case 112:
          magic = 134;
          break;
        case 113:
          magic = 207;
          break;
        case 114:
          magic = 146;
          break;
        case 115:
          magic = 85;
          break;
        case 116:
          magic = 131;
          break;
        case 117:
          magic = 13;
          break;
        case 118:
          magic = 46;
          break;
        case 119:
          magic = 154;
          break;
        case 120:
          magic = 56;
          break;
        case 121:
          magic = 9;
          break;
        case 122:
          magic = 236;
          break;
        case 123:
          magic = 164;
          break;
        case 124:
          magic = 29;
          break;
        case 125:
          magic = 162;
          break;
        case 126:
          magic = 65;
          break;
        case 127:
          magic = 173;
          break;
        case 128:
          magic = 51;
          break;
        case 129:
          magic = 232;
          break;
        case 130:
          magic = 235;
          break;
        case 131:
          magic = 197;
          break;
        case 132:
          magic = 50;
          break;
        case 133:
          magic = 214;
          break;
        case 134:
          magic = 42;
          break;
        case 135:
          magic = 81;
          break;
        case 136:
          magic = 101;
          break;
        case 137:
          magic = 126;
          break;
        case 138:
          magic = 244;
          break;
        case 139:
          magic = 225;
          break;
        case 140:
          magic = 251;
          break;
        case 141:
          magic = 196;
          break;
        case 142:
          magic = 135;
          break;
        case 143:
          magic = 246;
          break;
        case 144:
          magic = 30;
          break;
        case 145:
          magic = 37;
          break;
        case 146:
          magic = 141;
          break;
        case 147:
          magic = 25;
          break;
        case 148:
          magic = 176;
          break;
        case 149:
          magic = 113;
          break;
        case 150:
          magic = 68;
          break;
        case 151:
          magic = 171;
          break;
        case 152:
          magic = 117;
          break;
        case 153:
          magic = 208;
          break;
        case 154:
          magic = 45;
          break;
        case 155:
          magic = 219;
          break;
        case 156:
          magic = 11;
          break;
        case 157:
          magic = 10;
          break;
        case 158:
          magic = 83;
          break;
        case 159:
          magic = 231;
          break;
        case 160:
          magic = 112;
          break;
        case 161:
          magic = 93;
          break;
        case 162:
          magic = 133;
          break;
        case 163:
          magic = 62;
          break;
        case 164:
          magic = 105;
          break;
        case 165:
          magic = 170;
          break;
        case 166:
          magic = 165;
          break;
        case 167:
          magic = 95;
          break;
        case 168:
          magic = 249;
          break;
        case 169:
          magic = 211;
          break;
        case 170:
          magic = 38;
          break;
        case 171:
          magic = 226;
          break;
        case 172:
          magic = 78;
          break;
        case 173:
          magic = 242;
          break;
        case 174:
          magic = 224;
          break;
        case 175:
          magic = 98;
          break;
        case 176:
          magic = 116;
          break;
        case 177:
          magic = 138;
          break;
        case 178:
          magic = 110;
          break;
        case 179:
          magic = 77;
          break;
        case 180:
          magic = 111;
          break;
        case 181:
          magic = 61;
          break;
        case 182:
          magic = 203;
          break;
        case 183:
          magic = 185;
          break;
        case 184:
          magic = 125;
          break;
        case 185:
          magic = 89;
          break;
        case 186:
          magic = 5;
          break;
        case 187:
          magic = 0;
          break;
        case 188:
          magic = 157;
          break;
        case 189:
          magic = 7;
          break;
        case 190:
          magic = 172;
          break;
        case 191:
          magic = 26;
          break;
        case 192:
          magic = 184;
          break;
        case 193:
          magic = 55;
          break;
        case 194:
          magic = 149;
          break;
        case 195:
          magic = 233;
          break;
        case 196:
          magic = 206;
          break;
        case 197:
          magic = 139;
          break;
        case 198:
          magic = 66;
          break;
        case 199:
          magic = 220;
          break;
        case 200:
          magic = 82;
          break;
        case 201:
          magic = 132;
          break;
        case 202:
          magic = 64;
          break;
        case 203:
          magic = 115;
          break;
        case 204:
          magic = 104;
          break;
        case 205:
          magic = 193;
          break;
        case 206:
          magic = 237;
          break;
        case 207:
          magic = 17;
          break;
        case 208:
          magic = 140;
          break;
        case 209:
          magic = 8;
          break;
        case 210:
          magic = 114;
          break;
        case 211:
          magic = 188;
          break;
        case 212:
          magic = 199;
          break;
        case 213:
          magic = 137;
          break;
        case 214:
          magic = 23;
          break;
        case 215:
          magic = 223;
          break;
        case 216:
          magic = 189;
          break;
        case 217:
          magic = 183;
          break;
        case 218:
          magic = 14;
          break;
        case 219:
          magic = 217;
          break;
        case 220:
          magic = 190;
          break;
        case 221:
          magic = 63;
          break;
        case 222:
          magic = 92;
          break;
        case 223:
          magic = 167;
          break;
        case 224:
          magic = 238;
          break;
        case 225:
          magic = 54;
          break;
        case 226:
          magic = 210;
          break;
        case 227:
          magic = 39;
          break;
        case 228:
          magic = 1;
          break;
        case 229:
          magic = 35;
          break;
        case 230:
          magic = 97;
          break;
        case 231:
          magic = 74;
          break;
        case 232:
          magic = 80;
          break;
        case 233:
          magic = 44;
          break;
        case 234:
          magic = 41;
          break;
        case 235:
          magic = 191;
          break;
        case 236:
          magic = 36;
          break;
        case 237:
          magic = 147;
          break;
        case 238:
          magic = 84;
          break;
        case 239:
          magic = 75;
          break;
        case 240:
          magic = 109;
          break;
        case 241:
          magic = 70;
          break;
        case 242:
          magic = 161;
          break;
        case 243:
          magic = 142;
          break;
        case 244:
          magic = 94;
          break;
        case 245:
          magic = 86;
          break;
        case 246:
          magic = 67;
          break;
        case 247:
          magic = 247;
          break;
        case 248:
          magic = 16;
          break;
        case 249:
          magic = 216;
          break;
        case 250:
          magic = 169;
          break;
        case 251:
          magic = 124;
          break;
        case 252:
          magic = 53;
          break;
        case 253:
          magic = 155;
          break;
        case 254:
          magic = 73;
          break;
        default:
          magic = 202;
          break;
      }
      // The low byte of len ^ salt seeds the even stream and the second byte the odd stream, each
      // reduced by the table value and wrapped into 0..255; for example a low byte of 10 with a
      // table value of 200 gives 10 - 200 + 256 = 66.
      int increment = len ^ salt;
      int sequenceA = (increment & 0xFF) - magic;
      if (sequenceA < 0) {
        sequenceA += 256;
      }
      int sequenceB = ((increment & 0xFFFF) >>> 8) - magic;
      if (sequenceB < 0) {
        sequenceB += 256;
      }
      // Even positions use the first stream and odd positions the second, and the first character
      // is transformed as well as having chosen the table value.
      for (int index = 0; index < cipherTextArray.length; index++)
      {
        if (index % 2 == 0)
        {
          cipherTextArray[index] = (char) (cipherTextArray[index] ^ sequenceA);
          // The stream is rotated right by 3 within 8 bits and XORed with the character just
          // produced, so each output depends on the earlier ones of the same parity; a stream
          // value of 1 rotates to 32 before the XOR.
          sequenceA = ((sequenceA >>> 3 | sequenceA << 5) ^ cipherTextArray[index]) & 0xFF;
        }
        else
        {
          cipherTextArray[index] = (char) (cipherTextArray[index] ^ sequenceB);
          sequenceB = ((sequenceB >>> 3 | sequenceB << 5) ^ cipherTextArray[index]) & 0xFF;
        }
      }
      // Interned and stored, so every later call for this slot returns this same instance.
      $decoded[status] = new String(cipherTextArray).intern();
    }
    return $decoded[status];
  }

  /**
   * Generic erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown
   * without a throws clause; the RuntimeException return type lets callers write throw rethrow(e),
   * which the compiler treats as ending the path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
