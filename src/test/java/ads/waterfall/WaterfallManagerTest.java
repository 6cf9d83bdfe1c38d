/*
 * Exercises WaterfallManager against a local HTTP server whose status for each path is set in
 * codes. A first start fires every source in parallel and keeps the first body. A start soon after
 * goes through the sources one at a time, in weight order. Served paths go to hits and listener
 * callbacks go to events, while await polls a condition and drains the main looper. A status of 0
 * holds the reply until tearDown releases it, which is how a source is made slow.
 */
package ads.waterfall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AppContext;
import tracker.LoadResult;

@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {

    private HttpServer server;
    /**
     * Counted down only in tearDown, so every held reply finishes and the server can stop.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    // path -> status to answer; 0 holds the response until the test ends
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /**
     * Server threads and the looper both write to these lists, so they are copy-on-write.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final WaterfallManager.WaterfallListener listener = new WaterfallManager.WaterfallListener() {
        @Override
        public void onAdLoaded(TrackerCore loader, LoadResult ads) {
            // The body of each loaded result is the path that served it, so events reads as the
            // list of winning paths.
            events.add(ads.getBody());
        }

        @Override
        public void onExhausted() {
            events.add("exhausted");
        }
    };

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and url() reads that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a held reply does not block the
        // other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(path);
            // Paths missing from codes answer 200.
            int code = codes.getOrDefault(path, 200);
            if (code == 0) {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
                // A held reply is answered with 200 once it is released.
                code = 200;
            }
            // The response body is the request path itself.
            byte[] body = path.getBytes();
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to five seconds. Each round idles the looper so main-thread callbacks can
        // change the condition, and the 10 ms sleep lets server threads make progress.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private WaterfallTask current(WaterfallManager m) throws Exception {
        // Reads the private currentWaterfall field to see which strategy the manager picked.
        Field f = WaterfallManager.class.getDeclaredField("currentWaterfall");
        f.setAccessible(true);
        return (WaterfallTask) f.get(m);
    }

    @Test
    public void firstRunLoadsAllAtOnceDeliversFirstBodyAndCancelsTheRest() throws Exception {
        // Holding /slow makes the race deterministic, so /fast must win.
        codes.put("/slow", 0);
        WaterfallManager m = WaterfallManager.getInstance();
        m.start(new String[]{url("/slow"), url("/fast")}, listener);

        await(() -> !events.isEmpty());
        // Both paths were requested, so the first run starts every source at once.
        await(() -> hits.size() == 2);
        assertEquals(Arrays.asList("/fast"), events);
        WaterfallTask task = current(m);
        assertTrue(task instanceof ParallelWaterfall);
        // The loser is still held on the server when /fast loads, and it gets cancelled.
        for (WaterfallTask.Slot slot : task.slots) {
            assertEquals(slot.url.endsWith("/fast") ? TrackerCore.State.LOADED : TrackerCore.State.CANCELLED,
                    slot.loader.getState());
        }
        // the winner gains weight, kept in the history
        assertEquals(1, m.totalWeight(url("/fast")));
        // The cancelled source gains no weight.
        assertEquals(0, m.totalWeight(url("/slow")));
    }

    @Test
    public void nextRunGoesInWeightOrderOnePerStepAndHistorySurvives() throws Exception {
        // A new manager rather than getInstance(); the weights it builds still reach another new
        // instance at the end of the test.
        WaterfallManager m = new WaterfallManager();
        codes.put("/b", 0);
        m.start(new String[]{url("/b"), url("/a")}, listener);
        // First run: /b is held, so /a wins and gets weight 1.
        await(() -> events.size() == 1 && hits.size() == 2);
        assertEquals(1, m.totalWeight(url("/a")));

        // within five minutes: one after another, the heavier /a first
        codes.put("/a", 0);
        codes.put("/b", 200);
        hits.clear();
        // Started again soon after the first run, the manager picks the sequential strategy.
        m.start(new String[]{url("/b"), url("/a")}, listener);
        assertTrue(current(m) instanceof SequentialWaterfall);
        await(() -> hits.size() == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        // Only the heavier /a has been requested; it is held, and 1.9 s of looper time pass
        // without /b being tried.
        assertEquals(Arrays.asList("/a"), hits);
        assertEquals(1, events.size());

        // At 2 s the step gives up and /b is requested, so each step waits 2 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("/a", "/b"), hits);
        assertEquals("/b", events.get(1));
        // the source that won at the second step gains 2
        assertEquals(2, m.totalWeight(url("/b")));

        // A new manager reads the same totals, so the history is kept outside the instance.
        WaterfallManager fresh = new WaterfallManager();
        assertEquals(1, fresh.totalWeight(url("/a")));
        assertEquals(2, fresh.totalWeight(url("/b")));
    }

    @Test
    public void everySourceFailingGivesExhaustedOnce() throws Exception {
        // Both sources answer 500, so no run can deliver a body.
        codes.put("/x", 500);
        codes.put("/y", 500);
        String[] urls = {url("/x"), url("/y")};
        WaterfallManager m = new WaterfallManager();

        m.start(urls, listener);
        await(() -> !events.isEmpty());
        // Ten more seconds of looper time would surface a second exhausted call if one were still
        // pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("exhausted"), events);

        events.clear();
        m.start(urls, listener);
        // The second run is sequential. hits was not cleared, so three hits are the two parallel
        // requests plus the first step.
        assertTrue(current(m) instanceof SequentialWaterfall);
        await(() -> hits.size() == 3);
        // Idling two seconds covers the step delay, so the second source is tried and also fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> !events.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("exhausted"), events);
    }
}
