package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.ItemNameProvider;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.ide.remote.RemoteFacade;
import com.intellij.ide.remote.SessionFactory;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.session.model.SessionResult;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a guest session and keeps its panel properties filled from reflectively resolved members,
 * each found by a hashed key paired with a long key. The constructor checks its arguments, creates
 * a RemoteFacade through the SessionFactory and then invokes a setup method on this instance.
 * initializeSession stores link, flag and text properties built from message texts and the joined
 * titles and details of the current items. refreshItems picks an item list, updates a view and a
 * loading status, and under a lock starts a load whose completion handler stores either a
 * converted result or an error text. Every reflective call unwraps InvocationTargetException, and
 * sneakyThrow rethrows whatever escapes, checked or not.
 */
final class GuestSessionLauncher extends SessionBase implements ItemsRefresher {
  /**
   * Assigned once in the constructor, before the setup method is invoked.
   */
  private @NotNull final Executor executor;
  /**
   * Holds the RemoteFacade returned by the factory call; assigned before the reflective setup call
   * so that call already sees it set.
   */
  private @NotNull final RemoteFacade sessionHandle;
  /**
   * Received as a raw Consumer and stored as Consumer<Boolean>; assigned before the setup call,
   * like sessionHandle.
   */
  private @NotNull final Consumer<Boolean> resultCallback;
  /**
   * Sixteen entries written once by the static initializer; decodeString reads an entry only the
   * first time its slot is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it, then
   * holds the interned result that later calls return directly.
   */
  private static final String[] decodeBuffers;

