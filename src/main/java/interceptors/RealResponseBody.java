/*
 * Fixed-value ResponseBody holding a content-type string, a length and a source; the media type is
 * parsed only when it is asked for.
 */
package interceptors;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import androidx.annotation.Nullable;

public final class RealResponseBody extends ResponseBody {
  @Nullable private final String contentType;

  /** -1 if unknown. */
  private final long contentLength;

  private final BufferedSource source;

  public RealResponseBody(@Nullable String contentType, long contentLength, BufferedSource source) {
    this.contentType = contentType;
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override public MediaType contentType() {
    // Parsed on every call: a null string gives null, and MediaType.parse also returns null for
    // text it cannot parse.
    return contentType != null ? MediaType.parse(contentType) : null;
  }

  @Override public long contentLength() {
    return contentLength;
  }

  @Override public BufferedSource source() {
    return source;
  }
}
