/*
 * Wraps an input stream, counts every byte read into a registered counter and, until a marker
 * string appears, copies the bytes into a text buffer. Each read pushes its bytes through
 * appendBytes, which turns them into text and checks for the marker. Once the marker appears,
 * capture stops and parseHeaders pulls two single-valued entries out of the captured lines. A read
 * failure is recorded as stack-trace text before it is rethrown.
 */
package app.net.capture;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.metrics.CounterMetric;
import app.metrics.MetricRegistry;
import app.metrics.Reporter;
import app.net.socket.TrackedSocketImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class HeaderCapturingStream extends InputStream {
	public final InputStream source;
	/**
	 * True once the marker has been seen, which stops further capture; it does not mean the source
	 * stream was closed.
	 */
	public boolean closed = false;
	public final CounterMetric tracker;
	/**
	 * Bytes not yet moved into text; appendBytes empties this list on every call.
	 */
	public List<Byte> bytes;
	public StringBuffer text;
	public String lastError = null;
	public TrackedSocketImpl listener;

	/**
	 * Each flag is set once its entry has been stored, and parsing stops when both are set.
	 */
	public boolean headersParsed = false;
	public boolean statusParsed = false;
	public HashMap<String, List<String>> headers = new HashMap<String, List<String>>(
			2);

	public HeaderCapturingStream(String name, MetricRegistry reporter,
			InputStream source, TrackedSocketImpl listener) {
		this.source = source;
		// Counter name is the given name plus a decoded suffix.
		this.tracker = new CounterMetric(
				new StringBuilder().append(name)
						.append(
								ObfuscatedStrings.decode("", 4))
						.toString());
		bytes = new ArrayList<Byte>();
		text = new StringBuffer();
		this.listener = listener;
		closed = false;
		reporter.register(this.tracker);
	}

	@Override
	public void close() {
		// Only the source is closed; a StreamClosedException from it is ignored.
		try {
			source.close();
		} catch (StreamClosedException ignored) {
		} catch (IOException e) {
			// close() declares no IOException, so it is rethrown unchecked
			throw HeaderCapturingStream.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * The cast to T is erased at runtime, so a checked exception passes through unchecked; the
	 * return type lets callers write throw before the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

	public HashMap<String, List<String>> getHeaders() {
		return headers;
	}

	/**
	 * Re-reads the whole captured text from the start on each call and stops once both entries are
	 * found or the lines run out.
	 */
	public void parseHeaders() {
		BufferedReader reader = new BufferedReader(new StringReader(text
				.toString()));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				if (!headersParsed && line.contains(LookupStrings.decode(64, ""))
						&& line.length() < 90) {
					try {
						// The second space-separated token is kept, so "A B C" stores "B"; a line
						// with one token throws, the flag stays false, and a later line is tried.
						String[] arr = line.split(" ");
						String[] arr_copy = new String[1];
						String status_text = arr[1].trim();
						arr_copy[0] = status_text;
						headers.put(LookupStrings.decode(1653, ""),
								Arrays.asList(arr_copy));
						headersParsed = true;
					} catch (ArrayIndexOutOfBoundsException ignored) {
					}
				}
				if (!statusParsed && line.contains("") && line.length() < 90) {
					int sep_index = line.indexOf("");
					if (sep_index > -1) {
						// The key is the trimmed text before the separator, and the trimmed text
						// after it becomes the single stored value.
						String key = line.substring(0, sep_index).trim();
						if (key.equals(LookupStrings.decode(731, ""))) {
							try {
								String[] arr = new String[1];
								String value = line.substring(sep_index + 1, line
										.length());
								arr[0] = value.trim();
								headers.put(key, Arrays.asList(arr));
								statusParsed = true;
							} catch (ArrayIndexOutOfBoundsException ignored) {
							}
						}
					}
				}
				if (headersParsed && statusParsed) {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The listener is notified after every parse, even if nothing matched.
		if (listener != null) {
			listener.reportUsage();
		}
	}

	public final void appendBytes() {
		byte[] arr = new byte[bytes.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = bytes.get(i);
		}
		bytes.clear();
		// Uses the platform default charset, so a multi-byte character split across two reads
		// decodes as two pieces.
		text.append(new String(arr));
		// stop capturing once the marker has been seen
		if (text.toString().contains(
				ObfuscatedStrings.decode("", 71))) {
			// Capture is switched off before parsing, so reads made afterwards skip appendBytes.
			closed = true;
			parseHeaders();
		}
	}

	@Override
	public int read() throws IOException {
		try {
			int read = source.read();
			// End of stream (-1) is not counted.
			if (read > -1) {
				tracker.increment();
			}
			if (!closed && read > -1) {
				bytes.add((byte) read);
				appendBytes();
			}
			return read;
		} catch (IOException e) {
			lastError = Reporter.stackTraceOf(e);
			throw e;
		}
	}

	@Override
	public int read(byte[] ba) throws IOException {
		try {
			int read = source.read(ba);
			if (read > -1) {
				tracker.add(read);
			}
			if (!closed) {
				for (int i = 0; i < read; i++) {
					bytes.add(ba[i]);
				}
				// At end of stream read is -1, so the loop adds nothing, but appendBytes still
				// runs.
				appendBytes();
			}
			return read;
		} catch (IOException e) {
			lastError = Reporter.stackTraceOf(e);
			throw e;
		}
	}

	@Override
	public int read(byte[] ba, int off, int count) throws IOException {
		try {
			int read = source.read(ba, off, count);
			if (read > -1) {
				tracker.add(read);
			}
			if (!closed) {
				// Only the filled region from off to off + read is copied.
				for (int i = off; i < off + read; i++) {
					bytes.add(ba[i]);
				}
				appendBytes();
			}
			return read;
		} catch (IOException e) {
			lastError = Reporter.stackTraceOf(e);
			throw e;
		}
	}
}
