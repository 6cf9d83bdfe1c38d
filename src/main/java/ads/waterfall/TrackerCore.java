/*
 * Starts an asynchronous HTTP GET through one shared OkHttp client as soon as it is constructed.
 * It reports at most one outcome to the callback. OkHttp's callbacks run on its own threads and
 * hand their result to a deliver method, which posts a runnable to the main-thread handler from
 * AppContext. There the runnable checks that the state is still LOADING, moves it to LOADED or
 * FAILED, and calls the listener. A URL that cannot be parsed becomes an error the same way, and
 * no request is made.
 */
package ads.waterfall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tracker.LoadCallback;
import tracker.LoadResult;
import tracker.Tracker;

import app.analytics.AppContext;

// Loads one URL with an HTTP GET; the outcome reaches the callback on the main thread.
public class TrackerCore implements Tracker {

    /**
     * LOADED is never left. FAILED can still become CANCELLED if cancel runs later.
     */
    public enum State {
        LOADING, LOADED, FAILED, CANCELLED
    }

    /**
     * Static, so every loader shares one client along with its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final LoadCallback callback;

    /**
     * Volatile because the posted runnables write it on the main thread, while cancel and getState
     * may run on any thread.
     */
    private volatile State state = State.LOADING;

    /**
     * Stays null when the URL failed to parse, so cancel has nothing to cancel.
     */
    private Call call;

    public TrackerCore(String url, LoadCallback callback) {
        this.callback = callback;
        Request request;
        try {
            // OkHttp's url() throws IllegalArgumentException for text it cannot parse, such as a
            // string with no http or https scheme.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            deliverError(e);
            return;
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read here, on OkHttp's thread, because string() does I/O. A
                        // missing body counts as an empty success.
                        deliverSuccess(response.body() != null ? response.body().string() : "");
                    } else {
                        // A non-2xx reply, such as 404, is a failure that carries the status code
                        // and reason phrase, not an error.
                        deliverFailure(response.code(), response.message());
                    }
                } catch (IOException e) {
                    deliverError(e);
                } finally {
                    // Closing in finally frees the connection on the success, failure and
                    // exception paths alike.
                    response.close();
                }
            }
        });
    }

    public State getState() {
        return state;
    }

    // A loader that has not loaded becomes CANCELLED and makes no more callbacks.
    public void cancel() {
        if (state != State.LOADED) {
            state = State.CANCELLED;
        }
        if (call != null) {
            // OkHttp may still call onFailure for the cancelled call. The posted error then finds
            // the state no longer LOADING and is dropped.
            call.cancel();
        }
    }

    private void deliverSuccess(final String body) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Several posts can race, for example when a cancel lands between the network
                // result and this runnable. Only the first runnable that still sees LOADING
                // reports anything.
                if (state != State.LOADING) return;
                state = State.LOADED;
                callback.onSuccess(TrackerCore.this, new LoadResult(body));
            }
        });
    }

    private void deliverFailure(final int code, final String message) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (state != State.LOADING) return;
                state = State.FAILED;
                callback.onFailure(TrackerCore.this, code, message);
            }
        });
    }

    private void deliverError(final Throwable th) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (state != State.LOADING) return;
                state = State.FAILED;
                callback.onError(TrackerCore.this, th, null);
            }
        });
    }
}
