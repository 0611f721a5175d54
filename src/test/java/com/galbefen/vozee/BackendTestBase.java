package com.galbefen.vozee;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend replacement with the test's data and points the app at it. */
public abstract class BackendTestBase {

    protected BackendServer server;

    /** The data the backend serves, as JSON; a test overrides it to give its own. */
    protected String data() {
        return "{}";
    }

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(JsonParser.parseString(data()).getAsJsonObject());
        SharedPreferencesUtil.setString(App.getContext(), Config.BACKEND_URL, server.url());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected JsonObject lastEvent() {
        return server.list("events").get(server.list("events").size() - 1).getAsJsonObject();
    }
}
