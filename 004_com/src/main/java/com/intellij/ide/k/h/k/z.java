package com.intellij.ide.k.h.k;

import com.intellij.R.O.R;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote2.Rj;
import com.intellij.ide.remote2.kD;
import com.intellij.ide.remote2.kK;
import com.intellij.ide.remote2.ki;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.n;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class z {
  private static final Logger LOG;

  private final List<Consumer<String>> listeners;

  @NotNull
  private final com.intellij.ide.remote.RN connectionModel;

  @NotNull
  private final com.intellij.ide.k.R.b presenter;

  @NotNull
  private final com.intellij.ide.coroutine.S.L reporter;

  @NotNull
  private final Runnable onComplete;

  @Nullable
  private com.intellij.ide.remote.X panel;

  private static final String[] encryptedStrings;

  private static final String[] decryptedStrings;

  // Decodes the encrypted string table and creates the logger.
  static {
    long key = 132076456099177L;
    String[] table = new String[20];
    int index = 0;
    String chunk = "";
    int length = "".length();
    char partLength = '\u0018';
    int offset = -1;
    nextPart:
    while (true) {
      int seed = 17;
      offset++;
      String part = chunk.substring(offset, offset + partLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = part.toCharArray();
        int size = chars.length;
        int pos = 0;
        int remaining = size;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        if (size <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (remaining <= pos) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  table[index++] = value;
                  if ((offset += partLength) < length) {
                    partLength = chunk.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[20];
                  LOG = Logger.getInstance(decryptString(1916767680 + 7935, -1916767680 - 26361, (int) key));
                  break nextPart;
                default:
                  table[index++] = value;
                  if ((offset += partLength) < length) {
                    partLength = chunk.charAt(offset);
                    continue nextPart;
                  }
                  chunk = "";
                  length = "".length();
                  partLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 28;
              offset++;
              part = chunk.substring(offset, offset + partLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorBase = mask;
          char[] target = buffer;
          int charIndex = pos;
          while (true) {
            char current = target[charIndex];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 44;
                break;
              case 1:
                salt = 83;
                break;
              case 2:
                salt = 79;
                break;
              case 3:
                salt = 31;
                break;
              case 4:
                salt = 98;
                break;
              case 5:
                salt = 55;
                break;
              default:
                salt = 96;
                break;
            }
            target[charIndex] = (char) (current ^ (xorBase ^ salt));
            pos++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            xorBase = mask;
            target = buffer;
            charIndex = mask;
          }
        }
      }
    }
  }

  // The three key parts are packed into one 64-bit key that selects the reflective targets.
  public z(@NotNull char h1, @NotNull com.intellij.ide.remote.RN connectionModel, @NotNull com.intellij.ide.coroutine.S.L reporter, char h2,
           @NotNull Runnable onComplete, int h3) {
    try {
      long key = (long) h1 << 48 | (long) h2 << 48 >>> 16 | (long) h3 << 32 >>> 32;
      long statusKey = key ^ 0x1c538413506aL;
      if (connectionModel == null) {
        reportNullArgument(0);
      }
      if (reporter == null) {
        reportNullArgument(1);
      }
      if (onComplete == null) {
        reportNullArgument(2);
      }
      listeners = new ArrayList<>();
      this.connectionModel = connectionModel;
      Object[] statusArgs = n.a(statusKey);
      Method statusMethod = n.d(6113824103381874490L, key);
      kK accountSyncStatus;
      try {
        accountSyncStatus = (kK) statusMethod.invoke(connectionModel, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      presenter = new com.intellij.ide.k.R.t(accountSyncStatus,
        (kD) n.c(6113567182449850011L, key).get(null));
      this.onComplete = onComplete;
      this.reporter = reporter;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  public com.intellij.ide.remote.X getStatus(char h1, char h2, int h3) {
    try {
      return (com.intellij.ide.remote.X) n.c(2623146892922556479L,
        (long) h1 << 48 | (long) h2 << 48 >>> 16 | (long) h3 << 32 >>> 32).get(this);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(char h1, char h2, int h3) {
    try {
      long key = (long) h1 << 48 | (long) h2 << 48 >>> 16 | (long) h3 << 32 >>> 32;
      try {
        String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (fullApplicationName == null) {
          Object[] args = n.a(3);
          Method method = n.d(4198245754418638519L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fullApplicationName;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  public String getVersionName(long key) {
    try {
      try {
        String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
        if (key > 0L && versionName == null) {
          Object[] args = n.a(4);
          Method method = n.d(-6409167044041526278L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return versionName;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x79f85fa4fdfeL;
      long versionKey = key ^ 0x7dfb7e636410L;
      long partnerKey = key ^ 0x630812ba5a86L;
      long validKey = key ^ 0x2cb6c5cd356aL;
      String[] flags = D.R();
      Object[] copyArgs = n.a(decryptString(-629791350 - 21550, 629791350 + 22027, (int) key), messageKey,
        new Object[0]);
      Method copyMethod = n.d(-4476429705684973373L, key);
      String copyText;
      try {
        copyText = (String) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction copyAction = new RM(this, copyText);
      String[] checkFlags = flags;
      Object[] reportArgs = n.a(decryptString(-629791350 - 21549, -629791350 - 13562, (int) key), messageKey,
        new Object[0]);
      Method reportMethod = n.d(-4476429705684973373L, key);
      String reportText;
      try {
        reportText = (String) reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ri reportAction = new Ri(this, reportText);
      String openPattern = decryptString(-629791350 - 21548, -629791350 - 31430, (int) key);
      Object[] openParams = new Object[1];
      Object[] versionArgs = n.a(versionKey);
      Method versionMethod = n.d(-4387816731180673969L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(this, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      openParams[0] = version;
      Object[] openArgs = n.a(openPattern, messageKey, openParams);
      Method openMethod = n.d(-4476429705684973373L, key);
      String openText;
      try {
        openText = (String) openMethod.invoke(null, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction openAction = new Ra(this, openText);
      Object presenterValue = n.c(-4387740573201529551L, key).get(this);
      Object[] partnerArgs = n.a(partnerKey);
      Method partnerMethod = n.d(-4470416206398323284L, key);
      com.intellij.ide.k.q partner;
      try {
        partner = (com.intellij.ide.k.q) partnerMethod.invoke(presenterValue, partnerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int actionCount;
      counted:
      {
        twoActions:
        {
          markCopy:
          {
            IllegalArgumentException validFailure;
            IllegalArgumentException openFailure;
            rethrowValid:
            {
              IllegalArgumentException checkFailure;
              rethrowCheck:
              {
                try {
                  if (checkFlags != null) {
                    break twoActions;
                  }
                  if (partner == null) {
                    break markCopy;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                    checkFailure = rethrown;
                    break rethrowCheck;
                  }
                }
                try {
                  try {
                    Object[] validArgs = n.a(validKey);
                    Method validMethod = n.d(-4441982157141246251L, key);
                    try {
                      actionCount = ((Boolean) validMethod.invoke(partner, validArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (checkFlags != null) {
                      break counted;
                    }
                  } catch (IllegalArgumentException e) {
                    checkFailure = e;
                    break rethrowCheck;
                  }
                  if (actionCount == 0) {
                    break markCopy;
                  }
                } catch (IllegalArgumentException e) {
                  validFailure = e;
                  break rethrowValid;
                }
                try {
                  openAction.putValue(decryptString(-629791350 - 21547, 629791350 + 12074, (int) key), true);
                  Object[] emptyListArgs = n.a(new Action[]{});
                  Method emptyListMethod = n.d(-4410509725176761033L, key);
                  try {
                    return (List) emptyListMethod.invoke(null, emptyListArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  openFailure = e;
                  throw passThrough(openFailure);
                }
              }
              try {
                throw passThrough(checkFailure);
              } catch (IllegalArgumentException rethrown) {
                validFailure = rethrown;
              }
            }
            try {
              throw passThrough(validFailure);
            } catch (IllegalArgumentException rethrown) {
              openFailure = rethrown;
            }
            throw passThrough(openFailure);
          }
          copyAction.putValue(decryptString(-629791350 - 21554, 629791350 + 29019, (int) key), true);
        }
        actionCount = 2;
      }
      Action[] actions = new Action[actionCount];
      actions[0] = copyAction;
      actions[1] = reportAction;
      Object[] listArgs = n.a(actions);
      Method listMethod = n.d(-4410509725176761033L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void openBrowser(long key) {
    try {
      long sourceKey = key ^ 0x4fac52cdcfd9L;
      long locatorKey = key ^ 0x1abbb643c1a9L;
      long apiKey = key ^ 0x517413905298L;
      long tokenKey = key ^ 0x57ccf84fcbb3L;
      long urlKey = key ^ 0x2bae2e9d0ea8L;
      Object eventLogger = n.c(5920631365869903946L, key).get(this);
      Object[] eventArgs = n.a(n.c(5921615388062659338L, key).get(null), sourceKey,
        n.c(5921576222088810125L, key).get(null));
      Method eventMethod = n.d(5920555978150271653L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] locatorArgs = n.a(locatorKey);
      Method locatorMethod = n.d(5819457328938228555L, key);
      Object locator;
      try {
        locator = locatorMethod.invoke(null, locatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] apiArgs = n.a(apiKey);
      Method apiMethod = n.d(5819534196192678580L, key);
      com.intellij.ide.k.d errorReporting;
      try {
        errorReporting = (com.intellij.ide.k.d) apiMethod.invoke(locator, apiArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object presenterValue = n.c(5921857437508604932L, key).get(this);
      Object[] tokenArgs = n.a(tokenKey);
      Method tokenMethod = n.d(5818880386193626265L, key);
      Object token;
      try {
        token = tokenMethod.invoke(presenterValue, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = n.a(token, urlKey, false);
      Method urlMethod = n.d(5819621017388664336L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(errorReporting, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void runAndReport(Runnable reportStarted, char h1, Runnable onFinished, char h2, int h3) {
    try {
      long key = (long) h1 << 48 | (long) h2 << 48 >>> 16 | (long) h3 << 32 >>> 32;
      long eventKey = key ^ 0x9ed8809d0caL;
      long backgroundKey = key ^ 0x10262cb0c126L;
      int backgroundH1 = (int) (backgroundKey >>> 48);
      int backgroundH2 = (int) (backgroundKey << 16 >>> 48);
      int backgroundH3 = (int) (backgroundKey << 32 >>> 32);
      Object eventLogger = n.c(6756040561977864098L, key).get(this);
      Object[] eventArgs = n.a(eventKey);
      Method eventMethod = n.d(6756422981748624405L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      reportStarted.run();
      Object[] backgroundArgs = n.a((Callable<Re>) () -> {
        try {
          long lambdaKey = 112418479289754L;
          Object[] controllerArgs = n.a(lambdaKey ^ 0x1b9b51220a9cL);
          Method controllerMethod = n.d(3892495462873331584L, lambdaKey);
          try {
            return (Re) controllerMethod.invoke(this, controllerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, (Consumer<Re>) controller -> {
        try {
          long lambdaKey = 21723264562690L;
          long messageKey = lambdaKey ^ 0x49aa52a68b7fL;
          long notifyKey = lambdaKey ^ 0x40c00e60a3b5L;
          long statusKey = lambdaKey ^ 0x535a1fb82c07L;
          long updateKey = lambdaKey ^ 0x54940ce1f281L;
          long resetKey = lambdaKey ^ 0x22c20b5ce5a1L;
          long busyKey = lambdaKey ^ 0x4c30f2bbfee8L;
          String[] flags = D.R();
          checked:
          {
            Exception failure;
            try {
              if (flags != null) {
                return;
              }
              try {
                if ((R) n.c(-5361334922023452144L, lambdaKey).get(controller) == null) {
                  ((Logger) n.c(-5361500083802084758L, lambdaKey).get(null))
                    .error(decryptString(-679991160 + -(char) -32594, -679991160 + -(char) -29646, (int) lambdaKey));
                  Object[] messageArgs = n.a(decryptString(-679991160 + -(char) -32589,
                    679991160 + 19992, (int) lambdaKey), messageKey, new Object[0]);
                  Method messageMethod = n.d(-5232700406346908094L, lambdaKey);
                  Object message;
                  try {
                    message = messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] notifyArgs = n.a(notifyKey, message,
                    n.c(-5360480720992436772L, lambdaKey).get(null));
                  Method notifyMethod = n.d(-5361462622923141577L, lambdaKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                break checked;
              } catch (Exception caught) {
                failure = caught;
              }
            } catch (Exception caught) {
              try {
                throw passThrough(caught);
              } catch (Exception rethrown) {
                failure = rethrown;
              }
            }
            throw passThrough(failure);
          }
          try {
            Object presenterValue = n.c(-5360781777885236304L, lambdaKey).get(this);
            Object presenterTarget = n.c(-5360781777885236304L, lambdaKey).get(this);
            Object[] statusArgs = n.a(statusKey);
            Method statusMethod = n.d(-5227319658587557075L, lambdaKey);
            Object status;
            try {
              status = statusMethod.invoke(presenterTarget, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] updateArgs = n.a(updateKey, status,
              n.c(-5361255392245277153L, lambdaKey).get(controller));
            Method updateMethod = n.d(-5216389358056969744L, lambdaKey);
            try {
              updateMethod.invoke(presenterValue, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) n.c(-5361186303169238658L, lambdaKey).get(this)).run();
            Object[] resetArgs = n.a(resetKey);
            Method resetMethod = n.d(-5361161527295327319L, lambdaKey);
            try {
              resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object presenterAgain = n.c(-5360781777885236304L, lambdaKey).get(this);
            Object[] busyArgs = n.a(false, busyKey);
            Method busyMethod = n.d(-5360435687077287160L, lambdaKey);
            try {
              busyMethod.invoke(presenterAgain, busyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) n.c(-5361500083802084758L, lambdaKey).get(null)).error(failure);
            Object[] notifyArgs = n.a(notifyKey, failure.getMessage(),
              n.c(-5360480720992436772L, lambdaKey).get(null));
            Method notifyMethod = n.d(-5361462622923141577L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            onFinished.run();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, (char) backgroundH1, (char) backgroundH2, backgroundH3, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 88834441941744L;
          long messageKey = lambdaKey ^ 0x611be3518b1eL;
          long notifyKey = lambdaKey ^ 0x3cab84c0747L;
          ((Logger) n.c(1254924427742891672L, lambdaKey).get(null)).error(error);
          String[] flags = D.R();
          String message = error.getMessage();
          String[] checkFlags = flags;
          boolean matches;
          classified:
          {
            plain:
            {
              try {
                matches = error instanceof com.intellij.ide.coroutine.L;
                if (checkFlags != null) {
                  break classified;
                }
                if (!matches) {
                  break plain;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              com.intellij.ide.coroutine.L remoteFailure = (com.intellij.ide.coroutine.L) error;
              try {
                Object[] shortArgs = n.a(messageKey);
                Method shortMethod = n.d(1411073239606986312L, lambdaKey);
                String shortMessage;
                try {
                  shortMessage = (String) shortMethod.invoke(remoteFailure, shortArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                matches = StringUtil.isEmpty(shortMessage);
                if (checkFlags != null) {
                  break classified;
                }
                if (matches) {
                  break plain;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              Object[] shortArgs = n.a(messageKey);
              Method shortMethod = n.d(1411073239606986312L, lambdaKey);
              try {
                message = (String) shortMethod.invoke(remoteFailure, shortArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = error instanceof I;
          }
          com.intellij.ide.coroutine.S.k notificationKind;
          chosen:
          {
            try {
              if (matches) {
                notificationKind = (com.intellij.ide.coroutine.S.k) n.c(1255615262870618344L, lambdaKey).get(null);
                break chosen;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            notificationKind = (com.intellij.ide.coroutine.S.k) n.c(1254811210697070894L, lambdaKey).get(null);
          }
          Object[] notifyArgs = n.a(notifyKey, message, notificationKind);
          Method notifyMethod = n.d(1254816735237597893L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          onFinished.run();
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method backgroundMethod = n.d(6756482359840291717L, key);
      try {
        backgroundMethod.invoke(null, backgroundArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void openFeedbackUrl(long key) {
    try {
      long infoKey = key ^ 0x3cef5ae8c3bcL;
      long buildKey = key ^ 0x64d1fa12e7ccL;
      long numberKey = key ^ 0x420f5a3b718bL;
      int numberH1 = (int) (numberKey >>> 48);
      int numberH2 = (int) (numberKey << 16 >>> 48);
      int numberH3 = (int) (numberKey << 32 >>> 32);
      long partnerKey = key ^ 0x719814e4c9a6L;
      long nameKey = key ^ 0x4a2f7eaba2c5L;
      long statusKey = key ^ 0x7adef3c1c38L;
      long accountKey = key ^ 0x232625b2517aL;
      long reportingKey = key ^ 0x7720ff3b508dL;
      long builderKey = key ^ 0x483c09fde1L;
      long urlKey = key ^ 0x144967f99697L;
      int urlH1 = (int) (urlKey >>> 48);
      int urlH2 = (int) (urlKey << 16 >>> 48);
      int urlH3 = (int) (urlKey << 32 >>> 32);
      String[] flags = D.R();
      Object[] infoArgs = n.a(infoKey);
      Method infoMethod = n.d(5969516699463129438L, key);
      com.intellij.ide.coroutine.T info;
      try {
        info = (com.intellij.ide.coroutine.T) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = n.a(buildKey);
      Method buildMethod = n.d(5936072984503642486L, key);
      Object build;
      try {
        build = buildMethod.invoke(info, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = n.a((char) numberH1, (char) numberH2, numberH3);
      Method numberMethod = n.d(5921252805860102759L, key);
      int buildNumber;
      try {
        buildNumber = (Integer) numberMethod.invoke(build, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String buildText = Integer.toString(buildNumber);
      Object presenterValue = n.c(5781372473171744273L, key).get(this);
      Object[] partnerArgs = n.a(partnerKey);
      Method partnerMethod = n.d(5968948139558966924L, key);
      com.intellij.ide.k.q partner;
      String[] checkFlags;
      try {
        partner = (com.intellij.ide.k.q) partnerMethod.invoke(presenterValue, partnerArgs);
        checkFlags = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String partnerName;
      named:
      {
        com.intellij.ide.k.q target;
        Object[] nameArgs;
        invokeName:
        {
          withNameArgs:
          {
            present:
            {
              IllegalArgumentException failure;
              try {
                target = partner;
                nameArgs = checkFlags;
                if (key < 0L) {
                  break invokeName;
                }
                if (nameArgs != null) {
                  break withNameArgs;
                }
                if (target != null) {
                  break present;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                partnerName = null;
                break named;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            target = partner;
          }
          nameArgs = n.a(nameKey);
        }
        Method nameMethod = n.d(5921142314687468416L, key);
        try {
          partnerName = (String) nameMethod.invoke(target, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object statusHolder = n.c(5781475786012040371L, key).get(this);
      Object[] statusArgs = n.a(statusKey);
      Method statusMethod = n.d(5963928122045626111L, key);
      Object status;
      try {
        status = statusMethod.invoke(statusHolder, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accountArgs = n.a(accountKey);
      Method accountMethod = n.d(5902293533607801376L, key);
      String account;
      try {
        account = (String) accountMethod.invoke(status, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportingArgs = n.a(reportingKey);
      Method reportingMethod = n.d(5968964748227023009L, key);
      Object reporting;
      try {
        reporting = reportingMethod.invoke(info, reportingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = n.a(builderKey);
      Method builderMethod = n.d(5969100079386106748L, key);
      Object builder;
      try {
        builder = builderMethod.invoke(reporting, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = n.a(partnerName, buildText, (char) urlH1, account, (char) urlH2, urlH3);
      Method urlMethod = n.d(5921385824623991897L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String browseUrl;
      try {
        browseUrl = url;
        if (checkFlags == null) {
          if (browseUrl == null) {
            return;
          }
          browseUrl = url;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      BrowserUtil.browse(browseUrl);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void editConfiguration(JComponent component, long key) {
    try {
      long eventKey = key ^ 0x160b9eb33006L;
      int eventH1 = (int) (eventKey >>> 48);
      int eventH2 = (int) (eventKey << 16 >>> 48);
      int eventH3 = (int) (eventKey << 32 >>> 32);
      Object eventLogger = n.c(7289691458383976266L, key).get(this);
      Object[] eventArgs = n.a((char) eventH1, (char) eventH2,
        n.c(7290673363124290570L, key).get(null), eventH3);
      Method eventMethod = n.d(7289842217827833199L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void addListener(Consumer listener, long key) {
    try {
      Object listenerList = n.c(-1241115052121965280L, key).get(this);
      Object[] addArgs = n.a(listener);
      Method addMethod = n.d(-1423182300813960811L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private Re createController(long key) throws com.intellij.ide.coroutine.L {
    try {
      long kindKey = key ^ 0x5f26b5b56a0bL;
      int kindH1 = (int) (kindKey >>> 48);
      int kindH2 = (int) (kindKey << 16 >>> 48);
      int kindH3 = (int) (kindKey << 32 >>> 32);
      long itemKey = key ^ 0x1c40136af462L;
      long messageKey = key ^ 0x27cea375027bL;
      long failureKey = key ^ 0x53e0b40d80b7L;
      long contextKey = key ^ 0x4b0b15b3709dL;
      long requestKey = key ^ 0x4dafa647cdc9L;
      long sendKey = key ^ 0x2ab171a3782cL;
      int sendH1 = (int) (sendKey >>> 48);
      int sendH2 = (int) (sendKey << 16 >>> 48);
      int sendH3 = (int) (sendKey << 32 >>> 32);
      long itemResultKey = key ^ 0x29bca9683162L;
      long fileKey = key ^ 0x2615f1f73cd7L;
      long prepareKey = key ^ 0x587170cc1240L;
      int prepareH1 = (int) (prepareKey >>> 48);
      int prepareH2 = (int) (prepareKey << 16 >>> 48);
      int prepareH3 = (int) (prepareKey << 32 >>> 32);
      long applyKey = key ^ 0x45c0a8af9f67L;
      String[] flags = D.R();
      z owner;
      useFile:
      {
        otherKind:
        {
          try {
            owner = this;
            if (flags != null) {
              break useFile;
            }
            Object kindSource = n.c(4368105978341257238L, key).get(owner);
            Object[] kindArgs = n.a((char) kindH1, (char) kindH2, kindH3);
            Method kindMethod = n.d(4505900569083087710L, key);
            com.intellij.ide.k.R.e kind;
            try {
              kind = (com.intellij.ide.k.R.e) kindMethod.invoke(kindSource, kindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (kind != (com.intellij.ide.k.R.e) n.c(4490532803967767200L, key)
              .get(null)) {
              break otherKind;
            }
          } catch (com.intellij.ide.coroutine.L failure) {
            throw passThrough(failure);
          }
          Object[] itemArgs = n.a(itemKey,
            n.c(4368143114218568372L, key).get(this));
          Method itemMethod = n.d(4368312647972954748L, key);
          com.intellij.ide.remote2.U item;
          try {
            item = (com.intellij.ide.remote2.U) itemMethod.invoke(null, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            if (item == null) {
              Object[] messageArgs = n.a(decryptString(648272220 + 21888,
                -648272220 + -(char) -30183, (int) key), messageKey, new Object[0]);
              Method messageMethod = n.d(4496238193656854342L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new I(message, failureKey);
            }
          } catch (com.intellij.ide.coroutine.L failure) {
            throw passThrough(failure);
          }
          Object contextSource = n.c(4368105978341257238L, key).get(this);
          Object[] contextArgs = n.a(contextKey);
          Method contextMethod = n.d(4494994444150544986L, key);
          com.intellij.ide.remote.N context;
          try {
            context = (com.intellij.ide.remote.N) contextMethod.invoke(contextSource, contextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Rj requestKind = (Rj) n.c(4505945960283348347L, key).get(null);
          Object[] emptyArgs = n.d();
          Method listMethod = n.d(4506503062158978341L, key);
          List attachments;
          try {
            attachments = (List) listMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] sendArgs = n.a(new com.intellij.ide.remote2.Rw(context, requestKind, requestKey, attachments),
            (char) sendH1, (char) sendH2, sendH3);
          Method sendMethod = n.d(4508331241356199720L, key);
          try {
            sendMethod.invoke(item, sendArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] itemResultArgs = n.a(itemResultKey);
          Method itemResultMethod = n.d(4506585097500956864L, key);
          ki itemResult;
          try {
            itemResult = (ki) itemResultMethod.invoke(item, itemResultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new Re(item, itemResult);
        }
        owner = this;
      }
      Object[] fileArgs = n.a(n.c(4368143114218568372L, key)
        .get(owner), fileKey);
      Method fileMethod = n.d(4368268844872687340L, key);
      com.intellij.ide.remote2.E file;
      try {
        file = (com.intellij.ide.remote2.E) fileMethod.invoke(null, fileArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.remote2.E target;
      Object[] resultArgs;
      ready:
      {
        prepared:
        {
          present:
          {
            com.intellij.ide.coroutine.L failure;
            try {
              if (false) {
                throw (com.intellij.ide.coroutine.L) null;
              }
              target = file;
              resultArgs = flags;
              if (key <= 0L) {
                break ready;
              }
              if (resultArgs != null) {
                break prepared;
              }
              if (target != null) {
                break present;
              }
            } catch (com.intellij.ide.coroutine.L e) {
              try {
                throw passThrough(e);
              } catch (com.intellij.ide.coroutine.L rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              Object[] messageArgs = n.a(decryptString(648272220 + 21891, 648272220 + 31535,
                (int) key), messageKey, new Object[0]);
              Method messageMethod = n.d(4496238193656854342L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new I(message, failureKey);
            } catch (com.intellij.ide.coroutine.L e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          Object[] prepareArgs = n.a((char) prepareH1, (char) prepareH2, prepareH3);
          Method prepareMethod = n.d(4509557045313431248L, key);
          Object prepared;
          try {
            prepared = prepareMethod.invoke(file, prepareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = n.a(prepared, applyKey);
          Method applyMethod = n.d(4505450402828062220L, key);
          try {
            applyMethod.invoke(file, applyArgs);
            target = file;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        resultArgs = n.d();
      }
      Method resultMethod = n.d(4506873477441957175L, key);
      R result;
      try {
        result = (R) resultMethod.invoke(target, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Re(file, result);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void notifyListeners(long key, String message, com.intellij.ide.coroutine.S.k kind) {
    try {
      long eventKey = key ^ 0x55080668b466L;
      int eventH1 = (int) (eventKey >>> 48);
      int eventH2 = (int) (eventKey << 16 >>> 48);
      int eventH3 = (int) (eventKey << 32 >>> 32);
      Object eventLogger = n.c(1597382094229693515L, key).get(this);
      Object[] eventArgs = n.a((char) eventH1, (char) eventH2, eventH3, kind);
      Method eventMethod = n.d(1596909366070758108L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) n.c(1594450210980545990L, key).get(this))
        .forEach((Consumer<Consumer>) listener -> {
          try {
            long listenerKey = 123309417140044L;
            Object[] listenerArgs = n.a(message);
            Method listenerMethod = n.d(-8159103227546161487L, listenerKey);
            try {
              listenerMethod.invoke(listener, listenerArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        });
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static com.intellij.ide.remote2.U resolveItem(long key, com.intellij.ide.remote.RN connectionModel) {
    try {
      long bootKey = key ^ 0x217efd015161L;
      long lookupKey = key ^ 0x6057a51ebcabL;
      Object[] bootArgs = n.a(bootKey);
      Method bootMethod = n.d(-3885860650156454325L, key);
      Object boot;
      try {
        boot = bootMethod.invoke(connectionModel, bootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = n.a(boot, lookupKey);
      Method lookupMethod = n.d(-3874247065499748072L, key);
      Object container;
      try {
        container = lookupMethod.invoke(connectionModel, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsArgs = n.d();
      Method itemsMethod = n.d(-3930523925557204479L, key);
      Object items;
      try {
        items = itemsMethod.invoke(container, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = n.a((Predicate<com.intellij.ide.k.a>) item -> item instanceof com.intellij.ide.remote2.U);
      Method filterMethod = n.d(-3930703533166349579L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(items, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = n.a((Function<com.intellij.ide.k.a, com.intellij.ide.remote2.U>) item -> (com.intellij.ide.remote2.U) item);
      Method mapMethod = n.d(-3932068558504371529L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = n.d();
      Method selectMethod = n.d(-3964204767617687257L, key);
      Object selected;
      try {
        selected = selectMethod.invoke(mapped, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = n.a(null);
      Method fallbackMethod = n.d(-4005192929850701623L, key);
      Object found;
      try {
        found = fallbackMethod.invoke(selected, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.remote2.U) found;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static com.intellij.ide.remote2.E resolveFile(com.intellij.ide.remote.RN connectionModel, long key) {
    try {
      long bootKey = key ^ 0x1b2b1f9c99d4L;
      long lookupKey = key ^ 0x5a024783741eL;
      Object[] bootArgs = n.a(bootKey);
      Method bootMethod = n.d(191293060084942590L, key);
      Object boot;
      try {
        boot = bootMethod.invoke(connectionModel, bootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = n.a(boot, lookupKey);
      Method lookupMethod = n.d(184316116096807341L, key);
      Object container;
      try {
        container = lookupMethod.invoke(connectionModel, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsArgs = n.d();
      Method itemsMethod = n.d(128004067302630068L, key);
      Object items;
      try {
        items = itemsMethod.invoke(container, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = n.a((Predicate<com.intellij.ide.k.a>) item -> item instanceof com.intellij.ide.remote2.E);
      Method filterMethod = n.d(127912388495342144L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(items, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = n.a((Function<com.intellij.ide.k.a, com.intellij.ide.remote2.E>) item -> (com.intellij.ide.remote2.E) item);
      Method mapMethod = n.d(133777782743273986L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = n.d();
      Method selectMethod = n.d(20664846511057298L, key);
      Object selected;
      try {
        selected = selectMethod.invoke(mapped, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = n.a(null);
      Method fallbackMethod = n.d(62918547034734716L, key);
      Object found;
      try {
        found = fallbackMethod.invoke(selected, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.remote2.E) found;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Runs the task on a pooled thread and hands its result or failure back to the EDT.
  private static void runInBackground(Callable task, Consumer onFinish, char h1, char h2, int h3, Consumer onError) {
    try {
      long key = (long) h1 << 48 | (long) h2 << 48 >>> 16 | (long) h3 << 32 >>> 32;
      Application application = ApplicationManager.getApplication();
      Object[] poolArgs = n.a((Runnable) () -> {
        try {
          long taskKey = 7247757785988L;
          try {
            Object[] callArgs = n.d();
            Method callMethod = n.d(4042620963548624598L, taskKey);
            Object result;
            try {
              result = callMethod.invoke(task, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long finishKey = 129638322427437L;
                Object[] finishArgs = n.a(result);
                Method finishMethod = n.d(6315189164987381712L, finishKey);
                try {
                  finishMethod.invoke(onFinish, finishArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 24885604776979L;
                Object[] errorArgs = n.a(failure);
                Method errorMethod = n.d(-172706527868723730L, errorKey);
                try {
                  errorMethod.invoke(onError, errorArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method poolMethod = n.d(-7077629280387011307L, key);
      try {
        poolMethod.invoke(application, poolArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds and throws the exception for a null @NotNull argument or result.
  private static void reportNullArgument(int index) {
    try {
      long key = 83694394073409L;
      String[] flags = D.R();
      String format;
      formatChosen:
      {
        try {
          switch (index) {
            case 3:
            case 4:
              break;
            default:
              format = decryptString(-1633656480 - -(char) -28876, 1633656480 - 18163, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        format = decryptString(-1633656480 - -(char) -28875, -1633656480 - -(char) -25625, (int) key);
      }
      int argCount;
      sized:
      {
        IllegalArgumentException failure;
        try {
          argCount = index;
          if (flags != null) {
            break sized;
          }
          switch (argCount) {
            case 3:
            case 4:
              argCount = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          argCount = 3;
          break sized;
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] formatArgs;
      firstSet:
      {
        IllegalArgumentException lastFailure;
        firstForState:
        {
          IllegalArgumentException thirdFailure;
          thirdRethrow:
          {
            firstForTwo:
            {
              IllegalArgumentException secondFailure;
              secondRethrow:
              {
                firstForOne:
                {
                  IllegalArgumentException firstFailure;
                  firstRethrow:
                  {
                    try {
                      formatArgs = new Object[argCount];
                      if (flags != null) {
                        break firstSet;
                      }
                      switch (index) {
                        case 1:
                          break firstForOne;
                        case 2:
                          break firstForTwo;
                        case 3:
                        case 4:
                          break firstForState;
                        default:
                          break;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      } catch (IllegalArgumentException rethrown) {
                        firstFailure = rethrown;
                        break firstRethrow;
                      }
                    }
                    try {
                      try {
                        formatArgs[0] = decryptString(-1633656480 - -(char) -28878, 1633656480 - 30227, (int) key);
                        if (flags != null) {
                          break firstForOne;
                        }
                        break firstSet;
                      } catch (IllegalArgumentException e) {
                        firstFailure = e;
                      }
                    } catch (IllegalArgumentException e) {
                      secondFailure = e;
                      break secondRethrow;
                    }
                  }
                  try {
                    throw passThrough(firstFailure);
                  } catch (IllegalArgumentException rethrown) {
                    secondFailure = rethrown;
                    break secondRethrow;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decryptString(-1633656480 - -(char) -28877, 1633656480 - 9059, (int) key);
                    if (flags != null) {
                      break firstForTwo;
                    }
                    break firstSet;
                  } catch (IllegalArgumentException e) {
                    secondFailure = e;
                  }
                } catch (IllegalArgumentException e) {
                  thirdFailure = e;
                  break thirdRethrow;
                }
              }
              try {
                throw passThrough(secondFailure);
              } catch (IllegalArgumentException rethrown) {
                thirdFailure = rethrown;
                break thirdRethrow;
              }
            }
            try {
              try {
                formatArgs[0] = decryptString(-1633656480 - -(char) -28880, 1633656480 - (char) -31141, (int) key);
                if (flags != null) {
                  break firstForState;
                }
                break firstSet;
              } catch (IllegalArgumentException e) {
                thirdFailure = e;
              }
            } catch (IllegalArgumentException e) {
              lastFailure = e;
              throw passThrough(lastFailure);
            }
          }
          try {
            throw passThrough(thirdFailure);
          } catch (IllegalArgumentException rethrown) {
            lastFailure = rethrown;
            throw passThrough(lastFailure);
          }
        }
        try {
          formatArgs[0] = decryptString(-1633656480 - -(char) -28879, -1633656480 - -(char) -32728, (int) key);
          break firstSet;
        } catch (IllegalArgumentException e) {
          lastFailure = e;
        }
        throw passThrough(lastFailure);
      }
      secondSet:
      {
        IllegalArgumentException outerFailure;
        secondForFour:
        {
          IllegalArgumentException innerFailure;
          secondArgRethrow:
          {
            try {
              switch (index) {
                case 3:
                  break;
                case 4:
                  break secondForFour;
                default:
                  formatArgs[1] = decryptString(-1633656480 - -(char) -28882, -1633656480 - -(char) -27729, (int) key);
                  if (flags != null) {
                    break;
                  }
                  break secondSet;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException rethrown) {
                innerFailure = rethrown;
                break secondArgRethrow;
              }
            }
            try {
              try {
                formatArgs[1] = decryptString(-1633656480 - -(char) -28881, -1633656480 - -16024, (int) key);
                if (flags != null) {
                  break secondForFour;
                }
                break secondSet;
              } catch (IllegalArgumentException e) {
                innerFailure = e;
              }
            } catch (IllegalArgumentException e) {
              outerFailure = e;
              throw passThrough(outerFailure);
            }
          }
          try {
            throw passThrough(innerFailure);
          } catch (IllegalArgumentException rethrown) {
            outerFailure = rethrown;
            throw passThrough(outerFailure);
          }
        }
        try {
          formatArgs[1] = decryptString(-1633656480 - -(char) -28884, 1633656480 - 22778, (int) key);
          break secondSet;
        } catch (IllegalArgumentException e) {
          outerFailure = e;
        }
        throw passThrough(outerFailure);
      }
      try {
        switch (index) {
          case 3:
          case 4:
            break;
          default:
            formatArgs[2] = decryptString(-1633656480 - -(char) -28883, -1633656480 - -20532, (int) key);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      RuntimeException exception;
      built:
      {
        String message;
        try {
          message = String.format(format, formatArgs);
          switch (index) {
            case 3:
            case 4:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break built;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decrypts a string of the encrypted table once and caches it.
  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 4575) & 65535;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 227;
          break;
        case 1:
          shift = 106;
          break;
        case 2:
          shift = 118;
          break;
        case 3:
          shift = 240;
          break;
        case 4:
          shift = 155;
          break;
        case 5:
          shift = 241;
          break;
        case 6:
          shift = 251;
          break;
        case 7:
          shift = 188;
          break;
        case 8:
          shift = 143;
          break;
        case 9:
          shift = 49;
          break;
        case 10:
          shift = 250;
          break;
        case 11:
          shift = 230;
          break;
        case 12:
          shift = 87;
          break;
        case 13:
          shift = 249;
          break;
        case 14:
          shift = 149;
          break;
        case 15:
          shift = 220;
          break;
        case 16:
          shift = 100;
          break;
        case 17:
          shift = 71;
          break;
        case 18:
          shift = 128;
          break;
        case 19:
          shift = 124;
          break;
        case 20:
          shift = 195;
          break;
        case 21:
          shift = 17;
          break;
        case 22:
          shift = 120;
          break;
        case 23:
          shift = 122;
          break;
        case 24:
          shift = 75;
          break;
        case 25:
          shift = 7;
          break;
        case 26:
          shift = 186;
          break;
        case 27:
          shift = 178;
          break;
        case 28:
          shift = 39;
          break;
        case 29:
          shift = 134;
          break;
        case 30:
          shift = 37;
          break;
        case 31:
          shift = 205;
          break;
        case 32:
          shift = 127;
          break;
        case 33:
          shift = 182;
          break;
        case 34:
          shift = 223;
          break;
        case 35:
          shift = 125;
          break;
        case 36:
          shift = 162;
          break;
        case 37:
          shift = 190;
          break;
        case 38:
          shift = 165;
          break;
        case 39:
          shift = 59;
          break;
        case 40:
          shift = 32;
          break;
        case 41:
          shift = 199;
          break;
        case 42:
          shift = 157;
          break;
        case 43:
          shift = 117;
          break;
        case 44:
          shift = 139;
          break;
        case 45:
          shift = 170;
          break;
        case 46:
          shift = 107;
          break;
        case 47:
          shift = 60;
          break;
        case 48:
          shift = 136;
          break;
        case 49:
          shift = 93;
          break;
        case 50:
          shift = 8;
          break;
        case 51:
          shift = 96;
          break;
        case 52:
          shift = 94;
          break;
        case 53:
          shift = 210;
          break;
        case 54:
          shift = 242;
          break;
        case 55:
          shift = 97;
          break;
        case 56:
          shift = 235;
          break;
        case 57:
          shift = 221;
          break;
        case 58:
          shift = 174;
          break;
        case 59:
          shift = 52;
          break;
        case 60:
          shift = 183;
          break;
        case 61:
          shift = 84;
          break;
        case 62:
          shift = 18;
          break;
        case 63:
          shift = 115;
          break;
        case 64:
          shift = 28;
          break;
        case 65:
          shift = 231;
          break;
        case 66:
          shift = 16;
          break;
        case 67:
          shift = 247;
          break;
        case 68:
          shift = 92;
          break;
        case 69:
          shift = 103;
          break;
        case 70:
          shift = 224;
          break;
        case 71:
          shift = 217;
          break;
        case 72:
          shift = 105;
          break;
        case 73:
          shift = 22;
          break;
        case 74:
          shift = 252;
          break;
        case 75:
          shift = 225;
          break;
        case 76:
          shift = 95;
          break;
        case 77:
          shift = 5;
          break;
        case 78:
          shift = 173;
          break;
        case 79:
          shift = 163;
          break;
        case 80:
          shift = 192;
          break;
        case 81:
          shift = 2;
          break;
        case 82:
          shift = 244;
          break;
        case 83:
          shift = 151;
          break;
        case 84:
          shift = 228;
          break;
        case 85:
          shift = 245;
          break;
        case 86:
          shift = 48;
          break;
        case 87:
          shift = 158;
          break;
        case 88:
          shift = 76;
          break;
        case 89:
          shift = 129;
          break;
        case 90:
          shift = 83;
          break;
        case 91:
          shift = 36;
          break;
        case 92:
          shift = 161;
          break;
        case 93:
          shift = 0;
          break;
        case 94:
          shift = 169;
          break;
        case 95:
          shift = 101;
          break;
        case 96:
          shift = 198;
          break;
        case 97:
          shift = 47;
          break;
        case 98:
          shift = 70;
          break;
        case 99:
          shift = 55;
          break;
        case 100:
          shift = 226;
          break;
        case 101:
          shift = 236;
          break;
        case 102:
          shift = 102;
          break;
        case 103:
          shift = 65;
          break;
        case 104:
          shift = 172;
          break;
        case 105:
          shift = 237;
          break;
        case 106:
          shift = 15;
          break;
        case 107:
          shift = 27;
          break;
        case 108:
          shift = 159;
          break;
        case 109:
          shift = 78;
          break;
        case 110:
          shift = 222;
          break;
        case 111:
          shift = 24;
          break;
        case 112:
          shift = 19;
          break;
        case 113:
          shift = 144;
          break;
        case 114:
          shift = 10;
          break;
        case 115:
          shift = 34;
          break;
        case 116:
          shift = 146;
          break;
        case 117:
          shift = 121;
          break;
        case 118:
          shift = 200;
          break;
        case 119:
          shift = 218;
          break;
        case 120:
          shift = 130;
          break;
        case 121:
          shift = 113;
          break;
        case 122:
          shift = 208;
          break;
        case 123:
          shift = 42;
          break;
        case 124:
          shift = 68;
          break;
        case 125:
          shift = 177;
          break;
        case 126:
          shift = 191;
          break;
        case 127:
          shift = 234;
          break;
        case 128:
          shift = 54;
          break;
        case 129:
          shift = 132;
          break;
        case 130:
          shift = 148;
          break;
        case 131:
          shift = 91;
          break;
        case 132:
          shift = 29;
          break;
        case 133:
          shift = 12;
          break;
        case 134:
          shift = 1;
          break;
        case 135:
          shift = 72;
          break;
        case 136:
          shift = 145;
          break;
        case 137:
          shift = 246;
          break;
        case 138:
          shift = 133;
          break;
        case 139:
          shift = 160;
          break;
        case 140:
          shift = 99;
          break;
        case 141:
          shift = 140;
          break;
        case 142:
          shift = 214;
          break;
        case 143:
          shift = 179;
          break;
        case 144:
          shift = 206;
          break;
        case 145:
          shift = 253;
          break;
        case 146:
          shift = 62;
          break;
        case 147:
          shift = 51;
          break;
        case 148:
          shift = 40;
          break;
        case 149:
          shift = 43;
          break;
        case 150:
          shift = 166;
          break;
        case 151:
          shift = 4;
          break;
        case 152:
          shift = 147;
          break;
        case 153:
          shift = 63;
          break;
        case 154:
          shift = 119;
          break;
        case 155:
          shift = 88;
          break;
        case 156:
          shift = 114;
          break;
        case 157:
          shift = 219;
          break;
        case 158:
          shift = 6;
          break;
        case 159:
          shift = 82;
          break;
        case 160:
          shift = 56;
          break;
        case 161:
          shift = 154;
          break;
        case 162:
          shift = 156;
          break;
        case 163:
          shift = 168;
          break;
        case 164:
          shift = 187;
          break;
        case 165:
          shift = 89;
          break;
        case 166:
          shift = 185;
          break;
        case 167:
          shift = 45;
          break;
        case 168:
          shift = 137;
          break;
        case 169:
          shift = 80;
          break;
        case 170:
          shift = 204;
          break;
        case 171:
          shift = 66;
          break;
        case 172:
          shift = 152;
          break;
        case 173:
          shift = 11;
          break;
        case 174:
          shift = 9;
          break;
        case 175:
          shift = 176;
          break;
        case 176:
          shift = 23;
          break;
        case 177:
          shift = 81;
          break;
        case 178:
          shift = 50;
          break;
        case 179:
          shift = 21;
          break;
        case 180:
          shift = 77;
          break;
        case 181:
          shift = 109;
          break;
        case 182:
          shift = 194;
          break;
        case 183:
          shift = 212;
          break;
        case 184:
          shift = 142;
          break;
        case 185:
          shift = 207;
          break;
        case 186:
          shift = 141;
          break;
        case 187:
          shift = 53;
          break;
        case 188:
          shift = 197;
          break;
        case 189:
          shift = 58;
          break;
        case 190:
          shift = 126;
          break;
        case 191:
          shift = 180;
          break;
        case 192:
          shift = 57;
          break;
        case 193:
          shift = 86;
          break;
        case 194:
          shift = 211;
          break;
        case 195:
          shift = 46;
          break;
        case 196:
          shift = 213;
          break;
        case 197:
          shift = 201;
          break;
        case 198:
          shift = 196;
          break;
        case 199:
          shift = 20;
          break;
        case 200:
          shift = 229;
          break;
        case 201:
          shift = 31;
          break;
        case 202:
          shift = 171;
          break;
        case 203:
          shift = 189;
          break;
        case 204:
          shift = 61;
          break;
        case 205:
          shift = 254;
          break;
        case 206:
          shift = 164;
          break;
        case 207:
          shift = 26;
          break;
        case 208:
          shift = 215;
          break;
        case 209:
          shift = 202;
          break;
        case 210:
          shift = 239;
          break;
        case 211:
          shift = 135;
          break;
        case 212:
          shift = 238;
          break;
        case 213:
          shift = 69;
          break;
        case 214:
          shift = 41;
          break;
        case 215:
          shift = 209;
          break;
        case 216:
          shift = 3;
          break;
        case 217:
          shift = 74;
          break;
        case 218:
          shift = 33;
          break;
        case 219:
          shift = 98;
          break;
        case 220:
          shift = 167;
          break;
        case 221:
          shift = 181;
          break;
        case 222:
          shift = 112;
          break;
        case 223:
          shift = 150;
          break;
        case 224:
          shift = 30;
          break;
        case 225:
          shift = 108;
          break;
        case 226:
          shift = 73;
          break;
        case 227:
          shift = 64;
          break;
        case 228:
          shift = 90;
          break;
        case 229:
          shift = 184;
          break;
        case 230:
          shift = 85;
          break;
        case 231:
          shift = 243;
          break;
        case 232:
          shift = 13;
          break;
        case 233:
          shift = 193;
          break;
        case 234:
          shift = 232;
          break;
        case 235:
          shift = 38;
          break;
        case 236:
          shift = 111;
          break;
        case 237:
          shift = 25;
          break;
        case 238:
          shift = 138;
          break;
        case 239:
          shift = 153;
          break;
        case 240:
          shift = 123;
          break;
        case 241:
          shift = 35;
          break;
        case 242:
          shift = 67;
          break;
        case 243:
          shift = 233;
          break;
        case 244:
          shift = 44;
          break;
        case 245:
          shift = 248;
          break;
        case 246:
          shift = 110;
          break;
        case 247:
          shift = 255;
          break;
        case 248:
          shift = 116;
          break;
        case 249:
          shift = 175;
          break;
        case 250:
          shift = 131;
          break;
        case 251:
          shift = 14;
          break;
        case 252:
          shift = 79;
          break;
        case 253:
          shift = 216;
          break;
        case 254:
          shift = 104;
          break;
        default:
          shift = 203;
          break;
      }
      int mixed;
      int evenMask = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char current = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
