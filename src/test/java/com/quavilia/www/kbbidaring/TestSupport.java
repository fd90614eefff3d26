package com.quavilia.www.kbbidaring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper while Volley, AsyncTask and the splash thread work, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the stand-in once per test JVM, on the port that the surefire settings name. */
    static synchronized void startStandIn() throws IOException {
        if (System.getProperty("standin.started") == null) {
            StandInServer.start(Integer.getInteger("http.proxyPort"));
            System.setProperty("standin.started", "true");
        }
    }
}
