package com.galbefen.vozee.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.ui.activity.MoviePlayerActivity2;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchesTest extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"switches\":{\"prize_video_time\":0.5,\"tab5\":{\"resolution\":\"15712*174\"},\"tab7\":{\"resolution\":\"0\"},"
                + "\"tab9\":{\"resolution\":\"0\",\"resolution_tmp\":\"0\",\"morder\":\"2,1\"},"
                + "\"tab1\":{\"data\":[{\"resolution\":\"15712*174\"}]}}}";
    }

    /** The player's retry fetches the switches: AdBrandTool and the settings hold what the backend gave. */
    @Test
    public void playerRetryStoresRemoteSwitches() {
        AdBrandTool.getInstance().setTab9(null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.gotoPlayerMovieActivity(from, "m1", "Heat", 1, 1, "", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MoviePlayerActivity2 player = Robolectric.buildActivity(MoviePlayerActivity2.class, intent).setup().get();
        player.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> AdBrandTool.getInstance().getTab9() != null);
        assertEquals("2,1", AdBrandTool.getInstance().getTab9().morder);
        assertTrue(AdBrandTool.getInstance().getWebViewOpenOrOn());
        assertEquals(0.5f, (float) SPUtil.getData(App.getContext(), "ADTIME_TIME_NEW4", 0f), 0f);
        assertTrue(SharedPreferencesUtil.getBoolean(App.getContext(), "DOWNLOAD_MODE", false));
    }
}
