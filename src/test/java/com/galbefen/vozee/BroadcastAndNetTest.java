/*
 * Checks three ways out of the app against the backend replacement that BackendTestBase starts for
 * each test with an empty data set: broadcasts through BroadcastUtil, an event report from
 * PointEvent, and the failure callbacks of AppNetApi. Broadcasts are handled on the main looper,
 * so the test idles it before each assertion. The network cases use waitUntil, which idles the
 * looper until the background replies arrive. The failure test stops the server partway, so its
 * second call must follow the first call's answer.
 */
package com.galbefen.vozee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastAndNetTest extends BackendTestBase {

    /** A sent action reaches a registered receiver, and no longer after unRegister. */
    @Test
    public void broadcastUtilDeliversToRegisteredReceiver() {
        // Actions are kept in the order the receiver gets them, so the equality check below also
        // shows that C never arrived.
        final List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        };
        // Only A and B are registered, so sending C shows that an unregistered action is filtered
        // out.
        BroadcastUtil.register(new String[]{"A", "B"}, receiver);
        BroadcastUtil.send("B");
        BroadcastUtil.send("C");
        // Nothing reaches the receiver until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("B"), got);
        BroadcastUtil.unRegister(receiver);
        // A is one of the registered actions, so the size staying at 1 shows that unRegister
        // stopped all delivery, not just that A was filtered.
        BroadcastUtil.send("A");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /** An event report reaches the backend with its name and values. */
    @Test
    public void eventReportReachesBackend() {
        // The reported values join the four arguments with commas, and the empty second argument
        // leaves two commas in a row: 22,,x,US.
        PointEvent.home_radio_cl(22, "", "x", "US");
        // The report is sent in the background, so the test waits for the backend to record it
        // instead of asserting at once.
        waitUntil(() -> server.list("events").size() == 1);
        assertEquals("home_radio_cl", lastEvent().get("event").getAsString());
        assertEquals("22,,x,US", lastEvent().get("values").getAsString());
    }

    /** A refused call and an unreachable backend both reach onFailed with their code. */
    @Test
    public void failuresReachOnFailed() {
        final List<Integer> codes = new ArrayList<>();
        ApiListener listener = new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                // A success is recorded as 0, so an unexpected success fails the assertion instead
                // of running into the timeout.
                codes.add(0);
            }

            @Override
            public void onFailed(int code, String json) {
                codes.add(code);
            }
        };
        // With the empty data set the backend refuses this call, and onFailed receives its HTTP
        // status, 404.
        AppNetApi.tv_own_link("1", listener);
        waitUntil(() -> codes.size() == 1);
        assertEquals(404, (int) codes.get(0));

        // Once the server is stopped the connection itself fails, and this reaches onFailed as -1
        // instead of an HTTP status.
        server.stop();
        AppNetApi.tv_own_link("1", listener);
        waitUntil(() -> codes.size() == 2);
        assertEquals(-1, (int) codes.get(1));
    }
}
