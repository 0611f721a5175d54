/*
 * Drives the My movies screen (MoviesMyActivity), opened from MainActivity's toolbar, under
 * Robolectric. The screen is tall so that the outer list lays out every section at once. Each test
 * saves favourites or trailers through MovieUtils, opens the screen with open(), and reads rows
 * through section(), which looks inside the outer list's child at an index. Setup binds the
 * activity to a real DownloadMovieFileService binder, and teardown destroys every opened activity.
 * The last test swaps that binder for a recorder, so it can push status messages at the screen
 * both before and after its list loads.
 */
package com.galbefen.vozee.mymovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.MovieFavoriteBean;
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.downservice.movieservice.DownloadMovieFileService;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.MoviesMyActivity;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A tall screen, so that all four sections are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MoviesMyActivityTest extends BackendTestBase {

    @Override
    protected String data() {
        // tt_updates marks ttid 55 with new_flag 1 and the episode text S2 E5; the new-episode
        // test saves a favourite with movieId 55 to match it.
        return "{\"tt_updates\":[{\"ttid\":\"55\",\"new_flag\":\"1\",\"ss_eps\":\"S2 E5\"}]}";
    }

    @Before
    public void grantStorageAndServeTheDownloadService() {
        Application app = (Application) App.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service is created here and only its binder is handed to Robolectric, so a
        // bindService from the activity for this component receives that binder.
        DownloadMovieFileService service = Robolectric.buildService(DownloadMovieFileService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadMovieFileService.class), service.onBind(null));
    }

    /**
     * Every controller a test sets up, in order, so that closeScreens can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Activities left alive would still get the local broadcasts of the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens My movies from MainActivity's toolbar entry and waits for its sections. */
    private MoviesMyActivity open() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        main.get().findViewById(R.id.tv_my_movies).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<MoviesMyActivity> controller = Robolectric.buildActivity(MoviesMyActivity.class, intent).setup();
        opened.add(controller);
        MoviesMyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rcyv);
        // The helper takes two signs for a loaded screen: four items in the outer list, and the
        // DOWNLOAD_SaoMiaoKU_Finish preference set to true.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && SharedPreferencesUtil.getBoolean(activity, "DOWNLOAD_SaoMiaoKU_Finish", false));
        // A new layout waits for the next frame: let the clock run on until it has come.
        waitUntil(() -> {
            // Each poll advances the main looper by 20 ms. The loop ends once the list is hidden
            // or has all four children laid out, which section() needs before it can reach index
            // 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getVisibility() == View.GONE || list.getChildCount() == 4;
        });
        return activity;
    }

    /** The grid of one section (0 downloads, 1 favourites, 2 trailers). */
    private static RecyclerView section(MoviesMyActivity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.rcyv);
        // Each outer row holds its own RecyclerView under the same rcyv id, so the lookup starts
        // from that row rather than from the activity.
        return list.getChildAt(index).findViewById(R.id.rcyv);
    }

    /** With nothing saved the empty text shows; a favourite and a trailer fill their sections. */
    @Test
    public void sectionsAndTheEmptyText() {
        // The first open() runs with nothing saved, so the empty text must show. After the saves,
        // a second open() builds a new MainActivity and screen, which load them.
        assertEquals(View.VISIBLE, open().findViewById(R.id.tv_nodata).getVisibility());

        MovieFavoriteBean favourite = new MovieFavoriteBean();
        favourite.movieId = "1";
        favourite.title = "Heat";
        MovieUtils.getInstance().saveFavoriteData(favourite);
        MovieTrailerBean trailer = new MovieTrailerBean();
        trailer.movieId = "2";
        trailer.title = "Dune";
        MovieUtils.getInstance().saveTrailerData(trailer);
        MoviesMyActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nodata).getVisibility());
        // No download was stored, so section 0 stays empty while sections 1 and 2 each show their
        // one saved title.
        assertEquals(0, section(activity, 0).getAdapter().getItemCount());
        assertEquals("Heat", ((TextView) section(activity, 1).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Dune", ((TextView) section(activity, 2).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A favourite deleted from its row menu is gone after a reload. */
    @Test
    public void favouriteRemovedFromItsMenuIsGone() {
        MovieFavoriteBean favourite = new MovieFavoriteBean();
        favourite.movieId = "1";
        favourite.title = "Heat";
        MovieUtils.getInstance().saveFavoriteData(favourite);
        MoviesMyActivity activity = open();
        section(activity, 1).getChildAt(0).findViewById(R.id.iv_more_icon).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Taps the delete row of the menu dialog. The favourites section must empty without a
        // reopen, and the second open() checks that the deletion persisted by showing the empty
        // text again.
        menu.findViewById(R.id.ll_delete).performClick();

        assertEquals(0, section(activity, 1).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, open().findViewById(R.id.tv_nodata).getVisibility());
    }

    /** The backend's new-episode flag shows on the favourite series it names. */
    @Test
    public void newEpisodeFlagShowsOnItsFavourite() {
        MovieFavoriteBean favourite = new MovieFavoriteBean();
        favourite.movieId = "55";
        favourite.title = "Dark";
        // A videofrom of 2 together with movieId 55 matches the tt_updates entry in data().
        favourite.videofrom = 2;
        MovieUtils.getInstance().saveFavoriteData(favourite);
        MoviesMyActivity activity = open();
        RecyclerView favourites = section(activity, 1);
        // The badge text can arrive after the section itself, so the test waits until it ends with
        // S2 E5 before comparing the whole text to news_tab followed by " · S2 E5".
        waitUntil(() -> ((TextView) favourites.getChildAt(0).findViewById(R.id.tv_new_and_ss)).getText().toString().endsWith("S2 E5"));
        TextView badge = favourites.getChildAt(0).findViewById(R.id.tv_new_and_ss);
        assertEquals(activity.getString(R.string.news_tab) + " · S2 E5", badge.getText().toString());
        assertTrue(badge.getVisibility() == View.VISIBLE);
    }

    /** A row that is not videofrom 1 shows its overlay, also in a row view that a videofrom 1 row had. */
    @Test
    public void overlayShowsOnARowViewReused() {
        // Saves a favourite and a trailer with videofrom 0 and another pair with videofrom 1,
        // under ids f0, t0, f1 and t1.
        for (int videofrom : new int[]{0, 1}) {
            MovieFavoriteBean favourite = new MovieFavoriteBean();
            favourite.movieId = "f" + videofrom;
            favourite.videofrom = videofrom;
            MovieUtils.getInstance().saveFavoriteData(favourite);
            MovieTrailerBean trailer = new MovieTrailerBean();
            trailer.movieId = "t" + videofrom;
            trailer.videofrom = videofrom;
            MovieUtils.getInstance().saveTrailerData(trailer);
        }
        MoviesMyActivity activity = open();
        for (int index = 1; index <= 2; index++) {
            RecyclerView section = section(activity, index);
            // Child 0 starts without its overlay, so it holds the videofrom 1 row. Deleting that
            // row moves the videofrom 0 row into the reused child 0 view, whose overlay must then
            // show.
            assertEquals(View.GONE, section.getChildAt(0).findViewById(R.id.ly_mengceng).getVisibility());
            section.getChildAt(0).findViewById(R.id.iv_more_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
            // The 20 ms advance lets the list rebind the reused row view before its overlay is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertEquals(View.VISIBLE, section.getChildAt(0).findViewById(R.id.ly_mengceng).getVisibility());
        }
    }

    /** The service's status messages are dropped until the list is loaded; pause-all starts nothing again. */
    @Test
    public void serviceMessagesBeforeTheListAndPauseAll() throws Exception {
        Application app = (Application) App.getContext();
        Messenger[] screen = new Messenger[1];
        // Replaces the real service binder with a Messenger whose handler keeps the replyTo of any
        // message it gets. That replyTo is the screen's own Messenger, which the test then uses to
        // send status messages the way the service would.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadMovieFileService.class),
                new Messenger(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        screen[0] = msg.replyTo;
                    }
                }).getBinder());
        // These two preferences keep the list from loading when the first messages arrive;
        // DOWNLOAD_SaoMiaoKU_Finish is only set further down.
        SharedPreferencesUtil.setBoolean(app, "LOCAL_OR_SQLITEmovie", false);
        SharedPreferencesUtil.setBoolean(app, "DOWNLOAD_SaoMiaoKU_Scaning", true);
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        // The screen is built directly, without the toolbar's intent, so that open() and its wait
        // for a loaded list are bypassed.
        ActivityController<MoviesMyActivity> controller = Robolectric.buildActivity(MoviesMyActivity.class).setup();
        opened.add(controller);
        waitUntil(() -> screen[0] != null);
        FileMovieInfo info = new FileMovieInfo();
        info.movieId = "m1";
        // The three messages carry a FileMovieInfo for m1 and are sent while the list is still
        // empty. Idling the looper runs their handling, and any exception thrown there fails the
        // test.
        for (int what : new int[]{7, 17, 1793}) {
            screen[0].send(Message.obtain(null, what, info));
        }
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferencesUtil.setBoolean(app, "DOWNLOAD_SaoMiaoKU_Finish", true);
        // Marking the scan finished and broadcasting DownloadMovies_Refresh is what lets the list
        // reach its four sections.
        BroadcastUtil.send("DownloadMovies_Refresh");
        RecyclerView list = controller.get().findViewById(R.id.rcyv);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // The record of started services is cleared first, so the null below can only come from
        // the lone 1793 message sent after the list has loaded.
        shadowOf(app).clearStartedServices();
        screen[0].send(Message.obtain(null, 1793));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
