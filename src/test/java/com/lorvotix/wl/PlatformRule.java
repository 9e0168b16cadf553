package com.lorvotix.wl;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import platform.PlatformServer;
import platform.Store;

/** Starts the stand-in platform server on a free port for each test and points platform.server at it. */
public class PlatformRule extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.start(0);
        System.setProperty("platform.server", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("platform.server");
        server.stop();
        // An answer still on its way is posted to the main looper now, before Robolectric clears
        // it at the end of this test, and not into the next test.
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Store store() {
        return server.store();
    }

    /** Runs the main looper until the condition holds or 10 s pass; answers the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }
}
