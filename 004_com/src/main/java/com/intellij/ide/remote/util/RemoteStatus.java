package com.intellij.ide.remote.util;

import com.intellij.client.settings.NotificationSettings;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.NotificationData;
import com.intellij.ide.remote.model.NotificationLevel;
import com.intellij.ide.remote.model.NotificationLink;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.common.ref.Container;

public final class RemoteStatus {
  public static void applyFocusTraversalKeys(JTextArea textArea, long key) {
    try {
      Object[] args = ReflectionAccess.args(KeyStroke.getKeyStroke(decodeString(170128860 + 28011, -170128860 - 9239, (int)key)));
      Method d = ReflectionAccess.method(-7896800641566600569L, key);
      Set<AWTKeyStroke> keys1;
      try {
        keys1 = (Set<AWTKeyStroke>)d.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys1);

      Object[] args1 = ReflectionAccess.args(KeyStroke.getKeyStroke(decodeString(170128860 + 28010, -170128860 - 14914, (int)key)));
      Method d1 = ReflectionAccess.method(-7896800641566600569L, key);
      Set<AWTKeyStroke> keys2;
      try {
        keys2 = (Set<AWTKeyStroke>)d1.invoke(null, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys2);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, long key,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType notificationType) {
    try {
      long parseKey = key ^ 0x332491ea6fe3L;
      long publishKey = key ^ 0x5c4b20e42b0aL;
      long levelKey = key ^ 0x686ac8d8353eL;
      int levelKeyHigh = (int)(levelKey >>> 48);
      int levelKeyMid = (int)(levelKey << 16 >>> 48);
      int levelKeyLow = (int)(levelKey << 32 >>> 32);
      long titleKey = key ^ 0x392b60f1497L;
      long contentKey = key ^ 0x512fce77785bL;
      long typeKey = key ^ 0x75ba47770775L;
      int typeKeyHigh = (int)(typeKey >>> 48);
      int typeKeyMid = (int)(typeKey << 16 >>> 48);
      int typeKeyLow = (int)(typeKey << 32 >>> 32);
      int flag = getState();

      Object[] args = ReflectionAccess.args(parseKey, title, content);
      Method m = ReflectionAccess.method(-304595831546893400L, key);
      NotificationData notificationData;
      try {
        notificationData = (NotificationData)m.invoke(null, args);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      int levelSelector = flag;
      if (key > 0L) {
        if (flag != 0 && notificationData == null) {
          // content is not a structured notification: show it as plain text
          Object[] plainArgs = ReflectionAccess.args(title, content, notificationType,
                                                     (Function<Notification, Notification>)(n -> n), publishKey);
          Method m1 = ReflectionAccess.method(-289597777449712795L, key);
          try {
            m1.invoke(null, plainArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          return;
        }
        levelSelector = (char)levelKeyHigh;
      }

      Object[] levelArgs = ReflectionAccess.args((char)levelSelector, (char)levelKeyMid, levelKeyLow);
      Method levelMethod = ReflectionAccess.method(-289374524533295290L, key);
      NotificationLevel level;
      try {
        level = (NotificationLevel)levelMethod.invoke(notificationData, levelArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      Object[] titleArgs = ReflectionAccess.args(titleKey);
      Method titleMethod = ReflectionAccess.method(-289482139069199601L, key);
      String notificationTitle;
      try {
        notificationTitle = (String)titleMethod.invoke(notificationData, titleArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      Object[] contentArgs = ReflectionAccess.args(contentKey);
      Method contentMethod = ReflectionAccess.method(-289819864130798200L, key);
      String notificationContent;
      try {
        notificationContent = (String)contentMethod.invoke(notificationData, contentArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      NotificationType type;
      if (key > 0L && flag != 0 && level == null) {
        type = notificationType;
      } else {
        int typeSelector = key > 0L ? (char)typeKeyHigh : flag;
        Object[] typeArgs = ReflectionAccess.args((char)typeSelector, (char)typeKeyMid, typeKeyLow);
        Method typeMethod = ReflectionAccess.method(-289865623064340003L, key);
        try {
          type = (NotificationType)typeMethod.invoke(level, typeArgs);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
      }

      Object[] publishArgs = ReflectionAccess.args(notificationTitle, notificationContent, type,
                                                   (Function<Notification, Notification>)notification -> {
        try {
          long linksKey = 93431444472014L;
          long linksSelector = linksKey ^ 0x76a510eb053aL;
          int linksHigh = (int)(linksSelector >>> 48);
          int linksMid = (int)(linksSelector << 16 >>> 48);
          int linksLow = (int)(linksSelector << 32 >>> 32);
          long actionKey = linksKey ^ 0x3dcbdb64ef35L;
          int mode = getState();

          Object[] linksArgs = ReflectionAccess.args((char)linksHigh, (char)linksMid, linksLow);
          Method linksMethod = ReflectionAccess.method(185533352053419803L, linksKey);
          Object links;
          try {
            links = linksMethod.invoke(notificationData, linksArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          Object[] iteratorArgs = ReflectionAccess.noArgs();
          Method iteratorMethod = ReflectionAccess.method(113499097311846672L, linksKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(links, iteratorArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionAccess.noArgs();
            Method hasNextMethod = ReflectionAccess.method(113372779809298683L, linksKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            if (!hasNext) break;
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method nextMethod = ReflectionAccess.method(113340684265094644L, linksKey);
            NotificationLink link;
            try {
              link = (NotificationLink)nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            Object[] actionArgs = ReflectionAccess.args(actionKey);
            Method actionMethod = ReflectionAccess.method(185703615873735921L, linksKey);
            NotificationAction action;
            try {
              action = (NotificationAction)actionMethod.invoke(link, actionArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (mode == 0) return result;
          }
          return notification;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, publishKey);
      Method m2 = ReflectionAccess.method(-289597777449712795L, key);
      try {
        m2.invoke(null, publishArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static NotificationData parseNotificationData(long key, @NlsContexts.NotificationTitle String displayTitle, String xml) {
    final int mode = checkMode();
    try {
      final Element element = JDOMUtil.load(xml);
      if (decodeString(1392225540 + (char)-18352, 1392225540 + (char)-18812, (int)key).equals(element.getName())) {
        final Namespace namespace = element.getNamespace();
        final String id = element.getChildText(decodeString(1392225540 + (char)-18351, 1392225540 + (char)-24113, (int)key), namespace);
        String title = id;
        if (mode == 0) {
          if (title == null) return null;
          title = element.getChildText(decodeString(1392225540 + (char)-18354, 1392225540 + (char)-16901, (int)key), namespace);
        }
        final String typeText = element.getChildText(decodeString(1392225540 + (char)-18353, -1392225540 - 30184, (int)key), namespace);

        NotificationLevel level;
        resolved:
        {
          int matched = decodeString(1392225540 + (char)-18356, 1392225540 + (char)-18530, (int)key).equals(typeText) ? 1 : 0;
          if (key >= 0L && mode == 0) {
            if (matched != 0) {
              level = (NotificationLevel)ReflectionAccess.field(-7774536038653175964L, key).get(null);
              if (key > 0L) break resolved;
              matched = 0;
            } else {
              matched = decodeString(1392225540 + (char)-18355, -1392225540 + -(char)-31000, (int)key).equals(typeText) ? 1 : 0;
            }
          }
          if (mode == 0) {
            if (matched == 0) {
              matched = decodeString(1392225540 + (char)-18342, 1392225540 + 24627, (int)key).equals(typeText) ? 1 : 0;
            } else {
              level = (NotificationLevel)ReflectionAccess.field(-7774700701316310536L, key).get(null);
              if (key >= 0L) break resolved;
              matched = 0;
            }
          }
          if (matched != 0) {
            level = (NotificationLevel)ReflectionAccess.field(-7774642380988384442L, key).get(null);
            if (mode == 0) break resolved;
          }
          level = null;
        }

        final Element child = element.getChild(decodeString(1392225540 + (char)-18341, 1392225540 + (char)-22384, (int)key), namespace);
        List links;
        collected:
        {
          if (key <= 0L) {
            links = (List)child;
            break collected;
          }
          if (child != null) {
            links = new ArrayList<>();
            List children = child.getChildren(decodeString(1392225540 + (char)-18344, 1392225540 + 32640, (int)key), namespace);
            Object[] iteratorArgs = ReflectionAccess.noArgs();
            Method iteratorMethod = ReflectionAccess.method(-7555793808490363866L, key);
            Iterator iterator;
            try {
              iterator = (Iterator)iteratorMethod.invoke(children, iteratorArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            do {
              Object[] hasNextArgs = ReflectionAccess.noArgs();
              Method hasNextMethod = ReflectionAccess.method(-7558508992025604493L, key);
              boolean hasNext;
              try {
                hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException iex) {
                throw iex.getTargetException();
              }
              if (!hasNext) break;

              Object[] nextArgs = ReflectionAccess.noArgs();
              Method nextMethod = ReflectionAccess.method(-7558547401675052164L, key);
              Element linkElement;
              try {
                linkElement = (Element)nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException iex) {
                throw iex.getTargetException();
              }
              final String linkContent = linkElement.getChildText(decodeString(1392225540 + (char)-18343, 1392225540 + 24450, (int)key), namespace);
              if (mode != 0) break collected;
              if (linkContent == null) continue;
              final String linkUrl = linkElement.getChildText(decodeString(1392225540 + (char)-18346, -1392225540 + -(char)-31490, (int)key), namespace);
              if (linkUrl != null) {
                Object[] addArgs = ReflectionAccess.args(new NameValue(linkContent, linkUrl));
                Method addMethod = ReflectionAccess.method(-7554556099389349246L, key);
                try {
                  addMethod.invoke(links, addArgs);
                } catch (InvocationTargetException iex) {
                  throw iex.getTargetException();
                }
              }
            } while (mode == 0);
            if (mode == 0) break collected;
          }
          Object[] emptyArgs = ReflectionAccess.noArgs();
          Method emptyMethod = ReflectionAccess.method(-7509059569871125403L, key);
          try {
            links = (List)emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
        }
        return new ParsedNotificationData(level, title, displayTitle, id, links);
      }
      return null;
    } catch (Throwable ignored) {
      return null;
    }
  }

  public static void processRemoteNotification(long key, NotificationSettings settings, NotificationData data) {
    try {
      long settingsKey = key ^ 0x6b0bebd0da6bL;
      long countKey = key ^ 0x2c0c816526d6L;
      long titleKey = key ^ 0x70d76f43e878L;
      long contentKey = key ^ 0x226a173b84b4L;
      long levelKey = key ^ 0x1b2f1194c9d1L;
      int levelKeyHigh = (int)(levelKey >>> 48);
      int levelKeyMid = (int)(levelKey << 16 >>> 48);
      int levelKeyLow = (int)(levelKey << 32 >>> 32);
      long typeKey = key ^ 0x6ff9e3bfb9aL;
      int typeKeyHigh = (int)(typeKey >>> 48);
      int typeKeyMid = (int)(typeKey << 16 >>> 48);
      int typeKeyLow = (int)(typeKey << 32 >>> 32);
      long publishKey = key ^ 0x2f0ef9a8d7e5L;
      int flag = getState();
      Object title = data;
      boolean fetchTitle = true;

      showDialog:
      {
        Object[] args = ReflectionAccess.args(settingsKey);
        Method method = ReflectionAccess.method(505882504099080397L, key);
        int check;
        try {
          check = ((Boolean)method.invoke(settings, args)) ? 1 : 0;
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
        if (flag != 0) {
          if (check == 0) break showDialog;
          if (key <= 0L) {
            fetchTitle = false;
            break showDialog;
          }
          Object[] countArgs = ReflectionAccess.args(countKey);
          Method countMethod = ReflectionAccess.method(510045162175558999L, key);
          try {
            check = (Integer)countMethod.invoke(data, countArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
        }
        if (key > 0L) {
          if (check < 0) break showDialog;
          check = InProductNotificationDialog.enabled() ? 1 : 0;
        }
        if (check == 0) break showDialog;

        Application application = ApplicationManager.getApplication();
        Object[] laterArgs = ReflectionAccess.args((Runnable)() -> {
          try {
            long dialogKey = 13128775931579L;
            Object[] valueArgs = ReflectionAccess.args(dialogKey ^ 0x3c8bacc6b527L);
            Method valueMethod = ReflectionAccess.method(-7717731770639915354L, dialogKey);
            int value;
            try {
              value = (Integer)valueMethod.invoke(data, valueArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            Object[] timeArgs = ReflectionAccess.noArgs();
            Method timeMethod = ReflectionAccess.method(-7534652849789223020L, dialogKey);
            long time;
            try {
              time = (Long)timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            InProductNotificationDialog dialog = new InProductNotificationDialog(null, value, time);
            dialog.show();
            dialog.handleAction();
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectionAccess.method(335712501410075878L, key);
        try {
          laterMethod.invoke(application, laterArgs);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
        if (flag != 0) return;
      }

      if (fetchTitle) {
        Object[] titleArgs = ReflectionAccess.args(titleKey);
        Method titleMethod = ReflectionAccess.method(510312770780608480L, key);
        try {
          title = titleMethod.invoke(data, titleArgs);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
      }

      Object[] contentArgs = ReflectionAccess.args(contentKey);
      Method contentMethod = ReflectionAccess.method(510359331484287335L, key);
      Object content;
      try {
        content = contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      Object[] levelArgs = ReflectionAccess.args((char)levelKeyHigh, (char)levelKeyMid, levelKeyLow);
      Method levelMethod = ReflectionAccess.method(510204331592108969L, key);
      Object level;
      try {
        level = levelMethod.invoke(data, levelArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      Object[] typeArgs = ReflectionAccess.args((char)typeKeyHigh, (char)typeKeyMid, typeKeyLow);
      Method typeMethod = ReflectionAccess.method(510388374271157554L, key);
      Object type;
      try {
        type = typeMethod.invoke(level, typeArgs);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      Object[] strings3 = ReflectionAccess.args(title, content, type, (Function<Notification, Notification>)notification -> {
        try {
          long linksKey = 129802854146420L;
          long linksSelector = linksKey ^ 0x5452b1e72480L;
          int linksHigh = (int)(linksSelector >>> 48);
          int linksMid = (int)(linksSelector << 16 >>> 48);
          int linksLow = (int)(linksSelector << 32 >>> 32);
          long actionKey = linksKey ^ 0x1f3c7a68ce8fL;
          int mode = checkMode();

          Object[] linksArgs = ReflectionAccess.args((char)linksHigh, (char)linksMid, linksLow);
          Method linksMethod = ReflectionAccess.method(2533564436114673313L, linksKey);
          Object links;
          try {
            links = linksMethod.invoke(data, linksArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          Object[] iteratorArgs = ReflectionAccess.noArgs();
          Method iteratorMethod = ReflectionAccess.method(2317410027240259754L, linksKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(links, iteratorArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionAccess.noArgs();
            Method hasNextMethod = ReflectionAccess.method(2317353826152577345L, linksKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            if (!hasNext) break;
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method nextMethod = ReflectionAccess.method(2317251781730786382L, linksKey);
            NotificationLink link;
            try {
              link = (NotificationLink)nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            Object[] actionArgs = ReflectionAccess.args(actionKey);
            Method actionMethod = ReflectionAccess.method(2533805321007463755L, linksKey);
            NotificationAction action;
            try {
              action = (NotificationAction)actionMethod.invoke(link, actionArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (mode != 0) return result;
          }
          return notification;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, publishKey);
      Method m2 = ReflectionAccess.method(510128447550586762L, key);
      try {
        m2.invoke(null, strings3);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void publishNotification(@NlsContexts.NotificationTitle String title,
                                         @NlsContexts.NotificationContent String content,
                                         NotificationType notificationType,
                                         Function<Notification, Notification> createNotification,
                                         long key) {
    try {
      Object[] args = ReflectionAccess.args((ApplicationCallback)application -> {
        try {
          long callbackKey = 10474395577630L;
          long expireKey = callbackKey ^ 0x7a36cbddc11dL;
          int expireHigh = (int)(expireKey >>> 48);
          int expireMid = (int)(expireKey << 16 >>> 48);
          int expireLow = (int)(expireKey << 32 >>> 32);
          long notificationKey = callbackKey ^ 0x1ea6ecdda6a6L;

          // expire an already shown notification with the same type, title and content
          Object[] args1 = ReflectionAccess.args((char)expireHigh, (char)expireMid, (Predicate<Notification>)n -> {
            try {
              long equalsKey = 62459161366175L;
              int rhm = getState();
              Object[] typeArgs = ReflectionAccess.args(notificationType, n.getType());
              Method typeMethod = ReflectionAccess.method(5696790388058835567L, equalsKey);
              boolean matches;
              try {
                matches = (Boolean)typeMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException iex) {
                throw iex.getTargetException();
              }
              if (rhm != 0) {
                if (!matches) return false;
                Object[] titleArgs = ReflectionAccess.args(title, n.getTitle());
                Method titleMethod = ReflectionAccess.method(5696790388058835567L, equalsKey);
                try {
                  matches = (Boolean)titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException iex) {
                  throw iex.getTargetException();
                }
                if (!matches) return false;
                Object[] contentArgs = ReflectionAccess.args(content, n.getContent());
                Method contentMethod = ReflectionAccess.method(5696790388058835567L, equalsKey);
                try {
                  matches = (Boolean)contentMethod.invoke(null, contentArgs);
                } catch (InvocationTargetException iex) {
                  throw iex.getTargetException();
                }
              }
              return matches;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, expireLow);
          Method rm = ReflectionAccess.method(-5818227507123937902L, callbackKey);
          try {
            rm.invoke(null, args1);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }

          Object[] args2 = ReflectionAccess.args(new ProductNotification(title, content, notificationType, notificationKey));
          Method m = ReflectionAccess.method(-5987190270648799602L, callbackKey);
          Object notification;
          try {
            notification = m.invoke(createNotification, args2);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          Notifications.Bus.notify((Notification)notification);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, key ^ 0x7b2f8c6622a6L);
      Method m = ReflectionAccess.method(-3220105229787620879L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void expireNotifications(char keyHigh, char keyMid, Predicate<Notification> predicate, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      final int mode = checkMode();
      ProductNotification[] notifications =
        NotificationsManager.getNotificationsManager().getNotificationsOfType(ProductNotification.class, null);
      for (final ProductNotification ro : notifications) {
        if (mode != 0) break;
        Object[] args = ReflectionAccess.args(ro);
        Method method = ReflectionAccess.method(7922905969350074769L, key);
        boolean matches;
        try {
          matches = (Boolean)method.invoke(predicate, args);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
        if (matches) ro.expire();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void scheduleCallback(long key, Consumer callback, Runnable defaultCallback) {
    try {
      Object[] args = ReflectionAccess.args(new CallbackPair(callback, defaultCallback), key ^ 0x3e196bf2bfbeL);
      Method m = ReflectionAccess.method(5645163642072925417L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void invokeLaterIfAlive(@NotNull ApplicationCallback callback, long key) {
    try {
      final int mode = checkMode();
      if (key < 0L) return;
      if (mode == 0 && callback == null) {
        Object[] args = ReflectionAccess.args(0);
        Method m = ReflectionAccess.method(-985012990143496131L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
      }

      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 111772603028824L;
          long delayKey = lambdaKey ^ 0x79f8c329c31L;
          long disposedKey = lambdaKey ^ 0x5f15c3ca1346L;
          final int currentMode = checkMode();
          final Application application = ApplicationManager.getApplication();
          if (currentMode != 0 || application == null || !LoadingState.APP_READY.isOccurred()) {
            // the application is not ready yet: try again later
            Object[] retryArgs = ReflectionAccess.args(application == null ? 3000L : 100L, delayKey, (Runnable)() -> {
              try {
                long againKey = 131734791364483L;
                Object[] againArgs = ReflectionAccess.args(callback, againKey ^ 0x3899751a6f8aL);
                Method againMethod = ReflectionAccess.method(-7033601256235084579L, againKey);
                try {
                  againMethod.invoke(null, againArgs);
                } catch (InvocationTargetException iex) {
                  throw iex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method retryMethod = ReflectionAccess.method(-7550172218947611139L, lambdaKey);
            try {
              retryMethod.invoke(null, retryArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            if (currentMode == 0) return;
          }

          boolean disposed = application.isDisposed();
          if (disposed) {
            Object[] disposedArgs = ReflectionAccess.args(disposedKey);
            Method disposedMethod = ReflectionAccess.method(-7550226026088186899L, lambdaKey);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            if (currentMode == 0) return;
          }

          Object[] readyArgs = ReflectionAccess.args(application);
          Method readyMethod = ReflectionAccess.method(-7544962294341234414L, lambdaKey);
          try {
            readyMethod.invoke(callback, readyArgs);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void runInBackground(@NotNull Runnable action, long key) {
    try {
      if (key >= 0L && action == null) {
        Object[] args = ReflectionAccess.args(1);
        Method m = ReflectionAccess.method(706708348473572263L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
      }
      if (key < 0L) return;

      if (LoadingState.APP_READY.isOccurred()) {
        final Application application = ApplicationManager.getApplication();
        if (application != null) {
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          Object[] args = ReflectionAccess.args(action);
          Method m = ReflectionAccess.method(776735445658124227L, key);
          try {
            m.invoke(appExecutorService, args);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
          return;
        }
      }

      ScheduledExecutorService appExecutorService0 = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] args0 = ReflectionAccess.args((Runnable)() -> {
        try {
          long retryKey = 93553457865108L;
          Object[] args1 = ReflectionAccess.args(action, retryKey ^ 0x26d8553faa07L);
          Method m1 = ReflectionAccess.method(-6644029343551530548L, retryKey);
          try {
            m1.invoke(null, args1);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method m = ReflectionAccess.method(732345598239678696L, key);
      try {
        m.invoke(appExecutorService0, args0);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void runWhenAppStarted(@NotNull Runnable action, long key) {
    try {
      final long retryKey = key ^ 0x115dc3836aecL;
      if (action == null) {
        Object[] args = ReflectionAccess.args(2);
        Method m = ReflectionAccess.method(7050591768987603889L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
      }
      if (key <= 0L) return;

      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        final Application application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
          action.run();
          return;
        }
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
                                                              new RunOnAppStartedListener(action));
        return;
      }

      Object[] args = ReflectionAccess.args(3000L, retryKey, (Runnable)() -> {
        try {
          long laterKey = 20288386333952L;
          Object[] args1 = ReflectionAccess.args(action, laterKey ^ 0x61199bf21e85L);
          Method m1 = ReflectionAccess.method(8990084366523199873L, laterKey);
          try {
            m1.invoke(null, args1);
          } catch (InvocationTargetException iex) {
            throw iex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method m = ReflectionAccess.method(7054168210407105312L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean invokeWithDefaultModality(long key, Runnable runnable) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x47861e614b00L, runnable, ModalityState.nonModal());
      Method m1 = ReflectionAccess.method(6934093428892715540L, key);
      Object _result;
      try {
        _result = m1.invoke(null, args);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
      return (Boolean)_result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean invokeAndWaitChecked(long key, @NotNull Runnable runnable, @NotNull ModalityState state) {
    try {
      final long containerKey = key ^ 0x4ae4d7ffe9aaL;
      final long resultKey = key ^ 0x10f55659297L;
      if (state == null) {
        Object[] args = ReflectionAccess.args(3);
        Method m = ReflectionAccess.method(3127918523441731841L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException iex) {
          throw iex.getTargetException();
        }
      }
      final Container result = new Container<>(containerKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)(() -> {
        try {
          long setKey = 58426016436033L;
          long setSelector = setKey ^ 0x8e0e95f99b1L;
          int setHigh = (int)(setSelector >>> 48);
          int setMid = (int)(setSelector << 16 >>> 48);
          int setLow = (int)(setSelector << 32 >>> 32);
          final int rhm = checkMode();
          final Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            // the current modality does not allow running here: report failure
            Object[] args1 = ReflectionAccess.args((char)setHigh, (char)setMid, Boolean.FALSE, setLow);
            Method m2 = ReflectionAccess.method(-8285679756077025831L, setKey);
            try {
              m2.invoke(result, args1);
            } catch (InvocationTargetException iex) {
              throw iex.getTargetException();
            }
            if (rhm == 0) return;
          }
          runnable.run();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }));

      final Object[] args1 = ReflectionAccess.args(resultKey);
      final Method m1 = ReflectionAccess.method(3132079169986869271L, key);
      Object value;
      try {
        value = m1.invoke(result, args1);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }
      return (Boolean)value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwFormattedError(int caseIndex) {
    final long key = 106572187507289L;
    String rawMessage = decodeString(-1164032670 - -(char)-23582, -1164032670 - -30425, (int)key);
    String message;
    {
      switch (caseIndex) {
        case 3:
          message = String.format(rawMessage,
                                  decodeString(-1164032670 - -(char)-23580, -1164032670 - -(char)-26949, (int)key),
                                  decodeString(-1164032670 - -(char)-23561, 1164032670 - (char)-23301, (int)key),
                                  decodeString(-1164032670 - -(char)-23557, 1164032670 - 30117, (int)key));
          break;
        case 2:
          message = String.format(rawMessage,
                                  decodeString(-1164032670 - -(char)-23579, -1164032670 - -(char)-20733, (int)key),
                                  decodeString(-1164032670 - -(char)-23561, 1164032670 - (char)-23301, (int)key),
                                  decodeString(-1164032670 - -(char)-23560, -1164032670 - -(char)-26810, (int)key));
          break;
        case 1:
          message = String.format(rawMessage,
                                  decodeString(-1164032670 - -(char)-23579, -1164032670 - -(char)-20733, (int)key),
                                  decodeString(-1164032670 - -(char)-23561, 1164032670 - (char)-23301, (int)key),
                                  decodeString(-1164032670 - -(char)-23559, -1164032670 - -21570, (int)key));
          break;
        default:
          message = String.format(rawMessage,
                                  decodeString(-1164032670 - -(char)-23579, -1164032670 - -(char)-20733, (int)key),
                                  decodeString(-1164032670 - -(char)-23561, 1164032670 - (char)-23301, (int)key),
                                  decodeString(-1164032670 - -(char)-23562, -1164032670 - -(char)-28237, (int)key));
      }
    }

    throw new IllegalArgumentException(message);
  }

  private static int state;
  public static void setState(int state) {
    RemoteStatus.state = state;
  }
  public static int getState() {
    return state;
  }

  public static int checkMode() {
    int current = getState();
    return current == 0 ? ' ' | '-' : 0;
  }

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // unpacks the two packed string tables
  static {
    String[] strings = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    setState(21);
    char chunkLength = '\u000b';
    int position = -1;
    int xorKey = 117;
    boolean lastTable = false;
    while (true) {
      position++;
      char[] buffer = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 8; break;
          case 1: mask = 29; break;
          case 2: mask = 13; break;
          case 3: mask = 26; break;
          case 4: mask = 80; break;
          case 5: mask = 93; break;
          default: mask = 88; break;
        }
        buffer[index] = (char)(buffer[index] ^ (xorKey ^ mask));
        index++;
      } while (index < buffer.length);
      strings[count++] = new String(buffer).intern();

      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      xorKey = 65;
      lastTable = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[21];
  }

  // decodes the selected string on first use and caches it
  private static String decodeString(int selector, int salt, int key) {
    final int idx = (selector ^ key ^ 0xfffff310) & 0xffff;
    if (decodedStrings[idx] == null) {
      char[] carray = encryptedStrings[idx].toCharArray();
      int offset;
      switch (carray[0] & 0xff) {
        case 0: offset = 1; break;
        case 1: offset = 210; break;
        case 2: offset = 43; break;
        case 3: offset = 244; break;
        case 4: offset = 209; break;
        case 5: offset = 16; break;
        case 6: offset = 185; break;
        case 7: offset = 140; break;
        case 8: offset = 0; break;
        case 9: offset = 74; break;
        case 10: offset = 134; break;
        case 11: offset = 195; break;
        case 12: offset = 62; break;
        case 13: offset = 12; break;
        case 14: offset = 174; break;
        case 15: offset = 69; break;
        case 16: offset = 94; break;
        case 17: offset = 83; break;
        case 18: offset = 145; break;
        case 19: offset = 172; break;
        case 20: offset = 93; break;
        case 21: offset = 156; break;
        case 22: offset = 205; break;
        case 23: offset = 180; break;
        case 24: offset = 255; break;
        case 25: offset = 79; break;
        case 26: offset = 151; break;
        case 27: offset = 22; break;
        case 28: offset = 23; break;
        case 29: offset = 171; break;
        case 30: offset = 24; break;
        case 31: offset = 6; break;
        case 32: offset = 81; break;
        case 33: offset = 242; break;
        case 34: offset = 141; break;
        case 35: offset = 176; break;
        case 36: offset = 231; break;
        case 37: offset = 52; break;
        case 38: offset = 106; break;
        case 39: offset = 77; break;
        case 40: offset = 229; break;
        case 41: offset = 133; break;
        case 42: offset = 4; break;
        case 43: offset = 118; break;
        case 44: offset = 162; break;
        case 45: offset = 249; break;
        case 46: offset = 108; break;
        case 47: offset = 30; break;
        case 48: offset = 243; break;
        case 49: offset = 115; break;
        case 50: offset = 111; break;
        case 51: offset = 87; break;
        case 52: offset = 25; break;
        case 53: offset = 213; break;
        case 54: offset = 158; break;
        case 55: offset = 196; break;
        case 56: offset = 89; break;
        case 57: offset = 248; break;
        case 58: offset = 120; break;
        case 59: offset = 112; break;
        case 60: offset = 251; break;
        case 61: offset = 124; break;
        case 62: offset = 173; break;
        case 63: offset = 161; break;
        case 64: offset = 221; break;
        case 65: offset = 126; break;
        case 66: offset = 155; break;
        case 67: offset = 19; break;
        case 68: offset = 91; break;
        case 69: offset = 84; break;
        case 70: offset = 227; break;
        case 71: offset = 85; break;
        case 72: offset = 15; break;
        case 73: offset = 186; break;
        case 74: offset = 92; break;
        case 75: offset = 157; break;
        case 76: offset = 114; break;
        case 77: offset = 238; break;
        case 78: offset = 58; break;
        case 79: offset = 59; break;
        case 80: offset = 230; break;
        case 81: offset = 116; break;
        case 82: offset = 102; break;
        case 83: offset = 144; break;
        case 84: offset = 137; break;
        case 85: offset = 26; break;
        case 86: offset = 28; break;
        case 87: offset = 8; break;
        case 88: offset = 40; break;
        case 89: offset = 14; break;
        case 90: offset = 121; break;
        case 91: offset = 107; break;
        case 92: offset = 109; break;
        case 93: offset = 201; break;
        case 94: offset = 169; break;
        case 95: offset = 206; break;
        case 96: offset = 88; break;
        case 97: offset = 182; break;
        case 98: offset = 228; break;
        case 99: offset = 21; break;
        case 100: offset = 103; break;
        case 101: offset = 65; break;
        case 102: offset = 236; break;
        case 103: offset = 73; break;
        case 104: offset = 11; break;
        case 105: offset = 104; break;
        case 106: offset = 55; break;
        case 107: offset = 226; break;
        case 108: offset = 113; break;
        case 109: offset = 160; break;
        case 110: offset = 60; break;
        case 111: offset = 9; break;
        case 112: offset = 7; break;
        case 113: offset = 214; break;
        case 114: offset = 117; break;
        case 115: offset = 51; break;
        case 116: offset = 3; break;
        case 117: offset = 66; break;
        case 118: offset = 98; break;
        case 119: offset = 35; break;
        case 120: offset = 119; break;
        case 121: offset = 200; break;
        case 122: offset = 159; break;
        case 123: offset = 38; break;
        case 124: offset = 57; break;
        case 125: offset = 132; break;
        case 126: offset = 33; break;
        case 127: offset = 150; break;
        case 128: offset = 129; break;
        case 129: offset = 183; break;
        case 130: offset = 163; break;
        case 131: offset = 96; break;
        case 132: offset = 147; break;
        case 133: offset = 170; break;
        case 134: offset = 20; break;
        case 135: offset = 237; break;
        case 136: offset = 100; break;
        case 137: offset = 202; break;
        case 138: offset = 80; break;
        case 139: offset = 211; break;
        case 140: offset = 72; break;
        case 141: offset = 167; break;
        case 142: offset = 90; break;
        case 143: offset = 99; break;
        case 144: offset = 130; break;
        case 145: offset = 179; break;
        case 146: offset = 189; break;
        case 147: offset = 10; break;
        case 148: offset = 225; break;
        case 149: offset = 125; break;
        case 150: offset = 136; break;
        case 151: offset = 166; break;
        case 152: offset = 153; break;
        case 153: offset = 168; break;
        case 154: offset = 177; break;
        case 155: offset = 198; break;
        case 156: offset = 207; break;
        case 157: offset = 148; break;
        case 158: offset = 146; break;
        case 159: offset = 232; break;
        case 160: offset = 197; break;
        case 161: offset = 47; break;
        case 162: offset = 250; break;
        case 163: offset = 199; break;
        case 164: offset = 138; break;
        case 165: offset = 234; break;
        case 166: offset = 29; break;
        case 167: offset = 212; break;
        case 168: offset = 82; break;
        case 169: offset = 76; break;
        case 170: offset = 37; break;
        case 171: offset = 68; break;
        case 172: offset = 48; break;
        case 173: offset = 218; break;
        case 174: offset = 233; break;
        case 175: offset = 39; break;
        case 176: offset = 252; break;
        case 177: offset = 215; break;
        case 178: offset = 223; break;
        case 179: offset = 204; break;
        case 180: offset = 254; break;
        case 181: offset = 49; break;
        case 182: offset = 245; break;
        case 183: offset = 36; break;
        case 184: offset = 235; break;
        case 185: offset = 224; break;
        case 186: offset = 190; break;
        case 187: offset = 220; break;
        case 188: offset = 241; break;
        case 189: offset = 128; break;
        case 190: offset = 165; break;
        case 191: offset = 56; break;
        case 192: offset = 194; break;
        case 193: offset = 203; break;
        case 194: offset = 191; break;
        case 195: offset = 154; break;
        case 196: offset = 240; break;
        case 197: offset = 127; break;
        case 198: offset = 32; break;
        case 199: offset = 123; break;
        case 200: offset = 101; break;
        case 201: offset = 247; break;
        case 202: offset = 178; break;
        case 203: offset = 27; break;
        case 204: offset = 44; break;
        case 205: offset = 67; break;
        case 206: offset = 187; break;
        case 207: offset = 246; break;
        case 208: offset = 222; break;
        case 209: offset = 13; break;
        case 210: offset = 135; break;
        case 211: offset = 184; break;
        case 212: offset = 18; break;
        case 213: offset = 208; break;
        case 214: offset = 193; break;
        case 215: offset = 131; break;
        case 216: offset = 63; break;
        case 217: offset = 64; break;
        case 218: offset = 110; break;
        case 219: offset = 216; break;
        case 220: offset = 31; break;
        case 221: offset = 71; break;
        case 222: offset = 75; break;
        case 223: offset = 219; break;
        case 224: offset = 70; break;
        case 225: offset = 78; break;
        case 226: offset = 42; break;
        case 227: offset = 86; break;
        case 228: offset = 45; break;
        case 229: offset = 54; break;
        case 230: offset = 152; break;
        case 231: offset = 34; break;
        case 232: offset = 143; break;
        case 233: offset = 217; break;
        case 234: offset = 46; break;
        case 235: offset = 149; break;
        case 236: offset = 122; break;
        case 237: offset = 2; break;
        case 238: offset = 97; break;
        case 239: offset = 105; break;
        case 240: offset = 188; break;
        case 241: offset = 61; break;
        case 242: offset = 5; break;
        case 243: offset = 239; break;
        case 244: offset = 95; break;
        case 245: offset = 181; break;
        case 246: offset = 253; break;
        case 247: offset = 53; break;
        case 248: offset = 41; break;
        case 249: offset = 164; break;
        case 250: offset = 192; break;
        case 251: offset = 142; break;
        case 252: offset = 50; break;
        case 253: offset = 175; break;
        case 254: offset = 139; break;
        default: offset = 17; break;
      }

      int combined = salt ^ key;
      int evenKey = (combined & 0xff) - offset; if (evenKey < 0) { evenKey = evenKey + 256; }
      int oddKey = ((combined & 0xffff) >>> 8) - offset; if (oddKey < 0) { oddKey = oddKey + 256; }
      for (int ii = 0; ii < carray.length; ii++) {
        char k = carray[ii];
        if (ii % 2 == 0) {
          carray[ii] = (char)(k ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ carray[ii]) & 0xff;
        } else {
          carray[ii] = (char)(k ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ carray[ii]) & 0xff;
        }
      }
      decodedStrings[idx] = new String(carray).intern();
    }
    return decodedStrings[idx];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
