/*
 * Turns an application request into a network request by filling in headers from the body, the
 * URL, the cookie jar and the library version. It then passes the request down the chain and hands
 * the response cookies back to the same jar. When it added the encoding header itself and the
 * response matches, it replaces the body with a gunzipping stream. The single cookieJar field is
 * read before the network call and written after it.
 */
package interceptors;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.GzipSource;
import okio.Okio;

import strings.StringDecoder;

import okhttp3.internal.Util;
import okhttp3.internal.Version;
import okhttp3.internal.http.HttpHeaders;

import java.io.IOException;
import java.util.List;

/**
 * Bridges from application code to network code. First it builds a network request from a user
 * request. Then it proceeds to call the network. Finally it builds a user response from the network
 * response.
 */
public final class BridgeInterceptor implements Interceptor {
  /**
   * Jar asked for cookies to attach to each request and handed the response headers once the
   * network call returns.
   */
  private final CookieJar cookieJar;

  public BridgeInterceptor(CookieJar cookieJar) {
    this.cookieJar = cookieJar;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Request userRequest = chain.request();
    Request.Builder requestBuilder = userRequest.newBuilder();

    RequestBody body = userRequest.body();
    if (body != null) {
      MediaType contentType = body.contentType();
      if (contentType != null) {
        // Header value is the body's media type as text; nothing is set when the body reports
        // none.
        requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), contentType.toString());
      }

      long contentLength = body.contentLength();
      // -1 means the length is unknown. A known length is written as a decimal header value (a
      // 5-byte body gives "5"); otherwise a fixed decoded value is set. Each branch sets one
      // header and drops another, so the request never carries both.
      if (contentLength != -1) {
        requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), Long.toString(contentLength));
        requestBuilder.removeHeader(StringDecoder.decode(new byte[]{}, ""));
      } else {
        requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        requestBuilder.removeHeader(StringDecoder.decode(new byte[]{}, ""));
      }
    }

    // Headers the caller already set are left alone; the value here comes from Util.hostHeader for
    // the request URL.
    if (userRequest.header(StringDecoder.decode(new byte[]{}, "")) == null) {
      requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), Util.hostHeader(userRequest.url(), false));
    }

    if (userRequest.header(StringDecoder.decode(new byte[]{}, "")) == null) {
      requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    // When this interceptor adds the encoding header itself, it also unpacks the response body.
    boolean transparentGzip = false;
    if (userRequest.header(StringDecoder.decode(new byte[]{}, "")) == null
        && userRequest.header(StringDecoder.decode(new byte[]{}, "")) == null) {
      transparentGzip = true;
      requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    // Cookies matching the URL are joined into one header; an empty list adds nothing.
    List<Cookie> cookies = cookieJar.loadForRequest(userRequest.url());
    if (!cookies.isEmpty()) {
      requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), buildCookieHeader(cookies));
    }

    if (userRequest.header(StringDecoder.decode(new byte[]{}, "")) == null) {
      requestBuilder.header(StringDecoder.decode(new byte[]{}, ""), Version.userAgent());
    }

    Response networkResponse = chain.proceed(requestBuilder.build());

    // Response cookies go back to the jar before the response is rebuilt or returned.
    HttpHeaders.receiveHeaders(cookieJar, userRequest.url(), networkResponse.headers());

    // The rebuilt response points at the caller's original request, not the header-augmented one
    // sent over the network.
    Response.Builder responseBuilder = networkResponse.newBuilder()
        .request(userRequest);

    // All three conditions are needed: this interceptor asked for the encoding, the response
    // header matches it ignoring case, and HttpHeaders.hasBody reports a body.
    if (transparentGzip
        && StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(networkResponse.header(StringDecoder.decode(new byte[]{}, "")))
        && HttpHeaders.hasBody(networkResponse)) {
      GzipSource responseBody = new GzipSource(networkResponse.body().source());
      responseBuilder.headers(networkResponse.headers().newBuilder()
          .removeAll(StringDecoder.decode(new byte[]{}, ""))
          .removeAll(StringDecoder.decode(new byte[]{}, ""))
          .build());
      String contentType = networkResponse.header(StringDecoder.decode(new byte[]{}, ""));
      // Length is -1 because the unpacked size is only known after reading the whole stream.
      responseBuilder.body(new RealResponseBody(contentType, -1L,
          Okio.buffer(responseBody)));
    }

    return responseBuilder.build();
  }

  /** Joins the cookies' name=value pairs into one header value. */
  private String buildCookieHeader(List<Cookie> cookies) {
    // The decoded separator goes between pairs, never before the first: cookies a=1 and b=2 give
    // "a=1", the separator, then "b=2".
    StringBuilder cookieHeader = new StringBuilder();
    for (int i = 0, size = cookies.size(); i < size; i++) {
      if (i > 0) {
        cookieHeader.append(StringDecoder.decode(new byte[]{}, ""));
      }
      Cookie cookie = cookies.get(i);
      cookieHeader.append(cookie.name()).append('=').append(cookie.value());
    }
    return cookieHeader.toString();
  }
}
