package com.intellij.ide.remote2;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.coroutine.Connector2;
import com.intellij.ide.coroutine.Descriptor;
import com.intellij.ide.coroutine.ErrorReportingApi;
import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Listener;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.license.CharConfig;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.SessionEntry;
import com.intellij.ide.remote.ApplicationCallback;
import com.intellij.ide.remote.ErrorDialogs;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

public class RemoteProjectOpener extends ActionHost {

	private volatile boolean disposed;
	private final Connector2 projectHandle;
	private final Collection<SessionEntry> sessionEntries;
	private final Future<? extends Project> projectFuture;
	private final ErrorReportingApi sessionView;
	private final Descriptor sessionOptions;
	private final BiConsumer<? super Project, Boolean> onProjectReady;
	private final BiConsumer<? super Project, ? super LicensingFacade> onLicenseReady;
	private final File projectDir;
	private final String sessionName;
	private final String projectId;
	private final LicenseKey projectRef;
	private static final String[] obfuscatedNames;
	private static final String[] decodedNames;

	static {
		// builds the encoded string table that debugMessage0 decodes on demand
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '\u0015';
		int key = 26;
		boolean lastBlock = false;
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 96;
						break;
					case 2:
						mask = 24;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 87;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 78;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0006';
			key = 12;
			lastBlock = true;
			position = -1;
		}
		obfuscatedNames = decoded;
		decodedNames = new String[13];
	}

	public RemoteProjectOpener(
			LicenseKey projectRef,
			long clientId,
			int protocolVersion,
			String projectId,
			Collection sessionEntries,
			String sessionName,
			Future projectFuture,
			BiConsumer onProjectReady,
			@NotNull BiConsumer onLicenseReady,
			@NotNull File projectDir) {
		super(
				new SessionSupplier(() -> {
					return null;
				}),
				clientId ^ 0x6595A1AD4433L
		);
		long optionsKey = clientId ^ 0x4E2815C5C54BL;
		long handleKey = clientId ^ 0x7B77681B3A21L;
		long textKey = clientId ^ 0xA9F5A42CE4FL;
		long configKey = clientId ^ 0x1739A2B41C7DL;
		int configHigh = (int) (configKey >>> 48);
		int configMid = (int) (configKey << 16 >>> 48);
		int configLow = (int) (configKey << 32 >>> 32);
		long viewKey = clientId ^ 0x7B9C5385B03L;
		try {
			ReflectionAccess.field(5761976712980867752L, clientId).setBoolean(this, true);
			this.projectRef = projectRef;
			this.sessionName = sessionName;
			Object[] copyArgs = ReflectionAccess.args(sessionEntries);
			Method copyMethod = ReflectionAccess.method(5524243718797013079L, clientId);
			Collection entries;
			try {
				entries = (Collection) copyMethod.invoke(null, copyArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.sessionEntries = entries;
			this.projectFuture = projectFuture;
			this.projectId = projectId;
			this.projectDir = projectDir;
			this.sessionOptions = new FactoryImpl(
					projectRef,
					projectId,
					protocolVersion,
					optionsKey
			);
			this.projectHandle = new Connector2(
					projectRef,
					handleKey
			);
			Object[] textArgs = ReflectionAccess.args(textKey);
			Method textMethod = ReflectionAccess.method(5538527591153150938L, clientId);
			String text;
			try {
				text = (String) textMethod.invoke(projectRef, textArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.sessionView = new ErrorDialogs(
					new CharConfig((char) configHigh, (char) configMid, text, configLow),
					viewKey
			);
			this.onProjectReady = onProjectReady;
			this.onLicenseReady = onLicenseReady;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected boolean isFlagSet(char keyHigh, char keyMid, int keyLow) {
		try {
			return ReflectionAccess.field(516974326971916914L,
					(long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).getBoolean(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public ErrorReportingApi getSessionView(long clientId) {
		try {
			return (ErrorReportingApi) ReflectionAccess.field(109143152515294969L, clientId).get(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	@NotNull
	public Connector2 getProjectHandle(char keyHigh, char keyMid, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
			try {
				return (Connector2) ReflectionAccess.field(6674551993055547198L, key).get(this);
			} catch (IllegalArgumentException e) {
				throw unwrapThrowable(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public String getSessionTitle(long clientId) {
		try {
			Object[] messageArgs = ReflectionAccess.args(debugMessage0(-371452380 - 18137, -371452380 - 11763, (int) clientId),
					clientId ^ 0x73416C0A8B38L,
					new Object[] {});
			Method messageMethod = ReflectionAccess.method(-5249353974241657339L, clientId);
			try {
				return (String) messageMethod.invoke(null, messageArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	@NotNull
	public Descriptor getSessionOptions(long clientId) {
		try {
			try {
				return (Descriptor) ReflectionAccess.field(-5277837558593835246L, clientId).get(this);
			} catch (IllegalArgumentException e) {
				throw unwrapThrowable(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected final boolean isClosing(long clientId) {
		return false;
	}

	@Override
	public void addListener(@NotNull long clientId, @NotNull Listener listener) {
		try {
			long sessionsKey = clientId ^ 0x166F4A0A2FBAL;
			long collectKey = clientId ^ 0x5C698911C811L;
			long emptyKey = clientId ^ 0x1C425638CE52L;
			long delayKey = clientId ^ 0x610ECB368692L;
			long timerKey = clientId ^ 0x3AE0B81DA888L;
			int timerHigh = (int) (timerKey >>> 48);
			int timerMid = (int) (timerKey << 16 >>> 48);
			int timerLow = (int) (timerKey << 32 >>> 32);
			long joinKey = clientId ^ 0x5C52BDFFE96CL;
			long dispatchKey = clientId ^ 0x7F0116F51F03L;
			Token[] tokens = ActionHost.getTokens();
			// a failure of the listener is rethrown only after the sessions below have been handled
			Throwable listenerFailure = null;
			try {
				Object[] listenerArgs = ReflectionAccess.noArgs();
				Method listenerMethod = ReflectionAccess.method(592746322683858693L, clientId);
				try {
					listenerMethod.invoke(listener, listenerArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} catch (Throwable e) {
				listenerFailure = e;
			}
			Object[] sessionArgs = ReflectionAccess.args((Iterable<Object>) () -> {
				try {
					long entriesKey = 127992355582062L;
					Object entries = ReflectionAccess.field(8269223234540866825L, entriesKey).get(this);
					Object[] streamArgs = ReflectionAccess.noArgs();
					Method streamMethod = ReflectionAccess.method(8156892224617304496L, entriesKey);
					Object stream;
					try {
						stream = streamMethod.invoke(entries, streamArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] mapArgs = ReflectionAccess.args(stream, (Function<SessionEntry, SessionInfo>) entry -> {
						try {
							long infoKey = 48362957702948L;
							return new SessionInfo(this, infoKey ^ 0xC33B1F208D0L, entry,
									new LicenseInfo(infoKey ^ 0x6FF2524790C4L, entry,
											(String) ReflectionAccess.field(399302369535983726L, infoKey).get(this),
											(File) ReflectionAccess.field(399409678114342370L, infoKey).get(this)));
						} catch (Throwable t) {
							throw rethrow(t);
						}
					});
					Method iteratorMethod = ReflectionAccess.method(8180445448898117926L, entriesKey);
					try {
						return (Iterator) iteratorMethod.invoke(null, mapArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable t) {
					throw rethrow(t);
				}
			}, sessionsKey);
			Method addMethod = ReflectionAccess.method(859239800470913010L, clientId);
			try {
				addMethod.invoke(this, sessionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] collectArgs = ReflectionAccess.args(true, null, collectKey);
			Method collectMethod = ReflectionAccess.method(578151265853918111L, clientId);
			Collection sessions;
			try {
				sessions = (Collection) collectMethod.invoke(this, collectArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ReflectionAccess.field(592689240097335462L, clientId).setBoolean(this, true);
			Object result = sessions;
			if (listenerFailure == null ? clientId >= 0L : clientId > 0L) {
				if (tokens != null) {
					Object[] emptyArgs = ReflectionAccess.noArgs();
					Method emptyMethod = ReflectionAccess.method(591118866321333013L, clientId);
					boolean empty;
					try {
						empty = (Boolean) emptyMethod.invoke(result, emptyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (empty) {
						Object[] noSessionArgs = ReflectionAccess.args(emptyKey,
								ReflectionAccess.field(593535656417341976L, clientId).get(null));
						Method noSessionMethod = ReflectionAccess.method(859274230457037293L, clientId);
						try {
							noSessionMethod.invoke(this, noSessionArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (listenerFailure != null) {
							throw listenerFailure;
						}
						return;
					}
					Object timer = ReflectionAccess.field(578221938952424328L, clientId).get(this);
					Object[] delayArgs = ReflectionAccess.args(delayKey);
					Method delayMethod = ReflectionAccess.method(578316933437368213L, clientId);
					long delay;
					try {
						delay = (Long) delayMethod.invoke(null, delayArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] scheduleArgs = ReflectionAccess.args((char) timerHigh, (char) timerMid,
							Math.min(Math.max(5000L, delay), 900000L), this, timerLow);
					Method scheduleMethod = ReflectionAccess.method(586024714688198081L, clientId);
					try {
						scheduleMethod.invoke(timer, scheduleArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] iteratorArgs = ReflectionAccess.noArgs();
					Method iteratorMethod = ReflectionAccess.method(629202876339103800L, clientId);
					Object iterator;
					try {
						iterator = iteratorMethod.invoke(sessions, iteratorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] nextArgs = ReflectionAccess.noArgs();
					Method nextMethod = ReflectionAccess.method(629079793425020124L, clientId);
					try {
						result = nextMethod.invoke(iterator, nextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				SessionInfo session = (SessionInfo) result;
				Object[] joinArgs = ReflectionAccess.args(joinKey);
				Method joinMethod = ReflectionAccess.method(593617966935684770L, clientId);
				try {
					result = joinMethod.invoke(session, joinArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			LicenseKey license = (LicenseKey) result;
			Object[] dispatchArgs = ReflectionAccess.args(ReflectionAccess.field(813464423796485904L, clientId).get(this),
					(ApplicationCallback) application -> {
				try {
					long callbackKey = 36394273916975L;
					Object[] callbackArgs = ReflectionAccess.args(application, callbackKey ^ 0x5C09872A81C7L, license, null);
					Method callbackMethod = ReflectionAccess.method(-3873818943508159761L, callbackKey);
					try {
						callbackMethod.invoke(this, callbackArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable t) {
					throw rethrow(t);
				}
			}, dispatchKey);
			Method dispatchMethod = ReflectionAccess.method(847640615507467580L, clientId);
			try {
				dispatchMethod.invoke(null, dispatchArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (listenerFailure != null) {
				throw listenerFailure;
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected final void onSessionStart(long clientId) {
		try {
			Object[] startArgs = ReflectionAccess.args(clientId ^ 0x3D9129687A4BL, false);
			Method startMethod = ReflectionAccess.method(5540946659327688393L, clientId);
			try {
				startMethod.invoke(this, startArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected final void onSessionStop(long clientId) {
		try {
			Object[] stopArgs = ReflectionAccess.args(clientId ^ 0x46C256A87699L, true);
			Method stopMethod = ReflectionAccess.method(4627201168410227227L, clientId);
			try {
				stopMethod.invoke(this, stopArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private void closeProject(long clientId, boolean showWelcomeScreen) {
		Token[] tokens = ActionHost.getTokens();
		try {
			Object future = ReflectionAccess.field(3939539105833325302L, clientId).get(this);
			Object[] getArgs = ReflectionAccess.args(10L, TimeUnit.MILLISECONDS);
			Method getMethod = ReflectionAccess.method(3860016435278727401L, clientId);
			Object value;
			try {
				value = getMethod.invoke(future, getArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Project project = (Project) value;
			try {
				if (tokens != null && project == null) {
					return;
				}
			} catch (Throwable e) {
				throw unwrapThrowable(e);
			}
			if (!project.isDisposed()) {
				Application application = ApplicationManager.getApplication();
				Object[] laterArgs = tokens;
				if (clientId >= 0L) {
					if (tokens != null && application == null) {
						return;
					}
					laterArgs = ReflectionAccess.args((Runnable) () -> {
						try {
							long readyKey = 62201627980732L;
							if (!project.isDisposed()) {
								Object callback = ReflectionAccess.field(-5687688774247414656L, readyKey).get(this);
								Object[] callbackArgs = ReflectionAccess.args(project, Boolean.valueOf(showWelcomeScreen));
								Method acceptMethod = ReflectionAccess.method(-5606892667522334672L, readyKey);
								try {
									acceptMethod.invoke(callback, callbackArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							}
						} catch (Throwable t) {
							throw rethrow(t);
						}
					}, ModalityState.nonModal());
				}
				Method laterMethod = ReflectionAccess.method(3882851826649114028L, clientId);
				try {
					laterMethod.invoke(application, laterArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable ignored) {
			// failures while closing are ignored
		}
	}

	@Override
	@NotNull
	public Deferred getSessionFuture(long clientId) {
		try {
			long superKey = clientId ^ 0L;
			long asyncKey = clientId ^ 0x44652E366ADCL;
			Token[] tokens = ActionHost.getTokens();
			Deferred deferred = super.getSessionFuture(superKey);
			Object state = ReflectionAccess.field(-7680211026580721360L, clientId).get(this);
			Object[] firstArgs = ReflectionAccess.noArgs();
			Method firstMethod = ReflectionAccess.method(-7603199019696304956L, clientId);
			boolean flag;
			try {
				flag = (Boolean) firstMethod.invoke(state, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (tokens != null) {
				if (!flag) {
					return deferred;
				}
				Object current = ReflectionAccess.field(-7680211026580721360L, clientId).get(this);
				Object[] secondArgs = ReflectionAccess.noArgs();
				Method secondMethod = ReflectionAccess.method(-7643168099738170601L, clientId);
				try {
					flag = (Boolean) secondMethod.invoke(current, secondArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (flag) {
				return deferred;
			}
			Object[] asyncArgs = ReflectionAccess.args(GlobalScope.INSTANCE, deferred, asyncKey,
					(Function<Object, Object>) value -> {
				try {
					long facadeKey = 82513102300390L;
					Token[] lambdaTokens = ActionHost.getTokens();
					if (lambdaTokens == null) {
						return value;
					}
					if (value instanceof LicensingFacade) {
						try {
							Object futureHolder = ReflectionAccess.field(-1852593417987145200L, facadeKey).get(this);
							Object[] projectArgs = ReflectionAccess.noArgs();
							Method projectMethod = ReflectionAccess.method(-1819316950775643755L, facadeKey);
							Object found;
							try {
								found = projectMethod.invoke(futureHolder, projectArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Project project = (Project) found;
							Application application = ApplicationManager.getApplication();
							Object[] laterArgs = ReflectionAccess.args((Runnable) () -> {
								try {
									long acceptKey = 126924440149075L;
									Object consumer = ReflectionAccess.field(2233300372828750082L, acceptKey).get(this);
									Object[] acceptArgs = ReflectionAccess.args(project, (LicensingFacade) value);
									Method acceptMethod = ReflectionAccess.method(2152469034599018463L, acceptKey);
									try {
										acceptMethod.invoke(consumer, acceptArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								} catch (Throwable t) {
									throw rethrow(t);
								}
							}, ModalityState.any());
							Method laterMethod = ReflectionAccess.method(-1944182016484870838L, facadeKey);
							try {
								laterMethod.invoke(application, laterArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable ignored) {
							// failures while passing on the license are ignored
						}
					}
					return value;
				} catch (Throwable t) {
					throw rethrow(t);
				}
			});
			Method asyncMethod = ReflectionAccess.method(-7642916538289519628L, clientId);
			try {
				return (Deferred) asyncMethod.invoke(null, asyncArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected void resetSession(char keyHigh, char keyMid, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
			long noticeKey = key ^ 0x13BFF69D7A94L;
			long superKey = key ^ 0L;
			int superHigh = (int) (superKey >>> 48);
			int superMid = (int) (superKey << 16 >>> 48);
			int superLow = (int) (superKey << 32 >>> 32);
			try {
				ReflectionAccess.field(-4827873293170124383L, key).setBoolean(this, false);
				Object[] noticeArgs = ReflectionAccess.args(noticeKey,
						ReflectionAccess.field(-4644334213002065006L, key).get(this));
				Method noticeMethod = ReflectionAccess.method(-4875474967423151076L, key);
				try {
					noticeMethod.invoke(null, noticeArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} finally {
				super.resetSession((char) superHigh, (char) superMid, superLow);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static Throwable unwrapThrowable(Throwable t) {
		return t;
	}

	// decodes and caches an entry of the string table
	private static String debugMessage0(int id, int seed, int key) {
		int idx = (id ^ key ^ 0x790E) & 0xFFFF;
		if (decodedNames[idx] == null) {
			char[] chars = obfuscatedNames[idx].toCharArray();

			int base;
			switch (chars[0] & 255) {
				case 0:
					base = 125;
					break;
				case 1:
					base = 106;
					break;
				case 2:
					base = 118;
					break;
				case 3:
					base = 17;
					break;
				case 4:
					base = 109;
					break;
				case 5:
					base = 77;
					break;
				case 6:
					base = 204;
					break;
				case 7:
					base = 181;
					break;
				case 8:
					base = 236;
					break;
				case 9:
					base = 240;
					break;
				case 10:
					base = 122;
					break;
				case 11:
					base = 228;
					break;
				case 12:
					base = 188;
					break;
				case 13:
					base = 62;
					break;
				case 14:
					base = 187;
					break;
				case 15:
					base = 235;
					break;
				case 16:
					base = 53;
					break;
				case 17:
					base = 222;
					break;
				case 18:
					base = 255;
					break;
				case 19:
					base = 22;
					break;
				case 20:
					base = 1;
					break;
				case 21:
					base = 14;
					break;
				case 22:
					base = 123;
					break;
				case 23:
					base = 205;
					break;
				case 24:
					base = 178;
					break;
				case 25:
					base = 193;
					break;
				case 26:
					base = 86;
					break;
				case 27:
					base = 15;
					break;
				case 28:
					base = 189;
					break;
				case 29:
					base = 80;
					break;
				case 30:
					base = 226;
					break;
				case 31:
					base = 208;
					break;
				case 32:
					base = 76;
					break;
				case 33:
					base = 167;
					break;
				case 34:
					base = 4;
					break;
				case 35:
					base = 82;
					break;
				case 36:
					base = 8;
					break;
				case 37:
					base = 31;
					break;
				case 38:
					base = 34;
					break;
				case 39:
					base = 198;
					break;
				case 40:
					base = 37;
					break;
				case 41:
					base = 171;
					break;
				case 42:
					base = 10;
					break;
				case 43:
					base = 58;
					break;
				case 44:
					base = 26;
					break;
				case 45:
					base = 245;
					break;
				case 46:
					base = 192;
					break;
				case 47:
					base = 50;
					break;
				case 48:
					base = 18;
					break;
				case 49:
					base = 119;
					break;
				case 50:
					base = 129;
					break;
				case 51:
					base = 48;
					break;
				case 52:
					base = 79;
					break;
				case 53:
					base = 199;
					break;
				case 54:
					base = 81;
					break;
				case 55:
					base = 73;
					break;
				case 56:
					base = 206;
					break;
				case 57:
					base = 176;
					break;
				case 58:
					base = 214;
					break;
				case 59:
					base = 195;
					break;
				case 60:
					base = 32;
					break;
				case 61:
					base = 216;
					break;
				case 62:
					base = 160;
					break;
				case 63:
					base = 221;
					break;
				case 64:
					base = 144;
					break;
				case 65:
					base = 196;
					break;
				case 66:
					base = 100;
					break;
				case 67:
					base = 248;
					break;
				case 68:
					base = 112;
					break;
				case 69:
					base = 126;
					break;
				case 70:
					base = 152;
					break;
				case 71:
					base = 149;
					break;
				case 72:
					base = 134;
					break;
				case 73:
					base = 120;
					break;
				case 74:
					base = 150;
					break;
				case 75:
					base = 212;
					break;
				case 76:
					base = 42;
					break;
				case 77:
					base = 177;
					break;
				case 78:
					base = 153;
					break;
				case 79:
					base = 154;
					break;
				case 80:
					base = 35;
					break;
				case 81:
					base = 232;
					break;
				case 82:
					base = 135;
					break;
				case 83:
					base = 43;
					break;
				case 84:
					base = 136;
					break;
				case 85:
					base = 98;
					break;
				case 86:
					base = 185;
					break;
				case 87:
					base = 27;
					break;
				case 88:
					base = 194;
					break;
				case 89:
					base = 253;
					break;
				case 90:
					base = 102;
					break;
				case 91:
					base = 215;
					break;
				case 92:
					base = 117;
					break;
				case 93:
					base = 45;
					break;
				case 94:
					base = 66;
					break;
				case 95:
					base = 143;
					break;
				case 96:
					base = 40;
					break;
				case 97:
					base = 239;
					break;
				case 98:
					base = 250;
					break;
				case 99:
					base = 94;
					break;
				case 100:
					base = 201;
					break;
				case 101:
					base = 83;
					break;
				case 102:
					base = 142;
					break;
				case 103:
					base = 121;
					break;
				case 104:
					base = 229;
					break;
				case 105:
					base = 12;
					break;
				case 106:
					base = 158;
					break;
				case 107:
					base = 46;
					break;
				case 108:
					base = 23;
					break;
				case 109:
					base = 110;
					break;
				case 110:
					base = 6;
					break;
				case 111:
					base = 115;
					break;
				case 112:
					base = 36;
					break;
				case 113:
					base = 111;
					break;
				case 114:
					base = 139;
					break;
				case 115:
					base = 172;
					break;
				case 116:
					base = 220;
					break;
				case 117:
					base = 148;
					break;
				case 118:
					base = 130;
					break;
				case 119:
					base = 200;
					break;
				case 120:
					base = 124;
					break;
				case 121:
					base = 207;
					break;
				case 122:
					base = 47;
					break;
				case 123:
					base = 16;
					break;
				case 124:
					base = 114;
					break;
				case 125:
					base = 183;
					break;
				case 126:
					base = 209;
					break;
				case 127:
					base = 93;
					break;
				case 128:
					base = 68;
					break;
				case 129:
					base = 85;
					break;
				case 130:
					base = 238;
					break;
				case 131:
					base = 230;
					break;
				case 132:
					base = 191;
					break;
				case 133:
					base = 252;
					break;
				case 134:
					base = 84;
					break;
				case 135:
					base = 2;
					break;
				case 136:
					base = 74;
					break;
				case 137:
					base = 61;
					break;
				case 138:
					base = 141;
					break;
				case 139:
					base = 103;
					break;
				case 140:
					base = 168;
					break;
				case 141:
					base = 95;
					break;
				case 142:
					base = 155;
					break;
				case 143:
					base = 184;
					break;
				case 144:
					base = 159;
					break;
				case 145:
					base = 203;
					break;
				case 146:
					base = 113;
					break;
				case 147:
					base = 89;
					break;
				case 148:
					base = 223;
					break;
				case 149:
					base = 72;
					break;
				case 150:
					base = 210;
					break;
				case 151:
					base = 60;
					break;
				case 152:
					base = 247;
					break;
				case 153:
					base = 21;
					break;
				case 154:
					base = 137;
					break;
				case 155:
					base = 254;
					break;
				case 156:
					base = 49;
					break;
				case 157:
					base = 51;
					break;
				case 158:
					base = 131;
					break;
				case 159:
					base = 162;
					break;
				case 160:
					base = 147;
					break;
				case 161:
					base = 28;
					break;
				case 162:
					base = 87;
					break;
				case 163:
					base = 166;
					break;
				case 164:
					base = 217;
					break;
				case 165:
					base = 182;
					break;
				case 166:
					base = 249;
					break;
				case 167:
					base = 33;
					break;
				case 168:
					base = 9;
					break;
				case 169:
					base = 38;
					break;
				case 170:
					base = 234;
					break;
				case 171:
					base = 163;
					break;
				case 172:
					base = 197;
					break;
				case 173:
					base = 219;
					break;
				case 174:
					base = 151;
					break;
				case 175:
					base = 59;
					break;
				case 176:
					base = 20;
					break;
				case 177:
					base = 246;
					break;
				case 178:
					base = 54;
					break;
				case 179:
					base = 116;
					break;
				case 180:
					base = 202;
					break;
				case 181:
					base = 52;
					break;
				case 182:
					base = 99;
					break;
				case 183:
					base = 101;
					break;
				case 184:
					base = 242;
					break;
				case 185:
					base = 225;
					break;
				case 186:
					base = 24;
					break;
				case 187:
					base = 91;
					break;
				case 188:
					base = 65;
					break;
				case 189:
					base = 5;
					break;
				case 190:
					base = 96;
					break;
				case 191:
					base = 108;
					break;
				case 192:
					base = 70;
					break;
				case 193:
					base = 44;
					break;
				case 194:
					base = 190;
					break;
				case 195:
					base = 105;
					break;
				case 196:
					base = 92;
					break;
				case 197:
					base = 157;
					break;
				case 198:
					base = 156;
					break;
				case 199:
					base = 78;
					break;
				case 200:
					base = 90;
					break;
				case 201:
					base = 161;
					break;
				case 202:
					base = 88;
					break;
				case 203:
					base = 211;
					break;
				case 204:
					base = 231;
					break;
				case 205:
					base = 244;
					break;
				case 206:
					base = 39;
					break;
				case 207:
					base = 165;
					break;
				case 208:
					base = 30;
					break;
				case 209:
					base = 224;
					break;
				case 210:
					base = 140;
					break;
				case 211:
					base = 57;
					break;
				case 212:
					base = 7;
					break;
				case 213:
					base = 55;
					break;
				case 214:
					base = 170;
					break;
				case 215:
					base = 169;
					break;
				case 216:
					base = 233;
					break;
				case 217:
					base = 75;
					break;
				case 218:
					base = 145;
					break;
				case 219:
					base = 19;
					break;
				case 220:
					base = 128;
					break;
				case 221:
					base = 11;
					break;
				case 222:
					base = 213;
					break;
				case 223:
					base = 127;
					break;
				case 224:
					base = 29;
					break;
				case 225:
					base = 13;
					break;
				case 226:
					base = 173;
					break;
				case 227:
					base = 97;
					break;
				case 228:
					base = 69;
					break;
				case 229:
					base = 41;
					break;
				case 230:
					base = 63;
					break;
				case 231:
					base = 133;
					break;
				case 232:
					base = 107;
					break;
				case 233:
					base = 104;
					break;
				case 234:
					base = 3;
					break;
				case 235:
					base = 237;
					break;
				case 236:
					base = 243;
					break;
				case 237:
					base = 186;
					break;
				case 238:
					base = 175;
					break;
				case 239:
					base = 179;
					break;
				case 240:
					base = 241;
					break;
				case 241:
					base = 0;
					break;
				case 242:
					base = 25;
					break;
				case 243:
					base = 164;
					break;
				case 244:
					base = 227;
					break;
				case 245:
					base = 146;
					break;
				case 246:
					base = 174;
					break;
				case 247:
					base = 251;
					break;
				case 248:
					base = 56;
					break;
				case 249:
					base = 180;
					break;
				case 250:
					base = 64;
					break;
				case 251:
					base = 132;
					break;
				case 252:
					base = 67;
					break;
				case 253:
					base = 218;
					break;
				case 254:
					base = 71;
					break;
				default:
					base = 138;
			}

			int mixed = seed ^ key;
			int evenKey = (mixed & 255) - base;

			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int i = 0; i < chars.length; i++) {
				int parity = i % 2;
				int position = i;
				switch (parity) {
					case 0:
						chars[position] = (char) (chars[position] ^ evenKey);
						evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
						break;
					case 1:
						chars[position] = (char) (chars[position] ^ oddKey);
						oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
				}
			}

			decodedNames[idx] = new String(chars).intern();
		}

		return decodedNames[idx];
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
