/*
 * Final step of the chain: writes the request headers, and the body when one is allowed, through
 * the HttpCodec taken from the RealInterceptorChain, then reads the response headers and attaches
 * a body stream. Event listener callbacks bracket each phase in order. The StreamAllocation is
 * told to take no new streams when the connection should not be reused. The chain must be a
 * RealInterceptorChain whose codec and connection are already set, because it is cast without a
 * check.
 */
package interceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Sink;
import okio.Okio;

import strings.StringDecoder;

import okhttp3.internal.Util;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;
import java.net.ProtocolException;

/** Writes the request over the connection and reads the server's response. */
public final class CallServerInterceptor implements Interceptor {
  /**
   * When true, a 101 response gets an empty body instead of a stream opened on the codec.
   */
  private final boolean forWebSocket;

  public CallServerInterceptor(boolean forWebSocket) {
    this.forWebSocket = forWebSocket;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    HttpCodec httpCodec = realChain.httpStream();
    StreamAllocation streamAllocation = realChain.streamAllocation();
    RealConnection connection = (RealConnection) realChain.connection();
    Request request = realChain.request();

    // Taken before the headers are written and stamped on the response as its send time.
    long sentRequestMillis = System.currentTimeMillis();

    realChain.eventListener().requestHeadersStart(realChain.call());
    httpCodec.writeRequestHeaders(request);
    realChain.eventListener().requestHeadersEnd(realChain.call(), request);

    Response.Builder responseBuilder = null;
    // A body is written only if the method permits one and the request has one; otherwise
    // finishRequest follows the headers directly.
    if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
      // Depending on a request header, the response headers may be read before the body is sent.
      if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(request.header(StringDecoder.decode(new byte[]{}, "")))) {
        httpCodec.flushRequest();
        realChain.eventListener().responseHeadersStart(realChain.call());
        responseBuilder = httpCodec.readResponseHeaders(true);
      }

      if (responseBuilder == null) {
        // No early response arrived, so the request body is written.
        realChain.eventListener().requestBodyStart(realChain.call());
        // CountingSink wraps the codec's sink so requestBodyEnd reports the bytes actually
        // written; closing the buffered sink pushes out any bytes still held.
        long contentLength = request.body().contentLength();
        CountingSink requestBodyOut =
            new CountingSink(httpCodec.createRequestBody(request, contentLength));
        BufferedSink bufferedRequestBody = Okio.buffer(requestBodyOut);
        request.body().writeTo(bufferedRequestBody);
        bufferedRequestBody.close();
        realChain.eventListener().requestBodyEnd(realChain.call(), requestBodyOut.successfulCount);
      } else if (!connection.isMultiplexed()) {
        // An early response arrived and the body was never sent, so a non-multiplexed
        // connection must not be reused.
        streamAllocation.noNewStreams();
      }
    }

    // Ends the request on the codec on every path, whether or not a body was sent.
    httpCodec.finishRequest();

    // Still null means no early response was read, so the headers are read now.
    if (responseBuilder == null) {
      realChain.eventListener().responseHeadersStart(realChain.call());
      responseBuilder = httpCodec.readResponseHeaders(false);
    }

    Response response = responseBuilder
            .request(request)
            .handshake(streamAllocation.connection().handshake())
            .sentRequestAtMillis(sentRequestMillis)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build();

    int code = response.code();
    // Example: the server sends 100 and then 200. The first builder yields code 100; one more read
    // yields 200, and code is updated so the checks below use it.
    if (code == 100) {
      // An interim 100 response came without being asked for; read the actual response.
      response = httpCodec.readResponseHeaders(false)
              .request(request)
              .handshake(streamAllocation.connection().handshake())
              .sentRequestAtMillis(sentRequestMillis)
              .receivedResponseAtMillis(System.currentTimeMillis())
              .build();

      code = response.code();
    }

    realChain.eventListener().responseHeadersEnd(realChain.call(), response);

    if (forWebSocket && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      response = response.newBuilder()
          .body(Util.EMPTY_RESPONSE)
          .build();
    } else {
      response = response.newBuilder()
              .body(httpCodec.openResponseBody(response))
          .build();
    }

    // If the request or the response carries a header equal, ignoring case, to the decoded value,
    // the connection accepts no further streams.
    if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(response.request().header(StringDecoder.decode(new byte[]{}, "")))
        || StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(response.header(StringDecoder.decode(new byte[]{}, "")))) {
      streamAllocation.noNewStreams();
    }

    // 204 and 205 responses must not have content. A positive declared length throws
    // ProtocolException with the code and the length in its message; -1 (unknown) and 0 pass.
    if ((code == 204 || code == 205) && response.body().contentLength() > 0) {
      throw new ProtocolException(
          StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + response.body().contentLength());
    }

    return response;
  }

  /**
   * Counts bytes only after the delegate's write returns, so a write that throws adds nothing to
   * successfulCount.
   */
  static final class CountingSink extends ForwardingSink {
    long successfulCount;

    CountingSink(Sink delegate) {
      super(delegate);
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
      super.write(source, byteCount);
      successfulCount += byteCount;
    }
  }
}
