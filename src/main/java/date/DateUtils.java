/*
 * Parses and formats java.util.Date values in UTC, using US-locale SimpleDateFormat instances.
 * format and the first parse attempt use a strict formatter kept per thread, so they need no
 * locking. If that attempt does not consume the whole input, parse tries a fixed list of
 * alternative patterns. The formatters for those patterns are built lazily and shared under a lock
 * on the pattern array.
 */
package date;

import strings.StringDecoder;
import okhttp3.internal.Util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

	public static final long MAX_DATE = 253402300799999L;
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Non-lenient
	 * parsing rejects out-of-range fields instead of rolling them over.
	 */
	private static final ThreadLocal<DateFormat> LOCAL_FORMAT = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			DateFormat df = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, ""), Locale.US);
			df.setLenient(false);
			df.setTimeZone(Util.UTC);
			return df;
		}
	};

	private static final String[] PARSE_PATTERNS = new String[] {
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, ""),
		StringDecoder.decode(new byte[]{}, "")
	};

	/**
	 * Filled lazily by parse, slot for slot with PARSE_PATTERNS, and guarded by the PARSE_PATTERNS
	 * monitor.
	 */
	private static final DateFormat[] PARSE_FORMATS = new DateFormat[PARSE_PATTERNS.length];

	/**
	 * Returns null for an empty string or when no pattern matches. A null argument throws
	 * NullPointerException at the length check.
	 */
	public static Date parse(String date) {
		if (date.length() == 0) {
			return null;
		}
		ParsePosition pos = new ParsePosition(0);
		Date val = LOCAL_FORMAT.get().parse(date, pos);
		// The primary format counts as a match only if it consumed every character, so a partial
		// match falls through to the alternatives.
		if (pos.getIndex() == date.length()) {
			return val;
		}
		int i = 0;
		synchronized (PARSE_PATTERNS) {
			for (int j = PARSE_PATTERNS.length; i < j; i++) {
				DateFormat df = PARSE_FORMATS[i];
				if (df == null) {
					df = new SimpleDateFormat(PARSE_PATTERNS[i], Locale.US);
					df.setTimeZone(Util.UTC);
					PARSE_FORMATS[i] = df;
				}
				// Needed because the primary attempt may have advanced pos. Here any nonzero index
				// counts as a match, so trailing text after a matching prefix is ignored.
				pos.setIndex(0);
				val = df.parse(date, pos);
				if (pos.getIndex() != 0) {
					return val;
				}
			}
		}
		return null;
	}

	public static String format(Date date) {
		return LOCAL_FORMAT.get().format(date);
	}

	private DateUtils() {}
}
