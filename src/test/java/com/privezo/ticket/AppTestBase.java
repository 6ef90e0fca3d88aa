package com.privezo.ticket;

import com.privezo.ticket.activity.HomeActivity;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Base of the tests: a fresh backend stand-in (fresh seed data) on the port of Constant.HOST for each test,
 * and the app's static caches cleared, since Robolectric makes a new App for every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public abstract class AppTestBase {
    protected HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // The server listens on HOST's port, so the app's requests reach it unchanged.
        server = BackendServer.start(URI.create(Constant.HOST).getPort());
        Field api = HttpControl.class.getDeclaredField("myApiEndpointInterface");
        api.setAccessible(true);
        // Clearing the cached api makes getInstance build a new one for this test's App. Otherwise
        // the static would still hold the previous App.
        api.set(null, null);
        // index is static, so a value left by an earlier test would carry over.
        HomeActivity.Companion.setIndex(0);
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /** From here on the backend answers every request with a server error (500, no body). */
    protected void backendFails() throws Exception {
        int port = server.getAddress().getPort();
        // The same port is reused, so requests the app already sends to HOST now get the error.
        server.stop(0);
        server = HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        // A length of -1 means no body is sent.
        server.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        server.start();
    }

    /** Runs the main looper (where the backend's answers arrive) until the condition holds, at most about 5 s. */
    protected static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 5000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        // Each pass idles 50 ms of looper time and sleeps 20 ms of real time. So 5000 gives 100
        // passes and about 2 s of real waiting.
        for (long i = 0; i < millis / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final check catches a condition met after the last sleep.
        return condition.getAsBoolean();
    }

    /** Runs the main looper for the given time, letting network answers in. */
    protected static void idle(long millis) {
        // The condition is never true, so this runs for the full time.
        waitFor(() -> false, millis);
    }
}