  /**
   * Every reference argument must be non-null: requireArguments sits in the super(...) argument
   * list, so a null throws IllegalArgumentException before the base constructor runs. With x = key
   * ^ 0x2ebf1ed6868bL, the base constructor gets (char)(x >>> 48) as bits 63..48, (char)(x << 16
   * >>> 48) as bits 47..32 and (int)(x << 32 >>> 32) as the low 32 bits, so the three pieces
   * together carry all 64 bits of x.
   */
  GuestSessionLauncher(@NotNull Token token,
                       @NotNull LicenseKey licenseKey,
                       @NotNull ConnectionModel connectionModel,
                       @NotNull ClientSettings clientSettings,
                       @NotNull Executor executor,
                       @NotNull SessionFactory sessionFactory,
                       @NotNull long key,
                       @NotNull Consumer resultCallback,
                       @NotNull PanelOwner panelOwner) {
    // Java 17 runs no statement before super(): the arguments are checked and the key is split in its arguments
    super(requireArguments(token, licenseKey, connectionModel, clientSettings, executor, sessionFactory, resultCallback,
          panelOwner), licenseKey, (char) ((key ^ 0x2ebf1ed6868bL) >>> 48), connectionModel,
          (char) ((key ^ 0x2ebf1ed6868bL) << 16 >>> 48), clientSettings, panelOwner,
          (int) ((key ^ 0x2ebf1ed6868bL) << 32 >>> 32));
    // Each sub-key is the constructor key XORed with its own constant and travels as the trailing
    // argument of exactly one reflective call: sessionKey goes to the factory call, initKey to the
    // setup call.
    long sessionKey = key ^ 0xb126529d9bbL;
    long initKey = key ^ 0x4447123bbab4L;
    try {
      this.executor = executor;
      // Members are resolved at run time by hashed keys.
      Object[] sessionArgs = ReflectionAccess.args(clientSettings, connectionModel, licenseKey, sessionKey);
      // The same constructor key goes into every member lookup here; the Method found is invoked
      // on sessionFactory with the settings, the model, the license key and sessionKey.
      Method createSession = ReflectionAccess.method(9075493704356281147L, key);
      RemoteFacade session;
      try {
        session = (RemoteFacade) createSession.invoke(sessionFactory, sessionArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception lets callers see the failure raised inside the factory
        // method rather than the reflection wrapper around it.
        throw e.getTargetException();
      }
      // Both final fields are assigned before this instance is handed to the reflective setup call
      // below, so that call never sees them unset.
      this.sessionHandle = session;
      this.resultCallback = resultCallback;
      Object[] initArgs = ReflectionAccess.args(initKey);
      Method initialize = ReflectionAccess.method(8963335175904084664L, key);
      try {
        // Invoked on this instance with initKey as its only argument; the return ends the
        // constructor once the call succeeds.
        initialize.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns normally; the throw here only tells Java that the statement ends
      // abruptly, and the original Throwable reaches the caller of new unchanged.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives five sub-keys from key by XOR and passes one of them as a trailing argument to each
   * reflective call. It stores a first link property and clears its flag, then stores an edit link
   * whose extra text is the joined item titles, clears the edit flag and resets the details
   * property to null, and finally decides whether to re-enable the edit flag and add a details
   * link.
   */
  private void initializeSession(long key) {
    try {
      long messageKey = key ^ 0x1104c1a8f848L;
      long linkKey = key ^ 0x2d0bbe7a779bL;
      long valueKey = key ^ 0x3c5f7e198342L;
      long itemsKey = key ^ 0x718738383c8cL;
      long enabledKey = key ^ 0x1d0437f7533L;
      // Read once here and used only inside the enabledCheck block, where a non-null value ends
      // the block early.
      String[] table = StringTable.flags();
      // Read with get(null), so this is a static field whose value serves as the property key for
      // the first put call below.
      Object launchProperty = ReflectionAccess.field(-4118608554738157733L, key).get(null);
      // The text comes from a static lookup given a decoded string, messageKey and an empty
      // Object[]; the empty array means no format arguments are passed to the message.
      Object[] launchTextArgs = ReflectionAccess.args(decodeString(1148828550 - 13496, 1148828550 + 5325, (int) key),
          messageKey, new Object[0]);
      Method launchMessage = ReflectionAccess.method(-4298986995542651531L, key);
      String launchText;
      try {
        launchText = (String) launchMessage.invoke(null, launchTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ActionLink2 gets the looked-up text, linkKey, the external-link arrow icon and a second
      // decoded string; the link is then stored under launchProperty with valueKey.
      Object[] launchLinkArgs = ReflectionAccess.args(launchProperty, valueKey,
          new ActionLink2(launchText, linkKey, AllIcons.Ide.External_link_arrow,
                          decodeString(1148828550 - 13495, -1148828550 - 1481, (int) key)));
      // The same hash selects the property-store method for every put in this method, and each
      // call passes a property, valueKey and a value.
      Method putLaunchLink = ReflectionAccess.method(-4300212084585374023L, key);
      try {
        putLaunchLink.invoke(this, launchLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second property is set to Boolean false right after the link above is stored.
      Object[] launchEnabledArgs = ReflectionAccess.args(ReflectionAccess.field(-4118667889803354850L, key).get(null),
          valueKey, Boolean.valueOf(false));
      Method putLaunchEnabled = ReflectionAccess.method(-4300212084585374023L, key);
      try {
        putLaunchEnabled.invoke(this, launchEnabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the static property fields, this one is read with get(this), so the items come from
      // an object owned by this instance.
      Object itemsOwner = ReflectionAccess.field(-4087894786699901523L, key).get(this);
      Object[] itemsArgs = ReflectionAccess.args(itemsKey);
      Method getItems = ReflectionAccess.method(-4118967140799645147L, key);
      Object items;
      try {
        // The items are fetched with itemsKey; the static call below turns them into a value on
        // which the title mapping is invoked.
        items = getItems.invoke(itemsOwner, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionAccess.args(items);
      Method streamItems = ReflectionAccess.method(-4274081309125396722L, key);
      Object itemStream;
      try {
        itemStream = streamItems.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each item is mapped through ItemNameProvider::getTitle, then joined with the empty-string
      // argument, so titles "A" and "B" produce "AB" with nothing between them.
      Object[] titleArgs = ReflectionAccess.args((Function<ItemNameProvider, String>) ItemNameProvider::getTitle);
      Method mapTitles = ReflectionAccess.method(-4274164679240597637L, key);
      Object titles;
      try {
        titles = mapTitles.invoke(itemStream, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinTitlesArgs = ReflectionAccess.args("");
      Method joinTitles = ReflectionAccess.method(-4162565435631286632L, key);
      Object joinedTitles;
      try {
        joinedTitles = joinTitles.invoke(titles, joinTitlesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String itemTitles = (String) joinedTitles;
      // Inside this block the edit link, a false edit flag and a null details value are stored
      // first. With key >= 0 and a non-null table the block is left at once, the flag stays false
      // and the details link below is still added. With key >= 0 and a null table the enabled
      // value comes from a static query with enabledKey: false returns from the method, true sets
      // the flag to true before the details link.
      enabledCheck: {
        try {
          Object editProperty = ReflectionAccess.field(-4119087334826479383L, key).get(null);
          Object[] editTextArgs = ReflectionAccess.args(decodeString(1148828550 - 13498, -1148828550 - 308, (int) key),
              messageKey, new Object[0]);
          Method editMessage = ReflectionAccess.method(-4298986995542651531L, key);
          String editText;
          try {
            editText = (String) editMessage.invoke(null, editTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] editLinkArgs = ReflectionAccess.args(editProperty, valueKey,
              new ActionLink2(editText, linkKey, AllIcons.Ide.External_link_arrow, itemTitles));
          Method putEditLink = ReflectionAccess.method(-4300212084585374023L, key);
          try {
            putEditLink.invoke(this, editLinkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] editDisabledArgs = ReflectionAccess.args(ReflectionAccess.field(-4118849665153459770L, key).get(null),
              valueKey, Boolean.valueOf(false));
          Method putEditDisabled = ReflectionAccess.method(-4300212084585374023L, key);
          try {
            putEditDisabled.invoke(this, editDisabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The details property is reset to null here, before it may be filled again at the end
          // of the method.
          Object[] detailsResetArgs = ReflectionAccess.args(ReflectionAccess.field(-4118941226115206313L, key).get(null),
              valueKey, null);
          Method putDetailsReset = ReflectionAccess.method(-4300212084585374023L, key);
          try {
            putDetailsReset.invoke(this, detailsResetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object enabled = table;
          // The static query is made only when key is non-negative and table is null.
          if (key >= 0L) {
            if (enabled != null) {
              break enabledCheck;
            }
            Object[] enabledArgs = ReflectionAccess.args(enabledKey);
            Method isEnabled = ReflectionAccess.method(-4273443548343501289L, key);
            try {
              enabled = isEnabled.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean enabledValue = (Boolean) enabled;
          if (!enabledValue) {
            // This early return skips the details link, so the details property keeps the null
            // stored just above.
            return;
          }
        } catch (IllegalArgumentException e) {
          // passThrough hands back the same exception, so an IllegalArgumentException from this
          // block reaches the outer catch unchanged.
          throw passThrough(e);
        }
        try {
          Object[] editEnabledArgs = ReflectionAccess.args(ReflectionAccess.field(-4118849665153459770L, key).get(null),
              valueKey, Boolean.valueOf(true));
          Method putEditEnabled = ReflectionAccess.method(-4300212084585374023L, key);
          try {
            putEditEnabled.invoke(this, editEnabledArgs);
            // Leaving the block here lets control continue to the details link once the flag is
            // set to true.
            break enabledCheck;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      // The details part repeats the title pipeline: it fetches the items again with itemsKey,
      // maps each through ItemNameProvider::getDetails and joins the results with the empty-string
      // argument.
      Object detailsProperty = ReflectionAccess.field(-4118941226115206313L, key).get(null);
      Object[] detailsTextArgs = ReflectionAccess.args(decodeString(1148828550 - 13497, -1148828550 - -11977, (int) key),
          messageKey, new Object[0]);
      Method detailsMessage = ReflectionAccess.method(-4298986995542651531L, key);
      String detailsText;
      try {
        detailsText = (String) detailsMessage.invoke(null, detailsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object detailsOwner = ReflectionAccess.field(-4087894786699901523L, key).get(this);
      Object[] detailsItemsArgs = ReflectionAccess.args(itemsKey);
      Method getDetailsItems = ReflectionAccess.method(-4118967140799645147L, key);
      Object detailsItems;
      try {
        detailsItems = getDetailsItems.invoke(detailsOwner, detailsItemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsStreamArgs = ReflectionAccess.args(detailsItems);
      Method streamDetails = ReflectionAccess.method(-4274081309125396722L, key);
      Object detailsStream;
      try {
        detailsStream = streamDetails.invoke(null, detailsStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsMapArgs = ReflectionAccess.args((Function<ItemNameProvider, String>) ItemNameProvider::getDetails);
      Method mapDetails = ReflectionAccess.method(-4274164679240597637L, key);
      Object details;
      try {
        details = mapDetails.invoke(detailsStream, detailsMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinDetailsArgs = ReflectionAccess.args("");
      Method joinDetails = ReflectionAccess.method(-4162565435631286632L, key);
      Object joinedDetails;
      try {
        joinedDetails = joinDetails.invoke(details, joinDetailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details link pairs the looked-up text and linkKey with the same arrow icon and the
      // joined details; the return after a successful store ends the method.
      Object[] detailsLinkArgs = ReflectionAccess.args(detailsProperty, valueKey,
          new ActionLink2(detailsText, linkKey, icon, (String) joinedDetails));
      Method putDetailsLink = ReflectionAccess.method(-4300212084585374023L, key);
      try {
        putDetailsLink.invoke(this, detailsLinkArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses a fixed key in place of a caller-supplied one. It picks an item list, shows or hides the
   * items view from a flag, stores a loading status, then under the ConnectionModel lock starts a
   * load and attaches a completion handler that fills properties from its outcome.
   */
  @Override
  public void refreshItems() {
    try {
      long key = 17936955305476L;
      long flagKey = key ^ 0x432e5f19f432L;
      long statusKey = key ^ 0x67607fb92873L;
      long loadKey = key ^ 0x680f8c553460L;
      // loadKey is split like the constructor key: bits 63..48 and 47..32 become two values
      // narrowed back to char at the load call, and the low 32 bits become an int.
      int loadHigh = (int) (loadKey >>> 48);
      int loadMiddle = (int) (loadKey << 16 >>> 48);
      int loadLow = (int) (loadKey << 32 >>> 32);
      List items;
      // If the flag read through the instance method is true, the list comes from a static call
      // given a decoded string. Otherwise, or when that branch is not taken, it comes from a
      // static call with no arguments.
      selectItems: {
        try {
          Object[] flagArgs = ReflectionAccess.args(ReflectionAccess.field(7919252699258172975L, key).get(null), flagKey);
          Method isFlagSet = ReflectionAccess.method(8037055340499487875L, key);
          Object flagSet;
          try {
            flagSet = isFlagSet.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) flagSet) {
            Object[] namedItemsArgs = ReflectionAccess.args(decodeString(1171896870 - (char) -29653,
                -1171896870 - -(char) -24813, (int) key));
            Method namedItems = ReflectionAccess.method(8035859075035442596L, key);
            try {
              items = (List) namedItems.invoke(null, namedItemsArgs);
              // Breaking out here skips the no-argument fallback below, so exactly one of the two
              // list sources is used.
              break selectItems;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] defaultItemsArgs = ReflectionAccess.noArgs();
        Method defaultItems = ReflectionAccess.method(8036741008782752807L, key);
        try {
          items = (List) defaultItems.invoke(null, defaultItemsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List itemList = items;
      // The view object is read from this instance and then updated with the Boolean from a second
      // flag check, which uses a different static field but the same method hash and flagKey.
      Object itemsView = ReflectionAccess.field(7917333221483215332L, key).get(this);
      Object[] visibleFlagArgs = ReflectionAccess.args(ReflectionAccess.field(7919495498575786743L, key).get(null), flagKey);
      Method isVisibleFlagSet = ReflectionAccess.method(8037055340499487875L, key);
      Object visible;
      try {
        visible = isVisibleFlagSet.invoke(this, visibleFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateViewArgs = ReflectionAccess.args((Boolean) visible);
      Method updateView = ReflectionAccess.method(8038198152190676985L, key);
      try {
        updateView.invoke(itemsView, updateViewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status value comes from a static no-argument call and is stored under a static
      // property with statusKey; that put uses a different method hash from the puts in
      // initializeSession.
      Object statusProperty = ReflectionAccess.field(7815031018657213474L, key).get(null);
      Object[] statusArgs = ReflectionAccess.noArgs();
      Method loadingStatus = ReflectionAccess.method(7817525417468197920L, key);
      Object status;
      try {
        status = loadingStatus.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStatusArgs = ReflectionAccess.args(statusProperty, statusKey, status);
      Method putStatus = ReflectionAccess.method(8026479805955503496L, key);
      try {
        putStatus.invoke(this, putStatusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The monitor is the ConnectionModel held in a field of this instance. Starting the load and
      // attaching its completion handler both happen while holding it, so other code locking the
      // same object waits until both are done.
      synchronized ((ConnectionModel) ReflectionAccess.field(7815357678275030684L, key).get(this)) {
        Object loader = ReflectionAccess.field(7917400575196356212L, key).get(this);
        // The load receives the chosen list and the three loadKey pieces, with the two high pieces
        // cast back to char.
        Object[] loadArgs = ReflectionAccess.args(itemList, (char) loadHigh, (char) loadMiddle, loadLow);
        Method load = ReflectionAccess.method(7917497321686988704L, key);
        Object loading;
        try {
          loading = load.invoke(loader, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler gets a SessionResult and a Throwable and derives its own sub-keys from a
        // fixed key; errorKey and progressKey are split into high, middle and low pieces like
        // loadKey.
        Object[] completionArgs = ReflectionAccess.args((BiConsumer<SessionResult, Throwable>) (result, error) -> {
          try {
            long callbackKey = 30150002855467L;
            long stateKey = callbackKey ^ 0x1f400c77e9b4L;
            long valueKey = callbackKey ^ 0x6c5be255885cL;
            long progressKey = callbackKey ^ 0x2878d377e2bcL;
            int progressHigh = (int) (progressKey >>> 48);
            int progressMiddle = (int) (progressKey << 16 >>> 48);
            int progressLow = (int) (progressKey << 32 >>> 32);
            long errorKey = callbackKey ^ 0x2a75d69a1428L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMiddle = (int) (errorKey << 16 >>> 48);
            int errorLow = (int) (errorKey << 32 >>> 32);
            String[] table = StringTable.flags();
            try {
              // When table is non-null both branches below are skipped, and control goes straight
              // to the error-reporting steps after this block.
              if (table == null) {
                // With no error the handler updates a state, converts the result through a static
                // call and stores it, resets progress with a null last argument, stores Boolean
                // true under another property and returns, so no error text is written.
                if (error == null) {
                  Object[] stateArgs = ReflectionAccess.args(ReflectionAccess.field(-3722771740236578176L, callbackKey)
                      .get(null), stateKey);
                  Method updateState = ReflectionAccess.method(-3724350999715576159L, callbackKey);
                  try {
                    updateState.invoke(this, stateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object resultProperty = ReflectionAccess.field(-3721210837066298355L, callbackKey).get(null);
                  Object[] convertArgs = ReflectionAccess.args(result);
                  Method convertResult = ReflectionAccess.method(-3721445869446003598L, callbackKey);
                  Object convertedResult;
                  try {
                    convertedResult = convertResult.invoke(null, convertArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] putResultArgs = ReflectionAccess.args(resultProperty, valueKey, convertedResult);
                  Method putResult = ReflectionAccess.method(-3509214638975855193L, callbackKey);
                  try {
                    putResult.invoke(this, putResultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] progressArgs = ReflectionAccess.args((char) progressHigh, (char) progressMiddle,
                      ReflectionAccess.field(-3720878793457393873L, callbackKey).get(null), progressLow, null);
                  Method resetProgress = ReflectionAccess.method(-3724223127075615030L, callbackKey);
                  try {
                    resetProgress.invoke(this, progressArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] doneArgs = ReflectionAccess.args(ReflectionAccess.field(-3698773533859252991L, callbackKey)
                      .get(null), valueKey, Boolean.valueOf(true));
                  Method putDone = ReflectionAccess.method(-3509214638975855193L, callbackKey);
                  try {
                    putDone.invoke(this, doneArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  return;
                }
                // With an error the result property is cleared by converting null and storing
                // that, then control falls through to the error-reporting steps.
                Object clearedProperty = ReflectionAccess.field(-3721210837066298355L, callbackKey).get(null);
                Object[] clearArgs = ReflectionAccess.args(null);
                Method convertCleared = ReflectionAccess.method(-3721445869446003598L, callbackKey);
                Object cleared;
                try {
                  cleared = convertCleared.invoke(null, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putClearedArgs = ReflectionAccess.args(clearedProperty, valueKey, cleared);
                Method putCleared = ReflectionAccess.method(-3509214638975855193L, callbackKey);
                try {
                  putCleared.invoke(this, putClearedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // The error text comes from a static call given the Throwable and the errorKey pieces;
            // it is stored under the same static property that the success path passes to its
            // progress reset.
            Object errorProperty = ReflectionAccess.field(-3720878793457393873L, callbackKey).get(null);
            Object[] errorArgs = ReflectionAccess.args(error, (char) errorHigh, (char) errorMiddle, errorLow);
            Method describeError = ReflectionAccess.method(-3724307177223151858L, callbackKey);
            Object errorText;
            try {
              errorText = describeError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] putErrorArgs = ReflectionAccess.args(errorProperty, valueKey, errorText);
            Method putError = ReflectionAccess.method(-3509214638975855193L, callbackKey);
            try {
              putError.invoke(this, putErrorArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionAccess.field(7917561103667858708L, key).get(this));
        Method onComplete = ReflectionAccess.method(7817631596881613325L, key);
        try {
          // onComplete is invoked on the value returned by the load, so the handler runs whenever
          // that loading object calls it.
          onComplete.invoke(loading, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the encoded string table read by decodeString.
  static {
    // The loop runs in two stages over source strings in ex. In each stage a length char gives the
    // size of the next chunk, startIdx++ steps past that length char, and every chunk char is
    // XORed with the stage seed and a constant chosen by pos % 7, then interned into table[k++].
    String[] table = new String[16];
    int k = 0;
    String ex = "";
    int chunkLen = "".length();
    // The first chunk length comes from this char rather than from ex; later lengths are read with
    // ex.charAt(startIdx) after each chunk.
    char chunkLen2 = '2';
    int startIdx = -1;
    chunks:
    while (true) {
      // The first stage uses seed 73; at pos 0 the mask is 73 ^ 3 = 74 and at pos 1 it is 73 ^ 125
      // = 52.
      int seed = 73;
      startIdx++;
      String istr = ex.substring(startIdx, startIdx + chunkLen2);
      // -1 routes the first stage through the default case of the switch; the second stage sets
      // nextStage to 0 and ends in case 0.
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        char[] chars = istr.toCharArray();
        int len = chars.length;
        int pos = 0;
        int chunkSeed = seed;
        int checkNext;
        // Both settings lead to the same per-char XOR; they differ only in whether the
        // end-of-chunk test runs before or after the first character is processed.
        if (len <= 1) {
          checkNext = 0;
        } else {
          checkNext = 1;
        }
        while (true) {
          if (checkNext != 0) {
            if (len <= pos) {
              String s = new String(chars).intern();
              switch (stage) {
                case 0:
                  table[k++] = s;
                  // In the final stage, running past the end of ex publishes the finished table to
                  // encodedStrings and creates the empty 16-slot cache, then leaves the loop.
                  if ((startIdx += chunkLen2) < chunkLen) {
                    chunkLen2 = ex.charAt(startIdx);
                    break;
                  }
                  encodedStrings = table;
                  decodeBuffers = new String[16];
                  break chunks;
                default:
                  table[k++] = s;
                  if ((startIdx += chunkLen2) < chunkLen) {
                    chunkLen2 = ex.charAt(startIdx);
                    continue chunks;
                  }
                  // At the end of the first stage's source the loop switches to the second source
                  // and resets the length and index, so the next chunk starts from its first
                  // length char.
                  ex = "";
                  chunkLen = "".length();
                  chunkLen2 = '\u0018';
                  startIdx = -1;
                  break;
              }
              // The second stage uses seed 15, so its pos 0 mask is 15 ^ 3 = 12.
              seed = 15;
              startIdx++;
              istr = ex.substring(startIdx, startIdx + chunkLen2);
              nextStage = 0;
              break;
            }
            checkNext = 0;
            continue;
          }
          int charSeed = chunkSeed;
          char[] target = chars;
          int idx = pos;
          while (true) {
            char ch = target[idx];
            int result;
            // The constants repeat every 7 characters: pos 7 uses the same constant as pos 0, pos
            // 8 the same as pos 1, and so on.
            switch (pos % 7) {
              case 0:
                result = 3;
                break;
              case 1:
                result = 125;
                break;
              case 2:
                result = 27;
                break;
              case 3:
                result = 126;
                break;
              case 4:
                result = 89;
                break;
              case 5:
                result = 83;
                break;
              default:
                result = 104;
                break;
            }
            target[idx] = (char) (ch ^ (charSeed ^ result));
            pos++;
            // With seeds 73 and 15 the check is true, so each pass through the inner loop XORs
            // exactly one character and then goes back to the end-of-chunk test.
            if (chunkSeed != 0) {
              checkNext = 1;
              break;
            }
            charSeed = chunkSeed;
            target = chars;
            idx = chunkSeed;
          }
        }
      }
    }
  }

  /**
   * Caches per slot: the slot is (index ^ key ^ 0x43fb) & 0xffff, and only slots 0 to 15 exist in
   * both arrays, so any other result throws ArrayIndexOutOfBoundsException. On a miss, the low
   * byte of the stored string's first char picks keyLow from a 256-way table, and two rolling byte
   * keys are built from salt ^ key. Even positions are decoded with the first key and odd
   * positions with the second.
   */
  private static String decodeString(int index, int salt, int key) {
    int keyFull = (index ^ key ^ 0x43fb) & 0xffff;
    if (decodeBuffers[keyFull] == null) {
      char[] chars = encodedStrings[keyFull].toCharArray();
      int keyLow;
      // Cases 0 to 254 are listed and default covers 255; each case gives a distinct byte value,
      // and this first char is itself decoded by the loop below like any other.
      switch (chars[0] & 0xff) {
        case 0:
          keyLow = 15;
          break;
        case 1:
          keyLow = 93;
          break;
        case 2:
          keyLow = 132;
          break;
        case 3:
          keyLow = 134;
          break;
        case 4:
          keyLow = 136;
          break;
        case 5:
          keyLow = 69;
          break;
        case 6:
          keyLow = 111;
          break;
        case 7:
          keyLow = 143;
          break;
        case 8:
          keyLow = 11;
          break;
        case 9:
          keyLow = 209;
          break;
        case 10:
          keyLow = 146;
          break;
        case 11:
          keyLow = 102;
          break;
        case 12:
          keyLow = 232;
          break;
        case 13:
          keyLow = 249;
          break;
        case 14:
          keyLow = 46;
          break;
        case 15:
          keyLow = 244;
          break;
        case 16:
          keyLow = 166;
          break;
        case 17:
          keyLow = 169;
          break;
        case 18:
          keyLow = 230;
          break;
        case 19:
          keyLow = 135;
          break;
        case 20:
          keyLow = 159;
          break;
        case 21:
          keyLow = 206;
          break;
        case 22:
          keyLow = 126;
          break;
        case 23:
          keyLow = 72;
          break;
        case 24:
          keyLow = 13;
          break;
        case 25:
          keyLow = 177;
          break;
        case 26:
          keyLow = 228;
          break;
        case 27:
          keyLow = 138;
          break;
        case 28:
          keyLow = 105;
          break;
        case 29:
          keyLow = 122;
          break;
        case 30:
          keyLow = 27;
          break;
        case 31:
          keyLow = 94;
          break;
        case 32:
          keyLow = 60;
          break;
        case 33:
          keyLow = 203;
          break;
        case 34:
          keyLow = 114;
          break;
        case 35:
          keyLow = 54;
          break;
        case 36:
          keyLow = 223;
          break;
        case 37:
          keyLow = 61;
          break;
        case 38:
          keyLow = 178;
          break;
        case 39:
          keyLow = 76;
          break;
        case 40:
          keyLow = 227;
          break;
        case 41:
          keyLow = 211;
          break;
        case 42:
          keyLow = 22;
          break;
        case 43:
          keyLow = 95;
          break;
        case 44:
          keyLow = 19;
          break;
        case 45:
          keyLow = 20;
          break;
        case 46:
          keyLow = 0;
          break;
        case 47:
          keyLow = 240;
          break;
        case 48:
          keyLow = 97;
          break;
        case 49:
          keyLow = 82;
          break;
        case 50:
          keyLow = 225;
          break;
        case 51:
          keyLow = 80;
          break;
        case 52:
          keyLow = 191;
          break;
        case 53:
          keyLow = 220;
          break;
        case 54:
          keyLow = 81;
          break;
        case 55:
          keyLow = 16;
          break;
        case 56:
          keyLow = 100;
          break;
        case 57:
          keyLow = 52;
          break;
        case 58:
          keyLow = 62;
          break;
        case 59:
          keyLow = 121;
          break;
        case 60:
          keyLow = 157;
          break;
        case 61:
          keyLow = 212;
          break;
        case 62:
          keyLow = 84;
          break;
        case 63:
          keyLow = 85;
          break;
        case 64:
          keyLow = 101;
          break;
        case 65:
          keyLow = 17;
          break;
        case 66:
          keyLow = 78;
          break;
        case 67:
          keyLow = 175;
          break;
        case 68:
          keyLow = 245;
          break;
        case 69:
          keyLow = 139;
          break;
        case 70:
          keyLow = 24;
          break;
        case 71:
          keyLow = 184;
          break;
        case 72:
          keyLow = 130;
          break;
        case 73:
          keyLow = 29;
          break;
        case 74:
          keyLow = 98;
          break;
        case 75:
          keyLow = 12;
          break;
        case 76:
          keyLow = 92;
          break;
        case 77:
          keyLow = 199;
          break;
        case 78:
          keyLow = 56;
          break;
        case 79:
          keyLow = 86;
          break;
        case 80:
          keyLow = 8;
          break;
        case 81:
          keyLow = 152;
          break;
        case 82:
          keyLow = 196;
          break;
        case 83:
          keyLow = 99;
          break;
        case 84:
          keyLow = 207;
          break;
        case 85:
          keyLow = 231;
          break;
        case 86:
          keyLow = 42;
          break;
        case 87:
          keyLow = 156;
          break;
        case 88:
          keyLow = 202;
          break;
        case 89:
          keyLow = 110;
          break;
        case 90:
          keyLow = 48;
          break;
        case 91:
          keyLow = 7;
          break;
        case 92:
          keyLow = 140;
          break;
        case 93:
          keyLow = 210;
          break;
        case 94:
          keyLow = 33;
          break;
        case 95:
          keyLow = 197;
          break;
        case 96:
          keyLow = 214;
          break;
        case 97:
          keyLow = 164;
          break;
        case 98:
          keyLow = 18;
          break;
        case 99:
          keyLow = 137;
          break;
        case 100:
          keyLow = 38;
          break;
        case 101:
          keyLow = 32;
          break;
        case 102:
          keyLow = 161;
          break;
        case 103:
          keyLow = 144;
          break;
        case 104:
          keyLow = 3;
          break;
        case 105:
          keyLow = 162;
          break;
        case 106:
          keyLow = 91;
          break;
        case 107:
          keyLow = 79;
          break;
        case 108:
          keyLow = 183;
          break;
        case 109:
          keyLow = 55;
          break;
        case 110:
          keyLow = 192;
          break;
        case 111:
          keyLow = 154;
          break;
        case 112:
          keyLow = 233;
          break;
        case 113:
          keyLow = 254;
          break;
        case 114:
          keyLow = 236;
          break;
        case 115:
          keyLow = 237;
          break;
        case 116:
          keyLow = 219;
          break;
        case 117:
          keyLow = 168;
          break;
        case 118:
          keyLow = 151;
          break;
        case 119:
          keyLow = 53;
          break;
        case 120:
          keyLow = 222;
          break;
        case 121:
          keyLow = 108;
          break;
        case 122:
          keyLow = 74;
          break;
        case 123:
          keyLow = 112;
          break;
        case 124:
          keyLow = 77;
          break;
        case 125:
          keyLow = 50;
          break;
        case 126:
          keyLow = 31;
          break;
        case 127:
          keyLow = 186;
          break;
        case 128:
          keyLow = 106;
          break;
        case 129:
          keyLow = 215;
          break;
        case 130:
          keyLow = 59;
          break;
        case 131:
          keyLow = 149;
          break;
        case 132:
          keyLow = 218;
          break;
        case 133:
          keyLow = 113;
          break;
        case 134:
          keyLow = 188;
          break;
        case 135:
          keyLow = 171;
          break;
        case 136:
          keyLow = 180;
          break;
        case 137:
          keyLow = 252;
          break;
        case 138:
          keyLow = 57;
          break;
        case 139:
          keyLow = 1;
          break;
        case 140:
          keyLow = 115;
          break;
        case 141:
          keyLow = 172;
          break;
        case 142:
          keyLow = 63;
          break;
        case 143:
          keyLow = 116;
          break;
        case 144:
          keyLow = 71;
          break;
        case 145:
          keyLow = 153;
          break;
        case 146:
          keyLow = 147;
          break;
        case 147:
          keyLow = 64;
          break;
        case 148:
          keyLow = 41;
          break;
        case 149:
          keyLow = 247;
          break;
        case 150:
          keyLow = 35;
          break;
        case 151:
          keyLow = 133;
          break;
        case 152:
          keyLow = 173;
          break;
        case 153:
          keyLow = 28;
          break;
        case 154:
          keyLow = 208;
          break;
        case 155:
          keyLow = 187;
          break;
        case 156:
          keyLow = 107;
          break;
        case 157:
          keyLow = 145;
          break;
        case 158:
          keyLow = 200;
          break;
        case 159:
          keyLow = 195;
          break;
        case 160:
          keyLow = 45;
          break;
        case 161:
          keyLow = 217;
          break;
        case 162:
          keyLow = 238;
          break;
        case 163:
          keyLow = 182;
          break;
        case 164:
          keyLow = 39;
          break;
        case 165:
          keyLow = 198;
          break;
        case 166:
          keyLow = 34;
          break;
        case 167:
          keyLow = 221;
          break;
        case 168:
          keyLow = 131;
          break;
        case 169:
          keyLow = 25;
          break;
        case 170:
          keyLow = 246;
          break;
        case 171:
          keyLow = 234;
          break;
        case 172:
          keyLow = 125;
          break;
        case 173:
          keyLow = 43;
          break;
        case 174:
          keyLow = 205;
          break;
        case 175:
          keyLow = 185;
          break;
        case 176:
          keyLow = 30;
          break;
        case 177:
          keyLow = 90;
          break;
        case 178:
          keyLow = 96;
          break;
        case 179:
          keyLow = 201;
          break;
        case 180:
          keyLow = 5;
          break;
        case 181:
          keyLow = 181;
          break;
        case 182:
          keyLow = 10;
          break;
        case 183:
          keyLow = 4;
          break;
        case 184:
          keyLow = 165;
          break;
        case 185:
          keyLow = 67;
          break;
        case 186:
          keyLow = 128;
          break;
        case 187:
          keyLow = 103;
          break;
        case 188:
          keyLow = 163;
          break;
        case 189:
          keyLow = 119;
          break;
        case 190:
          keyLow = 158;
          break;
        case 191:
          keyLow = 235;
          break;
        case 192:
          keyLow = 142;
          break;
        case 193:
          keyLow = 129;
          break;
        case 194:
          keyLow = 241;
          break;
        case 195:
          keyLow = 229;
          break;
        case 196:
          keyLow = 87;
          break;
        case 197:
          keyLow = 242;
          break;
        case 198:
          keyLow = 68;
          break;
        case 199:
          keyLow = 253;
          break;
        case 200:
          keyLow = 70;
          break;
        case 201:
          keyLow = 204;
          break;
        case 202:
          keyLow = 118;
          break;
        case 203:
          keyLow = 150;
          break;
        case 204:
          keyLow = 141;
          break;
        case 205:
          keyLow = 58;
          break;
        case 206:
          keyLow = 170;
          break;
        case 207:
          keyLow = 44;
          break;
        case 208:
          keyLow = 21;
          break;
        case 209:
          keyLow = 155;
          break;
        case 210:
          keyLow = 123;
          break;
        case 211:
          keyLow = 40;
          break;
        case 212:
          keyLow = 23;
          break;
        case 213:
          keyLow = 148;
          break;
        case 214:
          keyLow = 65;
          break;
        case 215:
          keyLow = 37;
          break;
        case 216:
          keyLow = 104;
          break;
        case 217:
          keyLow = 14;
          break;
        case 218:
          keyLow = 9;
          break;
        case 219:
          keyLow = 226;
          break;
        case 220:
          keyLow = 89;
          break;
        case 221:
          keyLow = 176;
          break;
        case 222:
          keyLow = 179;
          break;
        case 223:
          keyLow = 255;
          break;
        case 224:
          keyLow = 36;
          break;
        case 225:
          keyLow = 248;
          break;
        case 226:
          keyLow = 6;
          break;
        case 227:
          keyLow = 120;
          break;
        case 228:
          keyLow = 109;
          break;
        case 229:
          keyLow = 213;
          break;
        case 230:
          keyLow = 216;
          break;
        case 231:
          keyLow = 127;
          break;
        case 232:
          keyLow = 117;
          break;
        case 233:
          keyLow = 75;
          break;
        case 234:
          keyLow = 167;
          break;
        case 235:
          keyLow = 224;
          break;
        case 236:
          keyLow = 251;
          break;
        case 237:
          keyLow = 2;
          break;
        case 238:
          keyLow = 88;
          break;
        case 239:
          keyLow = 190;
          break;
        case 240:
          keyLow = 66;
          break;
        case 241:
          keyLow = 193;
          break;
        case 242:
          keyLow = 243;
          break;
        case 243:
          keyLow = 47;
          break;
        case 244:
          keyLow = 160;
          break;
        case 245:
          keyLow = 49;
          break;
        case 246:
          keyLow = 189;
          break;
        case 247:
          keyLow = 124;
          break;
        case 248:
          keyLow = 194;
          break;
        case 249:
          keyLow = 73;
          break;
        case 250:
          keyLow = 83;
          break;
        case 251:
          keyLow = 239;
          break;
        case 252:
          keyLow = 250;
          break;
        case 253:
          keyLow = 26;
          break;
        case 254:
          keyLow = 51;
          break;
        default:
          keyLow = 174;
          break;
      }
      int chLowKey = salt ^ key;
      // Both starting keys are a byte of salt ^ key minus keyLow, wrapped into 0..255; with a low
      // byte of 10 and keyLow 15, chHiKey becomes -5 + 256 = 251.
      int chHiKey = (chLowKey & 0xff) - keyLow;
      if (chHiKey < 0) {
        chHiKey += 256;
      }
      // This uses bits 15..8 of salt ^ key in the same way to seed the key for odd positions.
      int chHiKey2 = ((chLowKey & 0xffff) >>> 8) - keyLow;
      if (chHiKey2 < 0) {
        chHiKey2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ chHiKey);
          // The key is rotated right by 3 within one byte and then mixed with the decoded char:
          // 0x81 rotates to 0x30, so the next key is 0x30 ^ (chars[i] & 0xff). Every later
          // character therefore depends on all earlier decoded characters at the same parity.
          chHiKey = ((chHiKey >>> 3 | chHiKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ chHiKey2);
          chHiKey2 = ((chHiKey2 >>> 3 | chHiKey2 << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning the result means repeat calls for the same slot return the identical String
      // instance.
      decodeBuffers[keyFull] = new String(chars).intern();
    }
    return decodeBuffers[keyFull];
  }

  /**
   * Checks run in parameter order and the first null found decides the fail index, 0 for token
   * through 7 for panelOwner. Returning token lets the call stand as the first super(...)
   * argument.
   */
  private static Token requireArguments(Token token, LicenseKey licenseKey, ConnectionModel connectionModel,
                                        ClientSettings clientSettings, Executor executor, SessionFactory sessionFactory,
                                        Consumer resultCallback, PanelOwner panelOwner) {
    if (token == null) fail(0);
    if (licenseKey == null) fail(1);
    if (connectionModel == null) fail(2);
    if (clientSettings == null) fail(3);
    if (executor == null) fail(4);
    if (sessionFactory == null) fail(5);
    if (resultCallback == null) fail(6);
    if (panelOwner == null) fail(7);
    return token;
  }

  /**
   * Formats a decoded pattern with three arguments and throws the result as an
   * IllegalArgumentException. msg[0] depends on idx: cases 1 to 7 each have their own string, and
   * idx 0 falls into the default. msg[1] and msg[2] are the same for every idx.
   */
  private static void fail(int idx) {
    long key = 59305698594410L;
    String[] table = StringTable.flags();
    String fmt;
    Object[] msg;
    try {
      fmt = decodeString(790221030 - (char) -31918, 790221030 - (char) -28177, (int) key);
      msg = new Object[3];
      // msg[0] is filled only when table is null; otherwise it stays null when it reaches
      // String.format.
      if (table == null) {
        switch (idx) {
          case 1:
            msg[0] = decodeString(790221030 - (char) -31920, -790221030 - -23817, (int) key);
            break;
          case 2:
            msg[0] = decodeString(790221030 - (char) -31923, 790221030 - (char) -17453, (int) key);
            break;
          case 3:
            msg[0] = decodeString(790221030 - (char) -31922, 790221030 - (char) -22791, (int) key);
            break;
          case 4:
            msg[0] = decodeString(790221030 - (char) -31925, 790221030 - (char) -23205, (int) key);
            break;
          case 5:
            msg[0] = decodeString(790221030 - (char) -31924, 790221030 - (char) -19799, (int) key);
            break;
          case 6:
            msg[0] = decodeString(790221030 - (char) -31927, -790221030 - -30987, (int) key);
            break;
          case 7:
            msg[0] = decodeString(790221030 - (char) -31926, -790221030 - -23572, (int) key);
            break;
          default:
            msg[0] = decodeString(790221030 - (char) -31921, 790221030 - (char) -22637, (int) key);
            break;
        }
      }
    } catch (IllegalArgumentException e) {
      throw passThrough(e);
    }
    msg[1] = decodeString(790221030 - (char) -31929, 790221030 - 30503, (int) key);
    msg[2] = decodeString(790221030 - (char) -31928, 790221030 - 21484, (int) key);
    String text = String.format(fmt, msg);
    throw new IllegalArgumentException(text);
  }

  /**
   * Returns its argument unchanged, so catch blocks can write throw passThrough(e) and rethrow the
   * same exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * The cast to T has no effect at run time, so any Throwable, including a checked one, is
   * rethrown as is without being declared by the caller. The method never returns, and its
   * RuntimeException result type exists only so callers can write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
