/*
 * Runs interceptors.CallServerInterceptor over a real socket against a local JDK HttpServer. It
 * checks that the interceptor writes the request body and returns the server's status and body.
 * The end of an OkHttp interceptor chain is assembled by hand: an Address and StreamAllocation for
 * the server, then ConnectInterceptor followed by the interceptor under test, started through
 * RealInterceptorChain at index 0.
 */
package interceptors;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;

import static org.junit.Assert.assertEquals;

public class CallServerInterceptorTest {

    @Test
    public void writesTheRequestAndReadsTheServersAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers with the request method and the first line of the body, so a correct
        // POST of ping comes back as "POST ping" with status 201.
        server.createContext("/echo", ex -> {
            String sent = new BufferedReader(new InputStreamReader(ex.getRequestBody())).readLine();
            byte[] body = (ex.getRequestMethod() + " " + sent).getBytes();
            ex.sendResponseHeaders(201, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient();
            // Host and Content-Length are set by hand because only the last two chain steps run
            // here, and OkHttp's BridgeInterceptor, which normally adds them, is absent; 4 is the
            // byte length of ping.
            Request request = new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/echo")
                    .post(RequestBody.create(MediaType.parse("text/plain"), "ping"))
                    .header("Host", "127.0.0.1")
                    .header("Content-Length", "4")
                    .build();
            Call call = client.newCall(request);
            // OkHttp's own chain ends in its own call-server step and requires every network interceptor
            // before it to proceed, so this chain is joined as OkHttp joins its end: connect, then call the server.
            Address address = new Address(request.url().host(), request.url().port(), client.dns(),
                    client.socketFactory(), null, null, null, client.proxyAuthenticator(), client.proxy(),
                    client.protocols(), client.connectionSpecs(), client.proxySelector());
            // The StreamAllocation holds the connection for this call; ConnectInterceptor uses it
            // to open the socket that the next step writes to.
            StreamAllocation streams = new StreamAllocation(client.connectionPool(), address, call, EventListener.NONE, null);
            List<Interceptor> interceptors = Arrays.asList(new ConnectInterceptor(client), new CallServerInterceptor(false));

            // The null codec and connection are supplied by ConnectInterceptor when it proceeds;
            // the three 5000 values are the connect, read and write timeouts in milliseconds.
            Response response = new RealInterceptorChain(interceptors, streams, null, null, 0, request, call,
                    EventListener.NONE, 5000, 5000, 5000).proceed(request);

            assertEquals(201, response.code());
            assertEquals("POST ping", response.body().string());
        } finally {
            // The server is stopped even when an assertion fails, so its port and thread do not
            // outlive the test.
            server.stop(0);
        }
    }
}
