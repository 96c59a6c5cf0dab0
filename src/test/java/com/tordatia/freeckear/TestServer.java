package com.tordatia.freeckear;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the backend stand-in once per test sandbox and points the app's settings at it.
 */
public class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("freeckear.server", server.url());
            System.setProperty("freeckear.storage", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (a request's answer has arrived), or fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
