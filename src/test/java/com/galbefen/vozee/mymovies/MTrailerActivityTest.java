/*
 * Robolectric test of the trailer page opened through UIHelper for movie 7. It checks the YouTube
 * search URL loaded in the WebView and the detail filled in from the stub backend. It also checks
 * that subscribe saves the trailer through MovieUtils and that a second tap removes it.
 */
package com.galbefen.vozee.mymovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.ui.activity.MTrailerActivity;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTrailerActivityTest extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"movies\":[{\"id\":\"7\",\"title\":\"Heat\",\"cover\":\"c.jpg\",\"description\":\"A heist.\","
                + "\"tags\":\"Crime\",\"pub_date\":\"1995\"}]}";
    }

    /** The page searches the title's trailer, shows the detail, and subscribe saves then unsaves it. */
    @Test
    public void trailerPageSearchesAndSubscribeToggles() {
        // MainActivity.type_video is static, so it is cleared to keep a value left by another test
        // from reaching this page.
        MainActivity.type_video = null;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.gotoMTrailerActivity(from, "7", "Heat");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Robolectric only records the intent UIHelper starts, so the page is built from that
        // intent and gets the same extras.
        MTrailerActivity activity = Robolectric.buildActivity(MTrailerActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // The title Heat becomes the query "Heat official trailer " with each space encoded as
        // %20, including the trailing one.
        assertEquals("https://m.youtube.com/results?search_query=Heat%20official%20trailer%20", shadowOf(webView).getLastLoadedUrl());
        TextView subscribe = activity.findViewById(R.id.tv_subscribe);
        // The button becomes visible once the detail for movie 7 has loaded, so the description
        // and genres are checked only after that.
        waitUntil(() -> subscribe.getVisibility() == View.VISIBLE);
        assertEquals("A heist.", ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
        assertEquals("Genres: Crime", ((TextView) activity.findViewById(R.id.tv_gennes)).getText().toString());

        // Each tap flips the saved state in MovieUtils and switches the label between the two
        // success strings.
        subscribe.performClick();
        assertTrue(MovieUtils.getInstance().isSaveTrailerBean("7"));
        assertEquals("Heat", MovieUtils.getInstance().getSaveTrailerData().get(0).title);
        assertEquals(activity.getString(R.string.prodcat_sub_success), subscribe.getText().toString());
        subscribe.performClick();
        assertFalse(MovieUtils.getInstance().isSaveTrailerBean("7"));
        assertEquals(activity.getString(R.string.prodcat_sub_success1), subscribe.getText().toString());
    }
}
