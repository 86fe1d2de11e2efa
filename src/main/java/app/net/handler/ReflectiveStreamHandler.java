/*
 * Builds URL connections by calling, through reflection, constructors taking (URL, int) and (URL,
 * int, Proxy) on the first candidate class that has both. Subclasses supply the port passed as the
 * int argument. Construction fails with ClassNotFoundException if no candidate fits. Any
 * reflective failure while opening a connection is logged and replaced by an IOException with no
 * message or cause.
 */
package app.net.handler;

import app.analytics.LogHelper;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import b.e.a.q1.reflect.ReflectionUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public abstract class ReflectiveStreamHandler extends URLStreamHandler {
	public Constructor<?> plainConstructor;
	public Constructor<?> proxyConstructor;

	public static final Class<?>[] constructorArgTypes;
	public static final Class<?>[] proxyArgTypes;

	static {
		try {
			constructorArgTypes = new Class[] { URL.class, int.class };
			proxyArgTypes = new Class[] { URL.class, int.class, Proxy.class };
		} catch (StreamSetupException e) {
			throw e;
		}
	}

	public ReflectiveStreamHandler(String[] classesCandidate)
			throws ClassNotFoundException {
		initConstructors(classesCandidate);
		if (proxyConstructor == null || plainConstructor == null) {
			throw new ClassNotFoundException(
					ObfuscatedStrings.decode("", 5));
		}
	}

	/**
	 * Candidates are tried in order. A ClassNotFoundException resets both constructors to null and
	 * moves on. For {"X", "Y"}, if X fails and Y is found, Y's constructors are kept. An empty
	 * array leaves both null.
	 */
	public final void initConstructors(String[] classesCandidate) {
		for (String classCandidate : classesCandidate) {
			try {
				proxyConstructor = ReflectionUtils.findConstructor(
						classCandidate, proxyArgTypes);
				plainConstructor = ReflectionUtils.findConstructor(
						classCandidate, constructorArgTypes);
				// Allows non-public constructors to be invoked.
				proxyConstructor.setAccessible(true);
				plainConstructor.setAccessible(true);
				return;
			} catch (ClassNotFoundException ignored) {
				proxyConstructor = null;
				plainConstructor = null;
				continue;
			}
		}
	}

	@Override public abstract int getDefaultPort();

	@Override
	public URLConnection openConnection(URL url) throws IOException {
		try {
			return (URLConnection) plainConstructor.newInstance(url,
					getDefaultPort());
		} catch (InstantiationException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(1683, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		} catch (IllegalAccessException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(715, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		} catch (IllegalArgumentException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(5, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		} catch (InvocationTargetException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(595, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		}
	}

	@Override public URLConnection openConnection(URL url, Proxy proxy)
			throws IOException {
		// A null proxy falls back to the plain constructor instead of passing null.
		if (proxy == null) {
			return openConnection(url);
		}
		try {
			return (URLConnection) proxyConstructor.newInstance(url,
					getDefaultPort(), proxy);
		} catch (InstantiationException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(2279, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		} catch (IllegalAccessException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(675, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		} catch (IllegalArgumentException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(16, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		} catch (InvocationTargetException e) {
			LogHelper.logInfo(new StringBuilder()
					.append(LookupStrings.decode(3, ""))
					.append(e.getMessage()).toString());
			throw new IOException();
		}
	}
}
