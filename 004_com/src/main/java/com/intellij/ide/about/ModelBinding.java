package com.intellij.ide.about;

import com.intellij.common.values.Entry;
import com.intellij.ide.about.EntryHolder;
import com.intellij.ide.about.Key;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.about.events.Event;
import com.intellij.ide.about.model.Connection;
import com.intellij.ide.about.model.Model;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModelBinding extends RemoteModelProxy {
  @NotNull
  protected final Token token;
  protected final Connection context;
  private boolean initialized;

  protected ModelBinding(@NotNull long seed, @NotNull Token token, @NotNull Key licenseKey,
      @NotNull Connection connection, @NotNull Model model) {
    super((char) (int) ((seed ^ 0x6ae86ed00adbL) >>> 48), (char) (int) ((seed ^ 0x6ae86ed00adbL) << 16 >>> 48),
        (int) ((seed ^ 0x6ae86ed00adbL) << 32 >>> 32), requireArguments(token, licenseKey, connection, model));
    long declareKey = seed ^ 0x4f2ff243aab1L;
    int declareHigh = (int) (declareKey >>> 48);
    int declareMid = (int) (declareKey << 16 >>> 48);
    int declareLow = (int) (declareKey << 32 >>> 32);
    long assignKey = seed ^ 0xb0cc361c051L;
    long mergeKey = seed ^ 0x4d0943cf435fL;
    long listenKey = seed ^ 0x2c1197ef6c8eL;
    long mapKey = seed ^ 0x4b4963df8baL;
    int mapHigh = (int) (mapKey >>> 48);
    int mapMid = (int) (mapKey << 16 >>> 48);
    int mapLow = (int) (mapKey << 32 >>> 32);
    try {
      this.token = token;
      context = connection;
      Object[] declareFirstArgs = ReflectionAccess.args((char) declareHigh, (char) declareMid,
          ReflectionAccess.field(-8912149615507908830L, seed).get(null), declareLow, null);
      Method declareFirstMethod = ReflectionAccess.method(-8908821984756283705L, seed);
      try {
        declareFirstMethod.invoke(this, declareFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] declareSecondArgs = ReflectionAccess.args((char) declareHigh, (char) declareMid,
          ReflectionAccess.field(-8887104206695243711L, seed).get(null), declareLow, null);
      Method declareSecondMethod = ReflectionAccess.method(-8908821984756283705L, seed);
      try {
        declareSecondMethod.invoke(this, declareSecondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearFirstArgs = ReflectionAccess.args(ReflectionAccess.field(-8910633817433078374L,
          seed).get(null), assignKey, null);
      Method clearFirstMethod = ReflectionAccess.method(-8700491895961674326L, seed);
      try {
        clearFirstMethod.invoke(this, clearFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mergeArgs = ReflectionAccess.args(mergeKey,
          ReflectionAccess.field(-8888138618066018714L, seed).get(null),
          ReflectionAccess.field(-8887104206695243711L, seed).get(null),
          ReflectionAccess.field(-8912149615507908830L, seed).get(null),
          (BiFunction<Selection, Selection, Selection>) (previous, next) -> {
            try {
              long lambdaKey = 123978113561614L;
              String[] flags = StringTable.flags();
              Selection result;
              keepPrevious: {
                IllegalArgumentException error;
                try {
                  result = next;
                  if (flags != null) {
                    return result;
                  }
                  if (result == null) {
                    break keepPrevious;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw identity(caught);
                  } catch (IllegalArgumentException again) {
                    error = again;
                    throw identity(error);
                  }
                }
                try {
                  ReflectionAccess.field(3468956092208499762L, lambdaKey).setBoolean(this, true);
                  return next;
                } catch (IllegalArgumentException caught) {
                  error = caught;
                }
                throw identity(error);
              }
              ReflectionAccess.field(3468956092208499762L, lambdaKey).setBoolean(this, false);
              result = previous;
              return result;
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
      Method mergeMethod = ReflectionAccess.method(-8885386964994034103L, seed);
      try {
        mergeMethod.invoke(this, mergeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectionListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-8888138618066018714L,
          seed).get(null), listenKey, (Consumer<Selection>) selection -> {
            try {
              long lambdaKey = 54739151798012L;
              long stateKey = lambdaKey ^ 0x2dbf8f0926bL;
              int stateHigh = (int) (stateKey >>> 48);
              int stateMid = (int) (stateKey << 16 >>> 48);
              int stateLow = (int) (stateKey << 32 >>> 32);
              StringTable state;
              chosen: {
                fallback: {
                  IllegalArgumentException error;
                  try {
                    if (selection != null) {
                      return;
                    }
                    if (!ReflectionAccess.field(-4983668227501832512L, lambdaKey).getBoolean(this)) {
                      break fallback;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw identity(caught);
                    } catch (IllegalArgumentException again) {
                      error = again;
                      throw identity(error);
                    }
                  }
                  try {
                    state = (StringTable) ReflectionAccess.field(-4860541987080146952L, lambdaKey).get(null);
                    break chosen;
                  } catch (IllegalArgumentException caught) {
                    error = caught;
                  }
                  throw identity(error);
                }
                state = (StringTable) ReflectionAccess.field(-4868140253577226085L, lambdaKey).get(null);
              }
              Object extra = null;
              StringTable chosenState = state;
              Object[] stateArgs = ReflectionAccess.args((char) stateHigh, (char) stateMid, chosenState, stateLow, extra);
              Method stateMethod = ReflectionAccess.method(-4861692495108866531L, lambdaKey);
              try {
                stateMethod.invoke(this, stateArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
      Method selectionListenerMethod = ReflectionAccess.method(-8673293926166290472L, seed);
      try {
        selectionListenerMethod.invoke(this, selectionListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardMappingArgs = ReflectionAccess.args((char) mapHigh, (char) mapMid, mapLow,
          ReflectionAccess.field(-8910656488031124480L, seed).get(null),
          ReflectionAccess.field(-8909074845490324280L, seed).get(null),
          (Function<Key, CardListener>) this::cardFor);
      Method cardMappingMethod = ReflectionAccess.method(-8884769953026408781L, seed);
      try {
        cardMappingMethod.invoke(this, cardMappingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearSecondArgs = ReflectionAccess.args(ReflectionAccess.field(-8908852244204523299L,
          seed).get(null), assignKey, null);
      Method clearSecondMethod = ReflectionAccess.method(-8700491895961674326L, seed);
      try {
        clearSecondMethod.invoke(this, clearSecondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-8910656488031124480L,
          seed).get(null), listenKey, (Consumer<CardListener>) listener -> {
            try {
              long lambdaKey = 115166960849195L;
              long checkKey = lambdaKey ^ 0x42097823551fL;
              long actionKey = lambdaKey ^ 0x7ca36a79bc77L;
              int actionHigh = (int) (actionKey >>> 48);
              int actionMid = (int) (actionKey << 16 >>> 48);
              int actionLow = (int) (actionKey << 32 >>> 32);
              long resetKey = lambdaKey ^ 0x1f8e5faad75cL;
              String[] flags = StringTable.flags();
              Object current;
              resolved: {
                IllegalArgumentException error;
                try {
                  current = listener;
                  if (flags != null) {
                    break resolved;
                  }
                  Object[] checkArgs = ReflectionAccess.args(checkKey);
                  Method checkMethod = ReflectionAccess.method(-7828982678719306267L, lambdaKey);
                  Object receiver = current;
                  boolean handled;
                  try {
                    handled = (Boolean) checkMethod.invoke(receiver, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (handled) {
                    return;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw identity(caught);
                  } catch (IllegalArgumentException again) {
                    error = again;
                    throw identity(error);
                  }
                }
                try {
                  Object[] actionArgs = ReflectionAccess.args((char) actionHigh, (char) actionMid, actionLow);
                  Method actionMethod = ReflectionAccess.method(-7828482845344402623L, lambdaKey);
                  try {
                    current = actionMethod.invoke(listener, actionArgs);
                    break resolved;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  error = caught;
                }
                throw identity(error);
              }
              try {
                if (current != null) {
                  Object[] resetArgs = ReflectionAccess.args(ReflectionAccess.field(-7831633757530200112L,
                      lambdaKey).get(null), resetKey, null);
                  Method resetMethod = ReflectionAccess.method(-8048864690748454233L, lambdaKey);
                  try {
                    resetMethod.invoke(this, resetArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException e) {
                throw identity(e);
              }
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
      Method cardListenerMethod = ReflectionAccess.method(-8673293926166290472L, seed);
      try {
        cardListenerMethod.invoke(this, cardListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionMappingArgs = ReflectionAccess.args((char) mapHigh, (char) mapMid, mapLow,
          ReflectionAccess.field(-8806342561760458233L, seed).get(null),
          ReflectionAccess.field(-8908852244204523299L, seed).get(null),
          (Function<Entry, Runnable>) entry -> {
            long lambdaKey = 38319802619962L;
            try {
              return entry != null ? (() -> {
                try {
                  long actionKey = 46323783703610L;
                  long callbackKey = actionKey ^ 0x62f7eaa39677L;
                  Object[] callbackArgs = ReflectionAccess.args((char) (int) (callbackKey >>> 48),
                      (char) (int) (callbackKey << 16 >>> 48), (int) (callbackKey << 32 >>> 32));
                  Method callbackMethod = ReflectionAccess.method(1734152854147600364L, actionKey);
                  try {
                    callbackMethod.invoke(this, callbackArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw sneakyThrow(undeclared);
                }
              }) : null;
            } catch (IllegalArgumentException e) {
              throw identity(e);
            }
          });
      Method actionMappingMethod = ReflectionAccess.method(-8884769953026408781L, seed);
      try {
        actionMappingMethod.invoke(this, actionMappingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] keyArgs = ReflectionAccess.args(ReflectionAccess.field(-8909074845490324280L,
          seed).get(null), assignKey, licenseKey);
      Method keyMethod = ReflectionAccess.method(-8700491895961674326L, seed);
      try {
        keyMethod.invoke(this, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionMappingArgs = ReflectionAccess.args((char) mapHigh, (char) mapMid, mapLow,
          ReflectionAccess.field(-8881977693523720934L, seed).get(null),
          ReflectionAccess.field(-8909074845490324280L, seed).get(null),
          (Function<Key, String>) target -> {
            try {
              long lambdaKey = 80206551147026L;
              Object[] describeArgs = ReflectionAccess.args(target, lambdaKey ^ 0x3c82da1a6adfL, connection);
              Method describeMethod = ReflectionAccess.method(7365871624886994556L, lambdaKey);
              try {
                return (String) describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
      Method descriptionMappingMethod = ReflectionAccess.method(-8884769953026408781L, seed);
      try {
        descriptionMappingMethod.invoke(this, descriptionMappingArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Checks the constructor arguments before the base constructor runs.
  private static Model requireArguments(Token token, Key licenseKey, Connection connection, Model model) {
    if (token == null) {
      failWith(0);
    }
    if (licenseKey == null) {
      failWith(1);
    }
    if (connection == null) {
      failWith(2);
    }
    if (model == null) {
      failWith(3);
    }
    return model;
  }

  protected final CardListener<Entry> cardFor(@NotNull Key key) {
    try {
      long methodKey = 5915680617677L;
      long lookupKey = methodKey ^ 0x5f467ebd5a73L;
      String[] flags = StringTable.flags();
      Key checked;
      resolved: {
        checkedKey: {
          IllegalArgumentException error;
          try {
            checked = key;
            if (flags != null) {
              break resolved;
            }
            if (checked != null) {
              break checkedKey;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw identity(caught);
            } catch (IllegalArgumentException again) {
              error = again;
              throw identity(error);
            }
          }
          try {
            Object[] failArgs = ReflectionAccess.args(4);
            Method failMethod = ReflectionAccess.method(-5699572512300959738L, methodKey);
            try {
              failMethod.invoke(null, failArgs);
              break checkedKey;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw identity(error);
        }
        checked = key;
      }
      Object[] lookupArgs = ReflectionAccess.args(checked, lookupKey,
          ReflectionAccess.field(-5279151872808602539L, methodKey).get(this));
      Method lookupMethod = ReflectionAccess.method(-5225759627734073418L, methodKey);
      Object found;
      try {
        found = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionAccess.args(found);
      Method wrapMethod = ReflectionAccess.method(-5279104177649418604L, methodKey);
      try {
        return (CardListener) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  public static Entry lookup(@NotNull Key key, @NotNull long seed, @NotNull Connection context) {
    try {
      long queryKey = seed ^ 0x29e140da096L;
      String[] flags = StringTable.flags();
      try {
        if (key == null) {
          Object[] failArgs = ReflectionAccess.args(5);
          Method failMethod = ReflectionAccess.method(-1543516717877747083L, seed);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object result;
      resolved: {
        checkedContext: {
          IllegalArgumentException error;
          try {
            result = context;
            if (flags != null) {
              break resolved;
            }
            if (result != null) {
              break checkedContext;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw identity(caught);
            } catch (IllegalArgumentException again) {
              error = again;
              throw identity(error);
            }
          }
          try {
            Object[] failArgs = ReflectionAccess.args(6);
            Method failMethod = ReflectionAccess.method(-1543516717877747083L, seed);
            try {
              failMethod.invoke(null, failArgs);
              break checkedContext;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw identity(error);
        }
        Object[] queryArgs = ReflectionAccess.args(queryKey, key);
        Method queryMethod = ReflectionAccess.method(-1210313869204689685L, seed);
        Object query;
        try {
          query = queryMethod.invoke(context, queryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] futureArgs = ReflectionAccess.args(query);
        Method futureMethod = ReflectionAccess.method(-1214712985876980603L, seed);
        Object future;
        try {
          future = futureMethod.invoke(null, futureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionAccess.args((Function<EntryHolder, Entry>) holder -> {
          try {
            long lambdaKey = 127177315941007L;
            Object[] entryArgs = ReflectionAccess.args(lambdaKey ^ 0x56d2608d7e61L);
            Method entryMethod = ReflectionAccess.method(8864402116620843059L, lambdaKey);
            try {
              return (Entry) entryMethod.invoke(holder, entryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });
        Method mapMethod = ReflectionAccess.method(-1214832157766609680L, seed);
        Object mapped;
        try {
          mapped = mapMethod.invoke(future, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = ReflectionAccess.args(null);
        Method fallbackMethod = ReflectionAccess.method(-1319403498337538797L, seed);
        try {
          result = fallbackMethod.invoke(mapped, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Entry) result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  protected static String describeTarget(Key key, @NotNull long seed, @NotNull Connection context) {
    try {
      String[] flags = StringTable.flags();
      Connection receiver;
      Object[] describeArgs;
      prepared: {
        checkedFlags: {
          checkedContext: {
            IllegalArgumentException error;
            try {
              receiver = context;
              describeArgs = flags;
              if (seed <= 0L) {
                break prepared;
              }
              if (describeArgs != null) {
                break checkedFlags;
              }
              if (receiver != null) {
                break checkedContext;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw identity(caught);
              } catch (IllegalArgumentException again) {
                error = again;
                throw identity(error);
              }
            }
            try {
              Object[] failArgs = ReflectionAccess.args(7);
              Method failMethod = ReflectionAccess.method(929850310880773126L, seed);
              try {
                failMethod.invoke(null, failArgs);
                break checkedContext;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw identity(error);
          }
          receiver = context;
        }
        describeArgs = ReflectionAccess.args(key);
      }
      Method describeMethod = ReflectionAccess.method(695698364035427660L, seed);
      Connection target = receiver;
      Object[] arguments = describeArgs;
      try {
        return (String) describeMethod.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void syncState(char high, char middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long readKey = key ^ 0x1ba868cf107bL;
      long writeKey = key ^ 0x3fe6486fcc3aL;
      Object destination = ReflectionAccess.field(-8629519449999931285L, key).get(null);
      Object[] readArgs = ReflectionAccess.args(ReflectionAccess.field(-8631620379419247434L,
          key).get(null), readKey);
      Method readMethod = ReflectionAccess.method(-8376691157073778486L, key);
      Object value;
      try {
        value = readMethod.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = ReflectionAccess.args((Entry) value);
      Method convertMethod = ReflectionAccess.method(-8629856693944467436L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] writeArgs = ReflectionAccess.args(destination, writeKey, converted);
      Method writeMethod = ReflectionAccess.method(-8418757823084359231L, key);
      try {
        writeMethod.invoke(this, writeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearArgs = ReflectionAccess.args(ReflectionAccess.field(-8631620379419247434L,
          key).get(null), writeKey, null);
      Method clearMethod = ReflectionAccess.method(-8418757823084359231L, key);
      try {
        clearMethod.invoke(this, clearArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  boolean isSameTarget(long seed) {
    try {
      long readKey = seed ^ 0x135add24abe5L;
      long valueKey = seed ^ 0xbf0f2babd6L;
      Object[] readArgs = ReflectionAccess.args(ReflectionAccess.field(3722690981683522365L, seed)
          .get(null), readKey);
      Method readMethod = ReflectionAccess.method(3485235481755358036L, seed);
      Object read;
      try {
        read = readMethod.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Key current = (Key) read;
      Object holder = ReflectionAccess.field(3720793605662126411L, seed).get(this);
      Object[] valueArgs = ReflectionAccess.args(valueKey);
      Method valueMethod = ReflectionAccess.method(3505356947705263356L, seed);
      Key expected;
      try {
        expected = (Key) valueMethod.invoke(holder, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return current.equals(expected);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isReady(long seed) {
    try {
      long checkKey = seed ^ 0x693a94dd5caeL;
      String[] flags = StringTable.flags();
      boolean ready;
      String[] currentFlags;
      IllegalArgumentException error;
      decided: {
        confirmed: {
          IllegalArgumentException failure;
          try {
            Object[] checkArgs = ReflectionAccess.args(checkKey);
            Method checkMethod = ReflectionAccess.method(8002640351273503334L, seed);
            try {
              ready = (Boolean) checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            currentFlags = flags;
            if (seed <= 0L) {
              break decided;
            }
            if (currentFlags != null) {
              break confirmed;
            }
            if (!ready) {
              ready = false;
              return ready;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw identity(caught);
            } catch (IllegalArgumentException again) {
              failure = again;
              throw identity(failure);
            }
          }
          try {
            Object state = ReflectionAccess.field(8002701013049109158L, seed).get(this);
            Object[] stateArgs = ReflectionAccess.noArgs();
            Method stateMethod = ReflectionAccess.method(8006885683737078852L, seed);
            try {
              ready = (Boolean) stateMethod.invoke(state, stateArgs);
              break confirmed;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw identity(failure);
        }
        try {
          currentFlags = flags;
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw identity(error);
        }
      }
      try {
        if (currentFlags != null) {
          return ready;
        }
        if (!ready) {
          ready = false;
          return ready;
        }
        return true;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw identity(error);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  void record(@NotNull Event event, long seed) {
    try {
      long checkKey = seed ^ 0x440f13a6164cL;
      long recordKey = seed ^ 0x731bee2261e8L;
      String[] flags = StringTable.flags();
      try {
        if (event == null) {
          Object[] failArgs = ReflectionAccess.args(8);
          Method failMethod = ReflectionAccess.method(2572977837026896724L, seed);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      ModelBinding receiver;
      Object[] recordArgs;
      prepared: {
        checkedReady: {
          IllegalArgumentException error;
          try {
            receiver = this;
            recordArgs = flags;
            if (seed < 0L) {
              break prepared;
            }
            if (recordArgs != null) {
              break checkedReady;
            }
            Object[] checkArgs = ReflectionAccess.args(checkKey);
            Method checkMethod = ReflectionAccess.method(2732906289492787332L, seed);
            ModelBinding checkTarget = receiver;
            boolean ready;
            try {
              ready = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              return;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw identity(caught);
            } catch (IllegalArgumentException again) {
              error = again;
              throw identity(error);
            }
          }
          try {
            receiver = this;
            break checkedReady;
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw identity(error);
        }
        recordArgs = ReflectionAccess.args(ReflectionAccess.field(2736330477269528513L, seed)
            .get(null), recordKey, event);
      }
      Method recordMethod = ReflectionAccess.method(2808236951432969235L, seed);
      ModelBinding target = receiver;
      Object[] arguments = recordArgs;
      try {
        recordMethod.invoke(target, arguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Builds the message for the null argument with the given index and throws it.
  private static void failWith(int index) {
    long key = 13269493213161L;
    String[] flags = StringTable.flags();
    String errorMessage;
    Object[] args;
    firstPart: {
      IllegalArgumentException index8Error;
      index8: {
        IllegalArgumentException index67Error;
        index6or7Failed: {
          index6or7: {
            IllegalArgumentException index45Error;
            index4or5Failed: {
              index4or5: {
                IllegalArgumentException index3Error;
                index3Failed: {
                  index3: {
                    IllegalArgumentException index2Error;
                    index2Failed: {
                      index2: {
                        IllegalArgumentException index1Error;
                        index1Failed: {
                          index1: {
                            IllegalArgumentException defaultError;
                            defaultFailed: {
                              try {
                                errorMessage = decryptString(-1955695470 + -(char) -15683,
                                    1955695470 + (char) -11963, (int) key);
                                args = new Object[3];
                                if (flags != null) {
                                  break firstPart;
                                }
                                switch (index) {
                                  case 1:
                                    break index1;
                                  case 2:
                                    break index2;
                                  case 3:
                                    break index3;
                                  case 4:
                                  case 5:
                                    break index4or5;
                                  case 6:
                                  case 7:
                                    break index6or7;
                                  case 8:
                                    break index8;
                                  default:
                                    break;
                                }
                              } catch (IllegalArgumentException caught) {
                                try {
                                  throw identity(caught);
                                } catch (IllegalArgumentException again) {
                                  defaultError = again;
                                  break defaultFailed;
                                }
                              }
                              try {
                                try {
                                  args[0] = decryptString(-1955695470 + -(char) -15682,
                                      -1955695470 + -(char) -11122, (int) key);
                                  if (flags != null) {
                                    break index1;
                                  }
                                  break firstPart;
                                } catch (IllegalArgumentException caught) {
                                  defaultError = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                index1Error = caught;
                                break index1Failed;
                              }
                            }
                            try {
                              throw identity(defaultError);
                            } catch (IllegalArgumentException caught) {
                              index1Error = caught;
                              break index1Failed;
                            }
                          }
                          try {
                            try {
                              args[0] = decryptString(-1955695470 + -(char) -15685,
                                  -1955695470 + -(char) -22403, (int) key);
                              if (flags != null) {
                                break index2;
                              }
                              break firstPart;
                            } catch (IllegalArgumentException caught) {
                              index1Error = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            index2Error = caught;
                            break index2Failed;
                          }
                        }
                        try {
                          throw identity(index1Error);
                        } catch (IllegalArgumentException caught) {
                          index2Error = caught;
                          break index2Failed;
                        }
                      }
                      try {
                        try {
                          args[0] = decryptString(-1955695470 + -(char) -15684, 1955695470 + (char) -19952,
                              (int) key);
                          if (flags != null) {
                            break index3;
                          }
                          break firstPart;
                        } catch (IllegalArgumentException caught) {
                          index2Error = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        index3Error = caught;
                        break index3Failed;
                      }
                    }
                    try {
                      throw identity(index2Error);
                    } catch (IllegalArgumentException caught) {
                      index3Error = caught;
                      break index3Failed;
                    }
                  }
                  try {
                    try {
                      args[0] = decryptString(-1955695470 + -(char) -15679, -1955695470 + -(char) -3166,
                          (int) key);
                      if (flags != null) {
                        break index4or5;
                      }
                      break firstPart;
                    } catch (IllegalArgumentException caught) {
                      index3Error = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    index45Error = caught;
                    break index4or5Failed;
                  }
                }
                try {
                  throw identity(index3Error);
                } catch (IllegalArgumentException caught) {
                  index45Error = caught;
                  break index4or5Failed;
                }
              }
              try {
                try {
                  args[0] = decryptString(-1955695470 + -(char) -15678, 1955695470 + (char) -27768, (int) key);
                  if (flags != null) {
                    break index6or7;
                  }
                  break firstPart;
                } catch (IllegalArgumentException caught) {
                  index45Error = caught;
                }
              } catch (IllegalArgumentException caught) {
                index67Error = caught;
                break index6or7Failed;
              }
            }
            try {
              throw identity(index45Error);
            } catch (IllegalArgumentException caught) {
              index67Error = caught;
              break index6or7Failed;
            }
          }
          try {
            try {
              args[0] = decryptString(-1955695470 + -(char) -15681, 1955695470 + (char) -27087, (int) key);
              if (flags != null) {
                break index8;
              }
              break firstPart;
            } catch (IllegalArgumentException caught) {
              index67Error = caught;
            }
          } catch (IllegalArgumentException caught) {
            index8Error = caught;
            throw identity(index8Error);
          }
        }
        try {
          throw identity(index67Error);
        } catch (IllegalArgumentException caught) {
          index8Error = caught;
          throw identity(index8Error);
        }
      }
      try {
        args[0] = decryptString(-1955695470 + -(char) -15680, -1955695470 + -(char) -22025, (int) key);
        break firstPart;
      } catch (IllegalArgumentException caught) {
        index8Error = caught;
      }
      throw identity(index8Error);
    }
    secondPart: {
      IllegalArgumentException detail8Error;
      detail8: {
        IllegalArgumentException detail7Error;
        detail7Failed: {
          detail7: {
            IllegalArgumentException detail56Error;
            detail5or6Failed: {
              detail5or6: {
                IllegalArgumentException detail4Error;
                detail4Failed: {
                  detail4: {
                    IllegalArgumentException detailDefaultError;
                    detailDefaultFailed: {
                      try {
                        args[1] = decryptString(-1955695470 + -(char) -15691, -1955695470 + -(char) -19037,
                            (int) key);
                        if (flags != null) {
                          break secondPart;
                        }
                        switch (index) {
                          case 4:
                            break detail4;
                          case 5:
                          case 6:
                            break detail5or6;
                          case 7:
                            break detail7;
                          case 8:
                            break detail8;
                          default:
                            break;
                        }
                      } catch (IllegalArgumentException caught) {
                        try {
                          throw identity(caught);
                        } catch (IllegalArgumentException again) {
                          detailDefaultError = again;
                          break detailDefaultFailed;
                        }
                      }
                      try {
                        try {
                          args[2] = decryptString(-1955695470 + -(char) -15690, 1955695470 + (char) -29542,
                              (int) key);
                          if (flags != null) {
                            break detail4;
                          }
                          break secondPart;
                        } catch (IllegalArgumentException caught) {
                          detailDefaultError = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        detail4Error = caught;
                        break detail4Failed;
                      }
                    }
                    try {
                      throw identity(detailDefaultError);
                    } catch (IllegalArgumentException caught) {
                      detail4Error = caught;
                      break detail4Failed;
                    }
                  }
                  try {
                    try {
                      args[2] = decryptString(-1955695470 + -(char) -15693, 1955695470 + (char) -10403, (int) key);
                      if (flags != null) {
                        break detail5or6;
                      }
                      break secondPart;
                    } catch (IllegalArgumentException caught) {
                      detail4Error = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    detail56Error = caught;
                    break detail5or6Failed;
                  }
                }
                try {
                  throw identity(detail4Error);
                } catch (IllegalArgumentException caught) {
                  detail56Error = caught;
                  break detail5or6Failed;
                }
              }
              try {
                try {
                  args[2] = decryptString(-1955695470 + -(char) -15692, -1955695470 + -(char) -25858, (int) key);
                  if (flags != null) {
                    break detail7;
                  }
                  break secondPart;
                } catch (IllegalArgumentException caught) {
                  detail56Error = caught;
                }
              } catch (IllegalArgumentException caught) {
                detail7Error = caught;
                break detail7Failed;
              }
            }
            try {
              throw identity(detail56Error);
            } catch (IllegalArgumentException caught) {
              detail7Error = caught;
              break detail7Failed;
            }
          }
          try {
            try {
              args[2] = decryptString(-1955695470 + -(char) -15687, 1955695470 + (char) -17389, (int) key);
              if (flags != null) {
                break detail8;
              }
              break secondPart;
            } catch (IllegalArgumentException caught) {
              detail7Error = caught;
            }
          } catch (IllegalArgumentException caught) {
            detail8Error = caught;
            throw identity(detail8Error);
          }
        }
        try {
          throw identity(detail7Error);
        } catch (IllegalArgumentException caught) {
          detail8Error = caught;
          throw identity(detail8Error);
        }
      }
      try {
        args[2] = decryptString(-1955695470 + -(char) -15686, -1955695470 + -(char) -24469, (int) key);
        break secondPart;
      } catch (IllegalArgumentException caught) {
        detail8Error = caught;
      }
      throw identity(detail8Error);
    }
    String message = String.format(errorMessage, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException identity(IllegalArgumentException e) {
    return e;
  }

  // Decodes the table entry selected by decryptKey and index, caching the result.
  private static String decryptString(int decryptKey, int initialRandomKey, int index) {
    int key = (decryptKey ^ index ^ 0x563c) & 0xFFFF;
    if (internedStrings[key] == null) {
      char[] charArray = strings[key].toCharArray();
      int firstChar = charArray[0] & 0xFF;
      int initialRandom;
      switch (firstChar) {
        case 0:
          initialRandom = 0xB0;
          break;
        case 1:
          initialRandom = 0x49;
          break;
        case 2:
          initialRandom = 0xEE;
          break;
        case 3:
          initialRandom = 0x4;
          break;
        case 4:
          initialRandom = 0xD;
          break;
        case 5:
          initialRandom = 0x33;
          break;
        case 6:
          initialRandom = 0x77;
          break;
        case 7:
          initialRandom = 0xAD;
          break;
        case 8:
          initialRandom = 0xE7;
          break;
        case 9:
          initialRandom = 0xE0;
          break;
        case 10:
          initialRandom = 0xD9;
          break;
        case 11:
          initialRandom = 0xAC;
          break;
        case 12:
          initialRandom = 0x4B;
          break;
        case 13:
          initialRandom = 0xDA;
          break;
        case 14:
          initialRandom = 0xB3;
          break;
        case 15:
          initialRandom = 0x19;
          break;
        case 16:
          initialRandom = 0xB8;
          break;
        case 17:
          initialRandom = 0x45;
          break;
        case 18:
          initialRandom = 0xB9;
          break;
        case 19:
          initialRandom = 0xB4;
          break;
        case 20:
          initialRandom = 0x42;
          break;
        case 21:
          initialRandom = 0x14;
          break;
        case 22:
          initialRandom = 0x23;
          break;
        case 23:
          initialRandom = 0x2D;
          break;
        case 24:
          initialRandom = 0x9B;
          break;
        case 25:
          initialRandom = 0x92;
          break;
        case 26:
          initialRandom = 0xF8;
          break;
        case 27:
          initialRandom = 0x1E;
          break;
        case 28:
          initialRandom = 0x70;
          break;
        case 29:
          initialRandom = 0xE1;
          break;
        case 30:
          initialRandom = 0x7A;
          break;
        case 31:
          initialRandom = 0x5;
          break;
        case 32:
          initialRandom = 0xD1;
          break;
        case 33:
          initialRandom = 0xAE;
          break;
        case 34:
          initialRandom = 0x20;
          break;
        case 35:
          initialRandom = 0x8B;
          break;
        case 36:
          initialRandom = 0x72;
          break;
        case 37:
          initialRandom = 0x7D;
          break;
        case 38:
          initialRandom = 0xC1;
          break;
        case 39:
          initialRandom = 0xFD;
          break;
        case 40:
          initialRandom = 0xCB;
          break;
        case 41:
          initialRandom = 0x67;
          break;
        case 42:
          initialRandom = 0x36;
          break;
        case 43:
          initialRandom = 0x83;
          break;
        case 44:
          initialRandom = 0x6E;
          break;
        case 45:
          initialRandom = 0x57;
          break;
        case 46:
          initialRandom = 0xDC;
          break;
        case 47:
          initialRandom = 0x26;
          break;
        case 48:
          initialRandom = 0x38;
          break;
        case 49:
          initialRandom = 0x39;
          break;
        case 50:
          initialRandom = 0xBC;
          break;
        case 51:
          initialRandom = 0xFF;
          break;
        case 52:
          initialRandom = 0xE9;
          break;
        case 53:
          initialRandom = 0x51;
          break;
        case 54:
          initialRandom = 0x1A;
          break;
        case 55:
          initialRandom = 0xA4;
          break;
        case 56:
          initialRandom = 0xA1;
          break;
        case 57:
          initialRandom = 0x7C;
          break;
        case 58:
          initialRandom = 0xDE;
          break;
        case 59:
          initialRandom = 0x7B;
          break;
        case 60:
          initialRandom = 0x55;
          break;
        case 61:
          initialRandom = 0xEF;
          break;
        case 62:
          initialRandom = 0xC3;
          break;
        case 63:
          initialRandom = 0x93;
          break;
        case 64:
          initialRandom = 0x2C;
          break;
        case 65:
          initialRandom = 0x21;
          break;
        case 66:
          initialRandom = 0x1B;
          break;
        case 67:
          initialRandom = 0x6C;
          break;
        case 68:
          initialRandom = 0x6;
          break;
        case 69:
          initialRandom = 0x31;
          break;
        case 70:
          initialRandom = 0x25;
          break;
        case 71:
          initialRandom = 0x7E;
          break;
        case 72:
          initialRandom = 0x87;
          break;
        case 73:
          initialRandom = 0x59;
          break;
        case 74:
          initialRandom = 0xEA;
          break;
        case 75:
          initialRandom = 0x80;
          break;
        case 76:
          initialRandom = 0x34;
          break;
        case 77:
          initialRandom = 0xFB;
          break;
        case 78:
          initialRandom = 0x3A;
          break;
        case 79:
          initialRandom = 0x9C;
          break;
        case 80:
          initialRandom = 0x22;
          break;
        case 81:
          initialRandom = 0xC5;
          break;
        case 82:
          initialRandom = 0xD5;
          break;
        case 83:
          initialRandom = 0x40;
          break;
        case 84:
          initialRandom = 0xB7;
          break;
        case 85:
          initialRandom = 0xBE;
          break;
        case 86:
          initialRandom = 0x2E;
          break;
        case 87:
          initialRandom = 0xF3;
          break;
        case 88:
          initialRandom = 0x18;
          break;
        case 89:
          initialRandom = 0x9E;
          break;
        case 90:
          initialRandom = 0x81;
          break;
        case 91:
          initialRandom = 0x30;
          break;
        case 92:
          initialRandom = 0x9A;
          break;
        case 93:
          initialRandom = 0xA3;
          break;
        case 94:
          initialRandom = 0xFC;
          break;
        case 95:
          initialRandom = 0xF;
          break;
        case 96:
          initialRandom = 0x95;
          break;
        case 97:
          initialRandom = 0xE2;
          break;
        case 98:
          initialRandom = 0xA6;
          break;
        case 99:
          initialRandom = 0xCE;
          break;
        case 100:
          initialRandom = 0x47;
          break;
        case 101:
          initialRandom = 0xD4;
          break;
        case 102:
          initialRandom = 0xD7;
          break;
        case 103:
          initialRandom = 0x86;
          break;
        case 104:
          initialRandom = 0xBD;
          break;
        case 105:
          initialRandom = 0xE5;
          break;
        case 106:
          initialRandom = 0xDD;
          break;
        case 107:
          initialRandom = 0x24;
          break;
        case 108:
          initialRandom = 0xE4;
          break;
        case 109:
          initialRandom = 0xCF;
          break;
        case 110:
          initialRandom = 0xF2;
          break;
        case 111:
          initialRandom = 0x6B;
          break;
        case 112:
          initialRandom = 0x3C;
          break;
        case 113:
          initialRandom = 0xCC;
          break;
        case 114:
          initialRandom = 0x29;
          break;
        case 115:
          initialRandom = 0xA5;
          break;
        case 116:
          initialRandom = 0x9;
          break;
        case 117:
          initialRandom = 0x46;
          break;
        case 118:
          initialRandom = 0x53;
          break;
        case 119:
          initialRandom = 0xBA;
          break;
        case 120:
          initialRandom = 0x5E;
          break;
        case 121:
          initialRandom = 0xF5;
          break;
        case 122:
          initialRandom = 0x85;
          break;
        case 123:
          initialRandom = 0x71;
          break;
        case 124:
          initialRandom = 0x73;
          break;
        case 125:
          initialRandom = 0x96;
          break;
        case 126:
          initialRandom = 0x6A;
          break;
        case 127:
          initialRandom = 0x52;
          break;
        case 128:
          initialRandom = 0xE6;
          break;
        case 129:
          initialRandom = 0xF1;
          break;
        case 130:
          initialRandom = 0xE3;
          break;
        case 131:
          initialRandom = 0x60;
          break;
        case 132:
          initialRandom = 0x64;
          break;
        case 133:
          initialRandom = 0xB;
          break;
        case 134:
          initialRandom = 0x3;
          break;
        case 135:
          initialRandom = 0xC0;
          break;
        case 136:
          initialRandom = 0x0;
          break;
        case 137:
          initialRandom = 0x76;
          break;
        case 138:
          initialRandom = 0xB1;
          break;
        case 139:
          initialRandom = 0xC6;
          break;
        case 140:
          initialRandom = 0x89;
          break;
        case 141:
          initialRandom = 0xF6;
          break;
        case 142:
          initialRandom = 0x35;
          break;
        case 143:
          initialRandom = 0xA9;
          break;
        case 144:
          initialRandom = 0x8E;
          break;
        case 145:
          initialRandom = 0xE;
          break;
        case 146:
          initialRandom = 0x99;
          break;
        case 147:
          initialRandom = 0xF4;
          break;
        case 148:
          initialRandom = 0xDB;
          break;
        case 149:
          initialRandom = 0x5A;
          break;
        case 150:
          initialRandom = 0xC7;
          break;
        case 151:
          initialRandom = 0x84;
          break;
        case 152:
          initialRandom = 0x17;
          break;
        case 153:
          initialRandom = 0xFA;
          break;
        case 154:
          initialRandom = 0x10;
          break;
        case 155:
          initialRandom = 0x68;
          break;
        case 156:
          initialRandom = 0x2B;
          break;
        case 157:
          initialRandom = 0x11;
          break;
        case 158:
          initialRandom = 0x69;
          break;
        case 159:
          initialRandom = 0xF7;
          break;
        case 160:
          initialRandom = 0x2;
          break;
        case 161:
          initialRandom = 0xA;
          break;
        case 162:
          initialRandom = 0x2A;
          break;
        case 163:
          initialRandom = 0x12;
          break;
        case 164:
          initialRandom = 0xC8;
          break;
        case 165:
          initialRandom = 0x48;
          break;
        case 166:
          initialRandom = 0x7F;
          break;
        case 167:
          initialRandom = 0x1F;
          break;
        case 168:
          initialRandom = 0x37;
          break;
        case 169:
          initialRandom = 0x32;
          break;
        case 170:
          initialRandom = 0x56;
          break;
        case 171:
          initialRandom = 0xAF;
          break;
        case 172:
          initialRandom = 0x28;
          break;
        case 173:
          initialRandom = 0x54;
          break;
        case 174:
          initialRandom = 0xB2;
          break;
        case 175:
          initialRandom = 0x6D;
          break;
        case 176:
          initialRandom = 0x3F;
          break;
        case 177:
          initialRandom = 0x8C;
          break;
        case 178:
          initialRandom = 0xD6;
          break;
        case 179:
          initialRandom = 0x3D;
          break;
        case 180:
          initialRandom = 0xE8;
          break;
        case 181:
          initialRandom = 0x1C;
          break;
        case 182:
          initialRandom = 0x2F;
          break;
        case 183:
          initialRandom = 0x9D;
          break;
        case 184:
          initialRandom = 0x58;
          break;
        case 185:
          initialRandom = 0x97;
          break;
        case 186:
          initialRandom = 0x66;
          break;
        case 187:
          initialRandom = 0xD2;
          break;
        case 188:
          initialRandom = 0xF9;
          break;
        case 189:
          initialRandom = 0xD8;
          break;
        case 190:
          initialRandom = 0xEB;
          break;
        case 191:
          initialRandom = 0x8;
          break;
        case 192:
          initialRandom = 0x3E;
          break;
        case 193:
          initialRandom = 0x91;
          break;
        case 194:
          initialRandom = 0x9F;
          break;
        case 195:
          initialRandom = 0xC2;
          break;
        case 196:
          initialRandom = 0x8F;
          break;
        case 197:
          initialRandom = 0x94;
          break;
        case 198:
          initialRandom = 0x43;
          break;
        case 199:
          initialRandom = 0xA7;
          break;
        case 200:
          initialRandom = 0xCA;
          break;
        case 201:
          initialRandom = 0xFE;
          break;
        case 202:
          initialRandom = 0xA8;
          break;
        case 203:
          initialRandom = 0x4F;
          break;
        case 204:
          initialRandom = 0x78;
          break;
        case 205:
          initialRandom = 0x98;
          break;
        case 206:
          initialRandom = 0x79;
          break;
        case 207:
          initialRandom = 0x16;
          break;
        case 208:
          initialRandom = 0xF0;
          break;
        case 209:
          initialRandom = 0x8A;
          break;
        case 210:
          initialRandom = 0x5D;
          break;
        case 211:
          initialRandom = 0x65;
          break;
        case 212:
          initialRandom = 0x6F;
          break;
        case 213:
          initialRandom = 0x41;
          break;
        case 214:
          initialRandom = 0xCD;
          break;
        case 215:
          initialRandom = 0x74;
          break;
        case 216:
          initialRandom = 0xED;
          break;
        case 217:
          initialRandom = 0x1D;
          break;
        case 218:
          initialRandom = 0x5F;
          break;
        case 219:
          initialRandom = 0xC4;
          break;
        case 220:
          initialRandom = 0x15;
          break;
        case 221:
          initialRandom = 0xB6;
          break;
        case 222:
          initialRandom = 0xD0;
          break;
        case 223:
          initialRandom = 0x50;
          break;
        case 224:
          initialRandom = 0xA0;
          break;
        case 225:
          initialRandom = 0x63;
          break;
        case 226:
          initialRandom = 0xC;
          break;
        case 227:
          initialRandom = 0xAA;
          break;
        case 228:
          initialRandom = 0xB5;
          break;
        case 229:
          initialRandom = 0x62;
          break;
        case 230:
          initialRandom = 0x1;
          break;
        case 231:
          initialRandom = 0x44;
          break;
        case 232:
          initialRandom = 0x3B;
          break;
        case 233:
          initialRandom = 0xAB;
          break;
        case 234:
          initialRandom = 0xBB;
          break;
        case 235:
          initialRandom = 0xEC;
          break;
        case 236:
          initialRandom = 0xC9;
          break;
        case 237:
          initialRandom = 0x27;
          break;
        case 238:
          initialRandom = 0xA2;
          break;
        case 239:
          initialRandom = 0x5C;
          break;
        case 240:
          initialRandom = 0x4E;
          break;
        case 241:
          initialRandom = 0x4C;
          break;
        case 242:
          initialRandom = 0x82;
          break;
        case 243:
          initialRandom = 0x4D;
          break;
        case 244:
          initialRandom = 0x5B;
          break;
        case 245:
          initialRandom = 0x4A;
          break;
        case 246:
          initialRandom = 0x75;
          break;
        case 247:
          initialRandom = 0x8D;
          break;
        case 248:
          initialRandom = 0xD3;
          break;
        case 249:
          initialRandom = 0xDF;
          break;
        case 250:
          initialRandom = 0x7;
          break;
        case 251:
          initialRandom = 0x88;
          break;
        case 252:
          initialRandom = 0x61;
          break;
        case 253:
          initialRandom = 0xBF;
          break;
        case 254:
          initialRandom = 0x90;
          break;
        default:
          initialRandom = 0x13;
          break;
      }
      int randomIntegerTransform = initialRandom;
      int mixedKey;
      int evenMask = ((mixedKey = initialRandomKey ^ index) & 255) - randomIntegerTransform;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixedKey & 65535) >>> 8) - randomIntegerTransform;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char)(charArray[i] ^ evenMask);
          evenMask = (((evenMask >>> 3) | (evenMask << 5)) ^ charArray[i]) & 255;
        }
        else {
          charArray[i] = (char)(charArray[i] ^ oddMask);
          oddMask = (((oddMask >>> 3) | (oddMask << 5)) ^ charArray[i]) & 255;
        }
      }
      internedStrings[key] = new String(charArray).intern();
    }
    return internedStrings[key];
  }

  private static final String[] strings;
  private static final String[] internedStrings;
  // Decodes the encrypted string table read by decryptString.
  static {
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '>';
    int offset = -1;
    decode: while (true) {
      int seed = 17;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int modeCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int remaining = limit;
            char[] current = buffer;
            int seedCopy = xorSeed;
            limit = remaining;
            if (remaining <= position) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  internedStrings = new String[14];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0007';
                  offset = -1;
                  break;
              }
              seed = 109;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keySeed = xorSeed;
          char[] target = buffer;
          int targetPosition = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = targetPosition;
            int xorBase = keySeed;
            char original = target[targetPosition];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 12;
                break;
              case 1:
                mask = 65;
                break;
              case 2:
                mask = 118;
                break;
              case 3:
                mask = 21;
                break;
              case 4:
                mask = 45;
                break;
              case 5:
                mask = 95;
                break;
              default:
                mask = 11;
                break;
            }
            targetChars[targetIndex] = (char) (original ^ (xorBase ^ mask));
            position++;
            if (xorSeed != 0) {
              checkEnd = 1;
              break;
            }
            keySeed = xorSeed;
            target = buffer;
            targetPosition = xorSeed;
          }
        }
      }
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
