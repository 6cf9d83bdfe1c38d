package interceptors;

import httpclient.MediaType;
import httpclient.ResponseBody;

import io.BufferedSource;

public final class RealResponseBody extends ResponseBody {
  @annotations.Nullable private final String contentType;

  /** -1 if unknown. */
  private final long contentLength;

  private final BufferedSource source;

  public RealResponseBody(@annotations.Nullable String contentType, long contentLength, BufferedSource source) {
    this.contentType = contentType;
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override public MediaType contentType() {
    return contentType != null ? MediaType.parse(contentType) : null;
  }

  @Override public long contentLength() {
    return contentLength;
  }

  @Override public BufferedSource source() {
    return source;
  }
}
