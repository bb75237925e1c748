package com.syviria.dreambook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/** What the job tests share: the backend stand-in, and waiting for the app's requests while the main looper runs. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in (once) and points the app's server setting at it; call before any app class runs. */
    public static BackendServer server() {
        return BackendServer.start();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on background threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }
}
