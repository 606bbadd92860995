package com.intellij.ide.remote2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.coroutine.ErrorReportingApi;
import com.intellij.ide.coroutine.KeySource;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.ReportResult;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.remote.ErrorDialogs;
import com.intellij.ide.remote.ItemNameProvider;
import com.intellij.search.filter.ItemFilter;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Implements ErrorReportingApi by looking up a delegate reflectively and
// invoking the matching method on it, also reflectively.

class RemoteProxyHandler implements ErrorReportingApi {
  private static final String[] packedStrings;
  private static final String[] stringCache;
  final ConnectorManager outer;
  final ErrorDialogs defaultMessages;

  RemoteProxyHandler(ConnectorManager outer, ErrorDialogs defaultMessages) {
    this.outer = outer;
    this.defaultMessages = defaultMessages;
  }

  @Override
  public ReportResult reportResult(LicenseKey key, boolean alt, long flags, boolean strict) {
    try {
      long lookupFlags = flags ^ 0x16d39d15b0baL;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(key, lookupFlags, alt);
      Method lookup = ReflectionAccess.method(-6238013743078605164L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, alt, callFlags, strict);
      Method call = ReflectionAccess.method(-6149509393679159737L, flags);
      try {
        return (ReportResult) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean checkLicense(long flags, LicenseKey key, boolean strict, boolean ignoreCase) {
    try {
      long lookupFlags = flags ^ 0x7dde849338cL;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(key, lookupFlags, strict);
      Method lookup = ReflectionAccess.method(3051204705068252578L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(callFlags, key, strict, ignoreCase);
      Method call = ReflectionAccess.method(3002387402614425028L, flags);
      try {
        return (Boolean) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void sendNotice(LicenseKey key, long flags, boolean strict, boolean ignoreCase) {
    try {
      long lookupFlags = flags ^ 0x782acd835860L;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(key, lookupFlags, strict);
      Method lookup = ReflectionAccess.method(4734533852433585742L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, callFlags, strict, ignoreCase);
      Method call = ReflectionAccess.method(4776007953364862526L, flags);
      try {
        call.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void clearLicense(LicenseKey key, long flags) {
    try {
      long lookupFlags = flags ^ 0x5f819d3d4a6dL;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
      Method lookup = ReflectionAccess.method(2363872696720864569L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, callFlags);
      Method call = ReflectionAccess.method(2524323008275081305L, flags);
      try {
        call.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispatch(LicenseKey key, long flags, DispatchException exception) {
    try {
      long lookupFlags = flags ^ 0x491ca30aa637L;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
      Method lookup = ReflectionAccess.method(-3705267134126007965L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, callFlags, exception);
      Method call = ReflectionAccess.method(-3697556101104381918L, flags);
      try {
        call.invoke(target, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public List collectItems(LicenseKey key, char mode, ItemFilter filter, char depthHint, int maxCount) {
    try {
      // the two chars and the int are packed into one long
      long packed = (long) mode << 48 | (long) depthHint << 48 >>> 16 | (long) maxCount << 32 >>> 32;
      long lookupFlags = packed ^ 0x588f2fba4c65L;
      long callFlags = packed ^ 0L;
      int high = (int) (callFlags >>> 48);
      int middle = (int) (callFlags << 16 >>> 48);
      int low = (int) (callFlags << 32 >>> 32);
      Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
      Method lookup = ReflectionAccess.method(2793972020139635505L, packed);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, (char) high, filter, (char) middle, low);
      Method call = ReflectionAccess.method(2669512886372521018L, packed);
      try {
        return (List) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String readName(long token, LicenseKey key, boolean useDefaultFlag) {
    try {
      long lookupFlags = token ^ 0x35b42c63b491L;
      long callFlags = token ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
      Method lookup = ReflectionAccess.method(-2435810210765059131L, token);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(callFlags, key, useDefaultFlag);
      Method call = ReflectionAccess.method(-2453081063473761420L, token);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String readTitle(LicenseKey key, long flags, boolean activate) {
    try {
      long lookupFlags = flags ^ 0x3d0570d244e8L;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(key, lookupFlags, activate);
      Method lookup = ReflectionAccess.method(6718302313838840518L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, callFlags, activate);
      Method call = ReflectionAccess.method(6803630435084814520L, flags);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String readPath(LicenseKey key, boolean dryRun, long flags) {
    try {
      long lookupFlags = flags ^ 0x5d3426ec305bL;
      long callFlags = flags ^ 0L;
      Object[] lookupArgs = ReflectionAccess.args(key, lookupFlags, dryRun);
      Method lookup = ReflectionAccess.method(2994705094289849973L, flags);
      Object target;
      try {
        target = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.args(key, dryRun, callFlags);
      Method call = ReflectionAccess.method(2994845192704176355L, flags);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String readCode(LicenseKey key, boolean dryRun, long flags) {
    try {
      long callFlags = flags ^ 0L;
      Object target = ReflectionAccess.field(-334173219300423951L, flags).get(this);
      Object[] callArgs = ReflectionAccess.args(key, dryRun, callFlags);
      Method call = ReflectionAccess.method(-335154432997660661L, flags);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String readLabel(LicenseKey key, boolean dryRun, long flags) {
    try {
      long callFlags = flags ^ 0L;
      Object target = ReflectionAccess.field(-2231873564850889557L, flags).get(this);
      Object[] callArgs = ReflectionAccess.args(key, dryRun, callFlags);
      Method call = ReflectionAccess.method(-2232937038005398408L, flags);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ItemNameProvider readItemName(long flags) {
    try {
      long callFlags = flags ^ 0L;
      Object target = ReflectionAccess.field(-6024798911140326962L, flags).get(this);
      Object[] callArgs = ReflectionAccess.args(callFlags);
      Method call = ReflectionAccess.method(-6023923071987653635L, flags);
      try {
        return (ItemNameProvider) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String resolveKey(@Nullable LicenseKey key, long flags) {
    try {
      long lookupFlags = flags ^ 0x37c9e1ea163dL;
      long callFlags = flags ^ 0L;
      try {
        Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
        Method lookup = ReflectionAccess.method(8979687244769913193L, flags);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionAccess.args(key, callFlags);
        Method call = ReflectionAccess.method(8979876797534069204L, flags);
        String escaped;
        try {
          escaped = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags > 0L && escaped == null) {
          Object[] failArgs = ReflectionAccess.args(0);
          Method failMethod = ReflectionAccess.method(8979948239552568313L, flags);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return escaped;
      } catch (IllegalStateException e) {
        throw sameException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String resolveUrl(@Nullable long flags, @Nullable LicenseKey key) {
    try {
      long lookupFlags = flags ^ 0x2805fc3ba832L;
      long callFlags = flags ^ 0L;
      try {
        Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
        Method lookup = ReflectionAccess.method(-4426653376477112474L, flags);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionAccess.args(callFlags, key);
        Method call = ReflectionAccess.method(-4426966619084730348L, flags);
        String escaped;
        try {
          escaped = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags >= 0L && escaped == null) {
          Object[] failArgs = ReflectionAccess.args(1);
          Method failMethod = ReflectionAccess.method(-4426985019172624906L, flags);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return escaped;
      } catch (IllegalStateException e) {
        throw sameException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String resolveHost(@Nullable LicenseKey key, long flags) {
    try {
      long lookupFlags = flags ^ 0x4f789500582dL;
      long callFlags = flags ^ 0L;
      try {
        Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
        Method lookup = ReflectionAccess.method(3642912131977291641L, flags);
        Object target;
        try {
          target = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionAccess.args(key, callFlags);
        Method call = ReflectionAccess.method(3643383261001520496L, flags);
        String escaped;
        try {
          escaped = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags >= 0L && escaped == null) {
          Object[] failArgs = ReflectionAccess.args(2);
          Method failMethod = ReflectionAccess.method(3643227285613876713L, flags);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return escaped;
      } catch (IllegalStateException e) {
        throw sameException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String resolveLabel(@Nullable LicenseKey key, @NotNull long flags, @NotNull String label) {
    try {
      long lookupFlags = flags ^ 0x104ba6087f0aL;
      long callFlags = flags ^ 0L;
      Token[] tokens = Connector2.tokens();
      String result;
      try {
        resolved:
        {
          result = label;
          if (tokens == null) {
            break resolved;
          }
          if (result == null) {
            Object[] failArgs = ReflectionAccess.args(3);
            Method failMethod = ReflectionAccess.method(1560507006770393806L, flags);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] lookupArgs = ReflectionAccess.args(lookupFlags, key);
          Method lookup = ReflectionAccess.method(1560891425493581918L, flags);
          Object target;
          try {
            target = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callArgs = ReflectionAccess.args(key, callFlags, label);
          Method call = ReflectionAccess.method(1560739203848147920L, flags);
          try {
            result = (String) call.invoke(target, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags > 0L && result == null) {
          Object[] failArgs = ReflectionAccess.args(4);
          Method failMethod = ReflectionAccess.method(1560507006770393806L, flags);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw sameException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String readValue(char k, String key, char flags, int superDepth) {
    try {
      // the two chars and the int are packed into one long
      long flag = (long) k << 48 | (long) flags << 48 >>> 16 | (long) superDepth << 32 >>> 32;
      long callFlags = flag ^ 0L;
      int high = (int) (callFlags >>> 48);
      int middle = (int) (callFlags << 16 >>> 48);
      int low = (int) (callFlags << 32 >>> 32);
      try {
        Object target = ReflectionAccess.field(-609710272630994396L, flag).get(this);
        Object[] callArgs = ReflectionAccess.args((char) high, key, (char) middle, low);
        Method call = ReflectionAccess.method(-608965609724357247L, flag);
        String escaped;
        try {
          escaped = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (superDepth < 0 && escaped == null) {
          Object[] failArgs = ReflectionAccess.args(5);
          Method failMethod = ReflectionAccess.method(-609254385279938323L, flag);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return escaped;
      } catch (IllegalStateException e) {
        throw sameException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private ErrorReportingApi findHandler(long code, LicenseKey token) {
    try {
      long targetFlags = code ^ 0x1488cedf7377L;
      Token[] tokens = Connector2.tokens();
      Object[] lookupArgs = ReflectionAccess.args(token, targetFlags, false);
      Method lookup = ReflectionAccess.method(7684018195258260825L, code);
      ErrorReportingApi handler;
      try {
        handler = (ErrorReportingApi) lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object fallback = tokens;
        if (code >= 0L) {
          if (fallback == null) {
            return handler;
          }
          fallback = ReflectionAccess.field(7683344858779539213L, code).get(this);
        }
        if (handler != (ErrorDialogs) fallback) {
          return handler;
        }
      } catch (IllegalStateException e) {
        throw sameException(e);
      }
      // the first lookup gave the fallback, so look up again with the flag set
      Object[] retryArgs = ReflectionAccess.args(token, targetFlags, true);
      Method retry = ReflectionAccess.method(7684018195258260825L, code);
      try {
        return (ErrorReportingApi) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private ErrorReportingApi findTarget(LicenseKey key, long flags, boolean enabled) {
    try {
      long entriesFlags = flags ^ 0x53a0d57f5f2L;
      long keyFlags = flags ^ 0x4251da6d69c3L;
      long handlerFlags = flags ^ 0x47df4ddf18d8L;
      long primaryFlags = flags ^ 0x5e57ae645fbL;
      int primaryHigh = (int) (primaryFlags >>> 48);
      int primaryMiddle = (int) (primaryFlags << 16 >>> 48);
      int primaryLow = (int) (primaryFlags << 32 >>> 32);
      Token[] tokens = Connector2.tokens();
      if (key == null) {
        return (ErrorDialogs) ReflectionAccess.field(1862148252355241082L, flags).get(this);
      }
      Object owner = ReflectionAccess.field(1862204662378167321L, flags).get(this);
      Object connectors = ReflectionAccess.field(1867618100981608195L, flags).get(owner);
      Object[] valuesArgs = ReflectionAccess.noArgs();
      Method valuesMethod = ReflectionAccess.method(1867744074727564912L, flags);
      Object values;
      try {
        values = valuesMethod.invoke(connectors, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorMethod = ReflectionAccess.method(1921752631913069096L, flags);
      Iterator connectorIt;
      try {
        connectorIt = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nextConnector:
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextMethod = ReflectionAccess.method(1921509770137387971L, flags);
        boolean matched;
        try {
          matched = (Boolean) hasNextMethod.invoke(connectorIt, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checkConnector:
        while (true) {
          Object current = null;
          boolean exhausted;
          if (matched) {
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method nextMethod = ReflectionAccess.method(1921629415334766284L, flags);
            try {
              current = nextMethod.invoke(connectorIt, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          useConnector:
          while (true) {
            if (exhausted) {
              current = (ErrorDialogs) ReflectionAccess.field(1862148252355241082L, flags).get(this);
              if (flags >= 0L) {
                return (ErrorReportingApi) current;
              }
              exhausted = false;
              continue;
            }
            Connector2 connector = (Connector2) current;
            matched = enabled;
            matchKey:
            while (true) {
              Object guard = null;
              afterMatch:
              {
                skipMatch:
                {
                  checkMatch:
                  {
                    primaryKey:
                    {
                      if (flags < 0L || tokens == null) {
                        break checkMatch;
                      }
                      if (!matched) {
                        break primaryKey;
                      }
                      Object[] entriesArgs = ReflectionAccess.args(entriesFlags);
                      Method entriesMethod = ReflectionAccess.method(1891241770538290610L, flags);
                      Iterable entries;
                      try {
                        entries = (Iterable) entriesMethod.invoke(connector, entriesArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Iterator entryIt = entries.iterator();
                      nextEntry:
                      while (true) {
                        Object[] entryHasNextArgs = ReflectionAccess.noArgs();
                        Method entryHasNext = ReflectionAccess.method(1921509770137387971L, flags);
                        boolean hasEntry;
                        try {
                          hasEntry = (Boolean) entryHasNext.invoke(entryIt, entryHasNextArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        boolean entriesDone;
                        if (hasEntry) {
                          Object[] entryNextArgs = ReflectionAccess.noArgs();
                          Method entryNext = ReflectionAccess.method(1921629415334766284L, flags);
                          try {
                            guard = entryNext.invoke(entryIt, entryNextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          entriesDone = false;
                        } else {
                          entriesDone = true;
                        }
                        while (true) {
                          if (entriesDone) {
                            guard = tokens;
                            if (flags > 0L) {
                              if (flags > 0L) {
                                if (guard == null) {
                                  break nextEntry;
                                }
                                break skipMatch;
                              }
                              break afterMatch;
                            }
                            entriesDone = false;
                            continue;
                          }
                          KeySource entry = (KeySource) guard;
                          Object[] keyArgs = ReflectionAccess.args(keyFlags);
                          Method keyMethod = ReflectionAccess.method(1887471995389786885L, flags);
                          LicenseKey entryKey;
                          try {
                            entryKey = (LicenseKey) keyMethod.invoke(entry, keyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          matched = key.equals(entryKey);
                          if (tokens == null) {
                            continue checkConnector;
                          }
                          if (flags < 0L) {
                            continue matchKey;
                          }
                          if (matched) {
                            Object[] handlerArgs = ReflectionAccess.args(handlerFlags);
                            Method handlerMethod = ReflectionAccess.method(1910429147008784628L, flags);
                            try {
                              return (ErrorReportingApi) handlerMethod.invoke(connector, handlerArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                          if (tokens != null) {
                            break;
                          }
                          entriesDone = true;
                        }
                      }
                    }
                    Object[] primaryArgs = ReflectionAccess.args((char) primaryHigh, (char) primaryMiddle, primaryLow);
                    Method primaryMethod = ReflectionAccess.method(1887364932886318540L, flags);
                    Object primary;
                    try {
                      primary = primaryMethod.invoke(connector, primaryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] keyArgs = ReflectionAccess.args(keyFlags);
                    Method keyMethod = ReflectionAccess.method(1887471995389786885L, flags);
                    LicenseKey primaryKeyValue;
                    try {
                      primaryKeyValue = (LicenseKey) keyMethod.invoke(primary, keyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    matched = key.equals(primaryKeyValue);
                  }
                  if (matched) {
                    Object[] handlerArgs = ReflectionAccess.args(handlerFlags);
                    Method handlerMethod = ReflectionAccess.method(1910429147008784628L, flags);
                    try {
                      return (ErrorReportingApi) handlerMethod.invoke(connector, handlerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                guard = tokens;
              }
              if (guard == null) {
                exhausted = true;
                continue useConnector;
              }
              continue nextConnector;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Unpacks the encoded string table.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '*';
    int offset = -1;
    unpack:
    while (true) {
      int key = 22;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pool = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= pos) {
              String value = new String(chars).intern();
              switch (pool) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  packedStrings = decoded;
                  stringCache = new String[11];
                  break unpack;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              key = 57;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pool = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int index = pos;
          while (true) {
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 112;
                break;
              case 1:
                mask = 26;
                break;
              case 2:
                mask = 64;
                break;
              case 3:
                mask = 91;
                break;
              case 4:
                mask = 35;
                break;
              case 5:
                mask = 21;
                break;
              default:
                mask = 7;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            pos++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            index = key;
          }
        }
      }
    }
  }

  // Throws an IllegalArgumentException for kind 3, otherwise an IllegalStateException.
  private static void fail(int t) {
    long seed = 32980256490809L;
    Token[] tokens = Connector2.tokens();
    String mistake;
    switch (t) {
      case 3:
        mistake = decodeString(-797298810 + -(char) -18273, 797298810 + (char) -2845, (int) seed);
        break;
      default:
        mistake = decodeString(-797298810 + -(char) -18272, 797298810 + (char) -1951, (int) seed);
        break;
    }
    int size = t;
    if (tokens != null) {
      switch (t) {
        case 3:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (tokens != null) {
      switch (t) {
        default:
          args[0] = decodeString(-797298810 + -(char) -18270, 797298810 + (char) -346, (int) seed);
          if (tokens != null) {
            break;
          }
        case 3:
          args[0] = decodeString(-797298810 + -(char) -18271, -797298810 + -(char) -17990, (int) seed);
      }
    }
    switch (t) {
      default:
        args[1] = decodeString(-797298810 + -(char) -18268, 797429880 - (char) -6210, (int) seed);
        if (tokens != null) {
          break;
        }
      case 1:
        args[1] = decodeString(-797298810 + -(char) -18269, -797298810 + -(char) -7633, (int) seed);
        if (tokens != null) {
          break;
        }
      case 2:
        args[1] = decodeString(-797298810 + -(char) -18266, 797298810 + (char) -7225, (int) seed);
        if (tokens != null) {
          break;
        }
      case 3:
        args[1] = decodeString(-797298810 + -(char) -18267, 797298810 + (char) -841, (int) seed);
        if (tokens != null) {
          break;
        }
      case 4:
        args[1] = decodeString(-797298810 + -(char) -18280, -797298810 + -(char) -18360, (int) seed);
        if (tokens != null) {
          break;
        }
      case 5:
        args[1] = decodeString(-797298810 + -(char) -18281, -797429880 - -(char) -11016, (int) seed);
    }
    if (t == 3 || tokens == null) {
      args[2] = decodeString(-797298810 + -(char) -18278, 797298810 + (char) -12981, (int) seed);
    }
    String msg = String.format(mistake, args);
    RuntimeException ex = t != 3 ? new IllegalStateException(msg) : new IllegalArgumentException(msg);
    throw ex;
  }

  private static IllegalStateException sameException(IllegalStateException e) {
    return e;
  }

  // Decodes the packed string in the slot chosen by the arguments and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x73df) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = packedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 177;
          break;
        case 1:
          shift = 172;
          break;
        case 2:
          shift = 139;
          break;
        case 3:
          shift = 57;
          break;
        case 4:
          shift = 227;
          break;
        case 5:
          shift = 231;
          break;
        case 6:
          shift = 207;
          break;
        case 7:
          shift = 10;
          break;
        case 8:
          shift = 51;
          break;
        case 9:
          shift = 65;
          break;
        case 10:
          shift = 212;
          break;
        case 11:
          shift = 236;
          break;
        case 12:
          shift = 110;
          break;
        case 13:
          shift = 99;
          break;
        case 14:
          shift = 158;
          break;
        case 15:
          shift = 164;
          break;
        case 16:
          shift = 7;
          break;
        case 17:
          shift = 167;
          break;
        case 18:
          shift = 27;
          break;
        case 19:
          shift = 255;
          break;
        case 20:
          shift = 15;
          break;
        case 21:
          shift = 140;
          break;
        case 22:
          shift = 77;
          break;
        case 23:
          shift = 117;
          break;
        case 24:
          shift = 174;
          break;
        case 25:
          shift = 178;
          break;
        case 26:
          shift = 197;
          break;
        case 27:
          shift = 226;
          break;
        case 28:
          shift = 38;
          break;
        case 29:
          shift = 17;
          break;
        case 30:
          shift = 138;
          break;
        case 31:
          shift = 47;
          break;
        case 32:
          shift = 56;
          break;
        case 33:
          shift = 90;
          break;
        case 34:
          shift = 9;
          break;
        case 35:
          shift = 201;
          break;
        case 36:
          shift = 70;
          break;
        case 37:
          shift = 40;
          break;
        case 38:
          shift = 232;
          break;
        case 39:
          shift = 41;
          break;
        case 40:
          shift = 8;
          break;
        case 41:
          shift = 45;
          break;
        case 42:
          shift = 185;
          break;
        case 43:
          shift = 76;
          break;
        case 44:
          shift = 156;
          break;
        case 45:
          shift = 66;
          break;
        case 46:
          shift = 181;
          break;
        case 47:
          shift = 62;
          break;
        case 48:
          shift = 31;
          break;
        case 49:
          shift = 34;
          break;
        case 50:
          shift = 55;
          break;
        case 51:
          shift = 188;
          break;
        case 52:
          shift = 122;
          break;
        case 53:
          shift = 100;
          break;
        case 54:
          shift = 113;
          break;
        case 55:
          shift = 89;
          break;
        case 56:
          shift = 12;
          break;
        case 57:
          shift = 162;
          break;
        case 58:
          shift = 85;
          break;
        case 59:
          shift = 192;
          break;
        case 60:
          shift = 72;
          break;
        case 61:
          shift = 168;
          break;
        case 62:
          shift = 107;
          break;
        case 63:
          shift = 32;
          break;
        case 64:
          shift = 82;
          break;
        case 65:
          shift = 123;
          break;
        case 66:
          shift = 44;
          break;
        case 67:
          shift = 210;
          break;
        case 68:
          shift = 250;
          break;
        case 69:
          shift = 129;
          break;
        case 70:
          shift = 94;
          break;
        case 71:
          shift = 119;
          break;
        case 72:
          shift = 106;
          break;
        case 73:
          shift = 63;
          break;
        case 74:
          shift = 22;
          break;
        case 75:
          shift = 151;
          break;
        case 76:
          shift = 111;
          break;
        case 77:
          shift = 102;
          break;
        case 78:
          shift = 217;
          break;
        case 79:
          shift = 142;
          break;
        case 80:
          shift = 49;
          break;
        case 81:
          shift = 125;
          break;
        case 82:
          shift = 130;
          break;
        case 83:
          shift = 216;
          break;
        case 84:
          shift = 11;
          break;
        case 85:
          shift = 179;
          break;
        case 86:
          shift = 79;
          break;
        case 87:
          shift = 43;
          break;
        case 88:
          shift = 253;
          break;
        case 89:
          shift = 48;
          break;
        case 90:
          shift = 223;
          break;
        case 91:
          shift = 141;
          break;
        case 92:
          shift = 83;
          break;
        case 93:
          shift = 252;
          break;
        case 94:
          shift = 182;
          break;
        case 95:
          shift = 1;
          break;
        case 96:
          shift = 78;
          break;
        case 97:
          shift = 246;
          break;
        case 98:
          shift = 218;
          break;
        case 99:
          shift = 46;
          break;
        case 100:
          shift = 87;
          break;
        case 101:
          shift = 195;
          break;
        case 102:
          shift = 251;
          break;
        case 103:
          shift = 194;
          break;
        case 104:
          shift = 144;
          break;
        case 105:
          shift = 127;
          break;
        case 106:
          shift = 81;
          break;
        case 107:
          shift = 13;
          break;
        case 108:
          shift = 97;
          break;
        case 109:
          shift = 189;
          break;
        case 110:
          shift = 114;
          break;
        case 111:
          shift = 61;
          break;
        case 112:
          shift = 137;
          break;
        case 113:
          shift = 35;
          break;
        case 114:
          shift = 159;
          break;
        case 115:
          shift = 112;
          break;
        case 116:
          shift = 24;
          break;
        case 117:
          shift = 173;
          break;
        case 118:
          shift = 149;
          break;
        case 119:
          shift = 193;
          break;
        case 120:
          shift = 36;
          break;
        case 121:
          shift = 213;
          break;
        case 122:
          shift = 243;
          break;
        case 123:
          shift = 91;
          break;
        case 124:
          shift = 234;
          break;
        case 125:
          shift = 25;
          break;
        case 126:
          shift = 54;
          break;
        case 127:
          shift = 53;
          break;
        case 128:
          shift = 16;
          break;
        case 129:
          shift = 5;
          break;
        case 130:
          shift = 134;
          break;
        case 131:
          shift = 30;
          break;
        case 132:
          shift = 88;
          break;
        case 133:
          shift = 124;
          break;
        case 134:
          shift = 199;
          break;
        case 135:
          shift = 154;
          break;
        case 136:
          shift = 254;
          break;
        case 137:
          shift = 204;
          break;
        case 138:
          shift = 205;
          break;
        case 139:
          shift = 118;
          break;
        case 140:
          shift = 131;
          break;
        case 141:
          shift = 42;
          break;
        case 142:
          shift = 165;
          break;
        case 143:
          shift = 229;
          break;
        case 144:
          shift = 80;
          break;
        case 145:
          shift = 249;
          break;
        case 146:
          shift = 29;
          break;
        case 147:
          shift = 74;
          break;
        case 148:
          shift = 133;
          break;
        case 149:
          shift = 73;
          break;
        case 150:
          shift = 60;
          break;
        case 151:
          shift = 242;
          break;
        case 152:
          shift = 239;
          break;
        case 153:
          shift = 187;
          break;
        case 154:
          shift = 59;
          break;
        case 155:
          shift = 135;
          break;
        case 156:
          shift = 18;
          break;
        case 157:
          shift = 128;
          break;
        case 158:
          shift = 28;
          break;
        case 159:
          shift = 225;
          break;
        case 160:
          shift = 67;
          break;
        case 161:
          shift = 136;
          break;
        case 162:
          shift = 184;
          break;
        case 163:
          shift = 145;
          break;
        case 164:
          shift = 52;
          break;
        case 165:
          shift = 200;
          break;
        case 166:
          shift = 148;
          break;
        case 167:
          shift = 244;
          break;
        case 168:
          shift = 171;
          break;
        case 169:
          shift = 19;
          break;
        case 170:
          shift = 6;
          break;
        case 171:
          shift = 116;
          break;
        case 172:
          shift = 4;
          break;
        case 173:
          shift = 132;
          break;
        case 174:
          shift = 86;
          break;
        case 175:
          shift = 26;
          break;
        case 176:
          shift = 240;
          break;
        case 177:
          shift = 169;
          break;
        case 178:
          shift = 203;
          break;
        case 179:
          shift = 109;
          break;
        case 180:
          shift = 196;
          break;
        case 181:
          shift = 219;
          break;
        case 182:
          shift = 37;
          break;
        case 183:
          shift = 58;
          break;
        case 184:
          shift = 64;
          break;
        case 185:
          shift = 176;
          break;
        case 186:
          shift = 50;
          break;
        case 187:
          shift = 143;
          break;
        case 188:
          shift = 209;
          break;
        case 189:
          shift = 101;
          break;
        case 190:
          shift = 68;
          break;
        case 191:
          shift = 92;
          break;
        case 192:
          shift = 222;
          break;
        case 193:
          shift = 105;
          break;
        case 194:
          shift = 235;
          break;
        case 195:
          shift = 150;
          break;
        case 196:
          shift = 224;
          break;
        case 197:
          shift = 75;
          break;
        case 198:
          shift = 98;
          break;
        case 199:
          shift = 33;
          break;
        case 200:
          shift = 180;
          break;
        case 201:
          shift = 214;
          break;
        case 202:
          shift = 84;
          break;
        case 203:
          shift = 0;
          break;
        case 204:
          shift = 215;
          break;
        case 205:
          shift = 155;
          break;
        case 206:
          shift = 14;
          break;
        case 207:
          shift = 3;
          break;
        case 208:
          shift = 175;
          break;
        case 209:
          shift = 198;
          break;
        case 210:
          shift = 157;
          break;
        case 211:
          shift = 108;
          break;
        case 212:
          shift = 21;
          break;
        case 213:
          shift = 245;
          break;
        case 214:
          shift = 93;
          break;
        case 215:
          shift = 190;
          break;
        case 216:
          shift = 208;
          break;
        case 217:
          shift = 153;
          break;
        case 218:
          shift = 69;
          break;
        case 219:
          shift = 126;
          break;
        case 220:
          shift = 230;
          break;
        case 221:
          shift = 152;
          break;
        case 222:
          shift = 206;
          break;
        case 223:
          shift = 23;
          break;
        case 224:
          shift = 104;
          break;
        case 225:
          shift = 146;
          break;
        case 226:
          shift = 237;
          break;
        case 227:
          shift = 115;
          break;
        case 228:
          shift = 103;
          break;
        case 229:
          shift = 191;
          break;
        case 230:
          shift = 121;
          break;
        case 231:
          shift = 161;
          break;
        case 232:
          shift = 95;
          break;
        case 233:
          shift = 20;
          break;
        case 234:
          shift = 202;
          break;
        case 235:
          shift = 166;
          break;
        case 236:
          shift = 233;
          break;
        case 237:
          shift = 160;
          break;
        case 238:
          shift = 147;
          break;
        case 239:
          shift = 211;
          break;
        case 240:
          shift = 120;
          break;
        case 241:
          shift = 248;
          break;
        case 242:
          shift = 221;
          break;
        case 243:
          shift = 96;
          break;
        case 244:
          shift = 170;
          break;
        case 245:
          shift = 228;
          break;
        case 246:
          shift = 186;
          break;
        case 247:
          shift = 220;
          break;
        case 248:
          shift = 39;
          break;
        case 249:
          shift = 241;
          break;
        case 250:
          shift = 163;
          break;
        case 251:
          shift = 238;
          break;
        case 252:
          shift = 183;
          break;
        case 253:
          shift = 247;
          break;
        case 254:
          shift = 2;
          break;
        default:
          shift = 71;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
