package app.metrics;

import app.analytics.NetworkEvent;
import app.analytics.LogHelper;
import app.analytics.TrackerConfig;
import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Reporter
{
	/*
	 * Constant values.
	 */

	private static final long		EVICTION_INTERVAL		= 60000L;


	public class PendingEntry {
		public String name;
		public Long value;
		public String detail;
	}
	
	public static volatile HashMap<String, PendingEntry> pending;
    static {
        try {
            pending = new HashMap<String, PendingEntry>();
            instance = null;
        } catch (InitException e) {
        }
    }

	public static Reporter		instance;
	public static final int getResponseCode(URLConnection httpResponse) {
		if (httpResponse != null) {
			if (httpResponse instanceof HttpURLConnection) {
				try {
					return ((HttpURLConnection) httpResponse).getResponseCode();
				}
				catch (Exception e) {}
			}
			else
			if (httpResponse instanceof HttpsURLConnection) {
				try {
					return ((HttpsURLConnection) httpResponse).getResponseCode();
				}
				catch (Exception e) {}
			}
		}
		return 0;
	}
	
	public static synchronized String stackTraceOf(Throwable e) {
		if (e == null) {
			return ObfuscatedStrings.decode("", 6);
		}
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	
	public static boolean probeAvailability() {
		try {
			Class metricsclass = Class.forName(LookupStrings.decode(17, ""));
			if (metricsclass != null) {
				Constructor constructor = metricsclass.getDeclaredConstructor();
				if (constructor != null) {
					constructor.newInstance();
					LogHelper.logDebugIfEnabled(LookupStrings.decode(19 * 23, ""));
					return true;
				}
			}
			return false;
		}
		catch (RuntimeException e) {
			LogHelper.logDebugIfEnabled(LookupStrings.decode(5, "") + e.getMessage());
		}
		catch (Exception e) {
			LogHelper.logDebugIfEnabled(LookupStrings.decode(-21, "") + e.getMessage());
		}
		return false;
	}

	public static synchronized Reporter getInstance() {
		if (instance == null) {
			instance = new Reporter();
		}
		return instance;
	}


	public final synchronized void evictExpired() {
		final Iterator<Map.Entry<String, PendingEntry>> i = pending.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, PendingEntry> entry = i.next();
			if (System.currentTimeMillis() - entry.getValue().value > EVICTION_INTERVAL) {
				i.remove();
			}
		}
	}
	
    public synchronized void sendReport(final MetricRegistry metrics, final String id, final long timestamp, int event) {
		if (id != null) {
            String idLc = normalizeKey(id);
			if ((pending != null) && (pending.containsKey(idLc))) {
				PendingEntry entry = pending.get(idLc);
				if (entry != null) {
					pending.remove(idLc);
					long size = 0;
					Long success = 0L;
					for (Metric<?> metric : metrics.takeMatching(idLc)) {
						if (metric instanceof CounterMetric) {
							if (metric.getName().endsWith(LookupStrings.decode(5, ""))) {
								success = (Long) metric.getValue();
							}
							else if (metric.getName().endsWith(LookupStrings.decode(595, ""))) {
								size = (Long) metric.getValue();
							}
						}
					}
					NetworkEvent.report(entry.name, entry.value, timestamp, entry.detail, event, String.valueOf(success), String.valueOf(size), null, null);
				}
			}
		}
	}

	
	public synchronized void sendSimpleReport(final MetricRegistry metrics, final String id, final long timestamp, final String detail, final String source) {
		if (id != null) {
			String idLc = normalizeKey(id);
			if ((pending != null) && (pending.containsKey(idLc))) {
				PendingEntry entry = pending.get(idLc);
				if (entry != null) {
					pending.remove(idLc);
					NetworkEvent.report(entry.name, entry.value, timestamp, detail, 0, ObfuscatedStrings.decode("", 80), ObfuscatedStrings.decode("", 8), source, null);
				}
			}
		}
	}
	

    public synchronized void send(final String name, final String detail, final long value, final long timestamp, int event, final long success, final long size, String source, HashMap<String, Object> properties) {
		if (!isExcluded(name)) {
			NetworkEvent.report(name, value, timestamp, detail, event, String.valueOf(success), String.valueOf(size), source, properties);
		}
	}

	
	public synchronized void record(final String id, final String name, final long value, final String detail) {
		if (id != null) {
            String idLc = normalizeKey(id);
			if (!isExcluded(name)) {
				PendingEntry entry = new PendingEntry();
				entry.value = value;
				entry.name = name;
				entry.detail = detail;
				pending.put(idLc, entry);
				evictExpired();
			}
		}
	}

	
	public final boolean isExcluded(final String name) {
		if (name == null) {
			return true;
		}
		if (TrackerConfig.blockedSet != null) {
			String nameLc = normalizeKey(name);
			for (final Iterator<String> iterator = TrackerConfig.blockedSet.iterator(); iterator.hasNext();) {
				if (nameLc.contains(iterator.next())) {
					return true;
				}
			}
		}
		return false;
	}

	
	public final String normalizeKey(String key) {
		String normalized = key;
		if (key != null) {
		    normalized = key
				.toLowerCase()
				.replaceAll(ObfuscatedStrings.decode("", 3), "")
				.replaceAll(ObfuscatedStrings.decode("", -29), "")
				.replaceAll(ObfuscatedStrings.decode("", 29), "");
		}
		return normalized;
	}
}
