/*
 * Drives the app's home tabs end to end under Robolectric, against the backend replacement that
 * data() feeds. It covers the mix, movie and series tabs, the banner pager, section hiding, the
 * watch-history screen, the series page, the artist screens and the paged list screen. A test may
 * first edit the served JSON through server.data() or save a MovieHistoryBean, then calls tab() to
 * launch a fresh MainActivity, so such setup has to come before that call. find() locates shown
 * text, tap() clicks the nearest clickable ancestor, and next() takes the Intent the click
 * started, which a test either checks or passes to Robolectric.buildActivity to open the next
 * screen.
 */
package com.galbefen.vozee.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.data.event.MovieRemove;
import com.galbefen.vozee.ui.activity.HistoryMovieActivity;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.MovieArtistActivity;
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.ui.activity.MovieTVSeriesActivity;
import com.galbefen.vozee.ui.activity.YoutubeWebViewActivity;
import com.galbefen.vozee.ui.adapter.MovieTVSeriesHistoryDetaildapter;
import com.galbefen.vozee.ui.fragment.MovieFragment;
import com.galbefen.vozee.ui.fragment.MovieMixTVFragment;
import com.galbefen.vozee.ui.fragment.MovieTVSeriesFragment;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.shapps.mintubeapp.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home tabs as MainActivity hosts them, and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends BackendTestBase {

    /**
     * The MainActivity from the latest tab() call; next(main) reads started intents from it, so a
     * second tab() call in one test replaces it.
     */
    private MainActivity main;

    @Override
    protected String data() {
        // Serves five home_mix entries: a banner row with seven banners of new_conf_type 3 to 9,
        // then two section headers each followed by a row of items. It also serves one tile each
        // for the movie and series tabs, and list l1 with 35 titles whose ids run from 1001 to
        // 1035.
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 35; i++) {
            // Puts a comma before every entry but the first, so i = 2 appends
            // ,{"id":"1002","title":"Listed 2"}.
            list.append(i > 1 ? "," : "").append("{\"id\":\"").append(1000 + i).append("\",\"title\":\"Listed ").append(i).append("\"}");
        }
        return "{\"home_mix\":["
                + "{\"type\":4,\"data_type\":\"1\",\"bannerData\":["
                + banner(3, "http://127.0.0.1/page") + "," + banner(4, "http://127.0.0.1/out") + "," + banner(5, "m5") + ","
                + banner(6, "s6") + "," + banner(7, "s7") + "," + banner(8, "l1") + "," + banner(9, "l2") + "]},"
                + "{\"type\":3,\"secdisplayname\":\"Popular movies\",\"data_type\":\"1\",\"mlist_id\":\"l1\",\"videoType\":\"mtype\",\"moreTitle\":\"More\"},"
                + "{\"type\":0,\"data_type\":\"1\",\"videoType\":\"mtype\",\"featureData\":[{\"id\":\"101\",\"title\":\"Movie One\",\"rate\":\"8\"}]},"
                + "{\"type\":3,\"secdisplayname\":\"Late night\",\"data_type\":\"4\"},"
                + "{\"type\":0,\"data_type\":\"4\",\"videoType\":\"mtype\",\"featureData\":[{\"id\":\"102\",\"title\":\"Movie Two\"}]}],"
                + "\"home_movie\":[{\"type\":0,\"dataList\":[{\"id\":\"107\",\"title\":\"Tile Movie\",\"rate\":\"7\"}]}],"
                + "\"home_tv\":[{\"type\":0,\"dataList\":[{\"id\":\"209\",\"title\":\"Tile Series\",\"m_type\":\"tt_mflx\"}]}],"
                + "\"movielists\":[{\"id\":\"l1\",\"movies_info\":[" + list + "]}]}";
    }

    private static String banner(int type, String value) {
        // The visible name is "Banner " plus the type, which is how eachBannerTypeGoesWhereItSays
        // picks out each page.
        return "{\"new_conf_type\":" + type + ",\"new_conf_name\":\"Banner " + type + "\",\"new_conf_value\":\"" + value + "\"}";
    }

    /** Starts MainActivity and waits until the tab's list has loaded; returns the tab's view. */
    private View tab(Class<? extends Fragment> tabClass) {
        // setup() creates, starts and resumes the activity, so its fragments are attached and have
        // views before they are searched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = null;
        // If several attached fragments are instances of tabClass, the last one in the manager's
        // list wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(fragment)) {
                view = fragment.getView();
            }
        }
        RecyclerView list = view.findViewById(R.id.rcyv);
        View empty = view.findViewById(R.id.tv_empty);
        // Loading is asynchronous, so this waits until either rows arrive or the empty view shows;
        // emptyReplyShowsEmptyState relies on the second case.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        layout(view);
        return view;
    }

    private static void layout(View view) {
        // A 6000 px tall exact size makes a RecyclerView create and bind views for many rows
        // rather than a phone screen's worth, and find() can only see rows that exist as child
        // views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        // Running item animations keep removed rows attached, so they are ended here before the
        // next find().
        endAnimations(view);
    }

    /** Drops the rows that a list keeps only while it animates their removal or change. */
    private static void endAnimations(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getItemAnimator() != null) {
            ((RecyclerView) view).getItemAnimator().endAnimations();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static TextView find(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // isShown also requires every ancestor to be visible, which skips hidden copies of the
        // same text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first in child order, so the first shown match wins when a text appears
                // more than once.
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest parent that takes taps. */
    private static void tap(View view) {
        // Titles are often plain TextViews inside a clickable row, so this climbs until it reaches
        // the view that holds the click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private Intent next(Activity activity) {
        // Returns and removes the oldest Intent the activity started that has not been read yet,
        // or null when there is none, so each call sees a new Intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mixTabShowsHistoryAndBackendSections() {
        MovieHistoryBean watched = new MovieHistoryBean();
        watched.movieId = "h1";
        watched.title = "Watched One";
        // Saved before tab() so that the mix tab finds the entry in the database on its first
        // load.
        LiteOrmHelper.getInstance().save(watched);
        View view = tab(MovieMixTVFragment.class);
        assertNotNull(find(view, "Watched One"));
        assertNotNull(find(view, "Popular movies"));
        assertNotNull(find(view, "Movie One"));
        assertEquals(View.GONE, view.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void movieTileOpensMoviePlayerWithItsId() {
        // The movie tab's only tile is id 107 from home_movie, so the player intent must carry
        // that id under movie_id.
        tap(find(tab(MovieFragment.class), "Tile Movie"));
        Intent intent = next(main);
        assertEquals("com.galbefen.vozee.ui.activity.MoviePlayerActivity2", intent.getComponent().getClassName());
        assertEquals("107", intent.getStringExtra("movie_id"));
    }

    @Test
    public void seriesTileOpensSeriesPage() {
        // The series tab's only tile is id 209 from home_tv, which the series page must get under
        // the extra id.
        tap(find(tab(MovieTVSeriesFragment.class), "Tile Series"));
        Intent intent = next(main);
        assertEquals("com.galbefen.vozee.ui.activity.MovieTVSeriesActivity", intent.getComponent().getClassName());
        assertEquals("209", intent.getStringExtra("id"));
    }

    @Test
    public void eachBannerTypeGoesWhereItSays() {
        View view = tab(MovieMixTVFragment.class);
        ViewPager pager = view.findViewById(R.id.banner_pager);
        // Each row gives a banner's new_conf_type, the expected end of the started class name
        // (null where no component is expected) and text expected in the intent. The rows follow
        // the order in which the banners are served, so row i is pager page i.
        String[][] expected = {{"3", YoutubeWebViewActivity.class.getName(), "http://127.0.0.1/page"},
                {"4", null, "http://127.0.0.1/out"}, {"5", "MoviePlayerActivity2", "m5"}, {"6", "MovieTVSeriesActivity", "s6"},
                {"7", "MovieTVSeriesActivity", "s7"}, {"8", MovieTVListActivity.class.getName(), "mtype"}, {"9", MovieTVListActivity.class.getName(), "ttype"}};
        for (int i = 0; i < expected.length; i++) {
            // Jumps to page i without smooth scrolling; the layout that follows lays that page
            // out, so its title counts as shown for find().
            pager.setCurrentItem(i, false);
            layout(view);
            // The title's grandparent is taken as the page, and the click goes to that page's
            // banner_img.
            View page = (View) find(pager, "Banner " + expected[i][0]).getParent().getParent();
            page.findViewById(R.id.banner_img).performClick();
            Intent intent = next(main);
            // Page 1 is the type 4 banner, which is expected to open its URL as an ACTION_VIEW
            // intent, so it is checked by action and data instead of by component.
            if (i == 1) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(expected[i][2], intent.getDataString());
            } else {
                // A suffix match lets short names such as MoviePlayerActivity2 pass as well as
                // full class names; the value only has to appear somewhere in the extras' string
                // form.
                assertTrue(intent.getComponent().getClassName().endsWith(expected[i][1]));
                assertTrue(intent.getExtras().toString().contains(expected[i][2]));
            }
        }
    }

    @Test
    public void linkBannerNoAppOpensLeavesAppRunning() {
        // Makes Robolectric throw ActivityNotFoundException when nothing resolves a started
        // intent, as a device would, so the Banner 4 click must cope with that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View view = tab(MovieMixTVFragment.class);
        ViewPager pager = view.findViewById(R.id.banner_pager);
        pager.setCurrentItem(1, false);
        layout(view);
        ((View) find(pager, "Banner 4").getParent().getParent()).findViewById(R.id.banner_img).performClick();
        // This is only reached if performClick did not throw, and the activity must also still be
        // running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void trailerRowMoreTileHasNoSubscribeButton() {
        // Appends a section of data_type 6 and display_type 2 whose row holds one item, Soon, plus
        // a moreTitle; it has to be added before tab() launches the activity.
        server.data().getAsJsonArray("home_mix").add(JsonParser.parseString("{\"type\":0,\"data_type\":\"6\","
                + "\"display_type\":\"2\",\"videoType\":\"mtype\",\"moreTitle\":\"More\",\"featureData\":[{\"id\":\"301\",\"title\":\"Soon\"}]}"));
        View tile = find(tab(MovieMixTVFragment.class), "Soon");
        // Climbs from the title to the item view that is a direct child of the row's horizontal
        // list.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        // Child 1 is the tile after the only item, taken to be the More tile.
        View more = ((RecyclerView) tile.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.tv_subscribe).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.tv_subscribe).getVisibility());
    }

    @Test
    public void hideButtonRemovesItsSection() {
        List<Object> events = new ArrayList<>();
        // Subscribed before the tab loads so the event that hiding posts is caught; events keeps
        // every object the bus sends, in order.
        RxBus.getInstance().toObservable().subscribe(events::add);
        View view = tab(MovieMixTVFragment.class);
        RecyclerView list = view.findViewById(R.id.rcyv);
        int rows = list.getAdapter().getItemCount();
        // find returns the first shown hide text in view order, and tap climbs from it to the
        // clickable view.
        tap(find(view, view.getContext().getString(R.string.hide_section)));
        layout(view);
        // Hiding drops two rows: the "Late night" header and the row under it that holds Movie
        // Two.
        assertEquals(rows - 2, list.getAdapter().getItemCount());
        assertNull(find(view, "Late night"));
        assertNull(find(view, "Movie Two"));
        // Position 3 fits the five home_mix entries laid out one row each: banner 0, "Popular
        // movies" 1, its row 2, "Late night" 3.
        assertEquals(3, ((MovieRemove) events.get(events.size() - 1)).position);
        // The hide is also expected to be stored under CLOSE_18_MOVIE, read here with false as the
        // default.
        assertTrue(SharedPreferencesUtil.getBoolean(App.getContext(), "CLOSE_18_MOVIE", false));
    }

    @Test
    public void historySelectModeSelectsAndClears() {
        MovieHistoryBean watched = new MovieHistoryBean();
        watched.movieId = "h2";
        watched.title = "Watched Series";
        // videofrom 2 is set on the entry that the series tab's See all is expected to list.
        watched.videofrom = 2;
        LiteOrmHelper.getInstance().save(watched);
        tap(find(tab(MovieTVSeriesFragment.class), App.getContext().getString(R.string.see_all)));
        // Builds the history screen from the Intent that See all started, so it gets that Intent's
        // extras.
        HistoryMovieActivity history = Robolectric.buildActivity(HistoryMovieActivity.class, next(main)).setup().get();
        View root = history.findViewById(android.R.id.content);
        layout(root);
        // The first tv_action click enters select mode; the tap on the entry then selects it
        // instead of opening it, which the null from next(history) confirms.
        history.findViewById(R.id.tv_action).performClick();
        layout(root);
        tap(find(root, "Watched Series"));
        layout(root);
        MovieTVSeriesHistoryDetaildapter adapter = (MovieTVSeriesHistoryDetaildapter) ((RecyclerView) history.findViewById(R.id.rcyv)).getAdapter();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_select_view).getVisibility());
        assertTrue(adapter.getDatas().get(0).isSelect);
        assertNull(next(history));
        // A second tv_action click leaves select mode, which must hide the select bar and clear
        // the entry's selection.
        history.findViewById(R.id.tv_action).performClick();
        layout(root);
        assertEquals(View.GONE, root.findViewById(R.id.rl_select_view).getVisibility());
        assertFalse(adapter.getDatas().get(0).isSelect);
    }

    @Test
    public void historyScreenOpensWatchedMovieInPlayer() {
        MovieHistoryBean watched = new MovieHistoryBean();
        watched.movieId = "h3";
        watched.title = "Watched Movie";
        LiteOrmHelper.getInstance().save(watched);
        // Without videofrom set, the entry is expected in the history that the movie tab's See all
        // opens.
        tap(find(tab(MovieFragment.class), App.getContext().getString(R.string.see_all)));
        HistoryMovieActivity history = Robolectric.buildActivity(HistoryMovieActivity.class, next(main)).setup().get();
        layout(history.findViewById(android.R.id.content));
        tap(find(history.findViewById(android.R.id.content), "Watched Movie"));
        Intent intent = next(history);
        assertEquals("com.galbefen.vozee.ui.activity.MoviePlayerActivity2", intent.getComponent().getClassName());
        assertEquals("h3", intent.getStringExtra("movie_id"));
    }

    @Test
    public void playedSeriesShowsInTvHistoryRow() {
        // Serves series 209 with one season of one episode; its title Dark, unlike the tile's
        // "Tile Series", can only come from this reply.
        server.data().add("series", JsonParser.parseString("[{\"id\":\"209\",\"title\":\"Dark\",\"cover\":\"\",\"seasons\":"
                + "[{\"season_id\":\"1\",\"title\":\"Season 1\",\"eps\":[{\"sid\":\"e1\",\"title\":\"Secrets\",\"slink\":\"\"}]}]}]"));
        tap(find(tab(MovieTVSeriesFragment.class), "Tile Series"));
        MovieTVSeriesActivity page = Robolectric.buildActivity(MovieTVSeriesActivity.class, next(main)).setup().get();
        ViewGroup episodes = page.findViewById(R.id.ll_episodes);
        // Waits for the single episode view, then plays it; that play is what puts the series into
        // the watch history.
        waitUntil(() -> episodes.getChildCount() == 1);
        episodes.getChildAt(0).performClick();
        // This second tab() call relaunches MainActivity, so the series tab reloads and is
        // expected to show a history row titled Dark; next(main) then reads from the new activity.
        tap(find(tab(MovieTVSeriesFragment.class), "Dark"));
        Intent intent = next(main);
        assertEquals(MovieTVSeriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("209", intent.getStringExtra("id"));
    }

    @Test
    public void artistsSeeAllListsArtistsAndOpensOne() {
        // Adds a data_type 5 section pointing at list a1, whose more link reads "All stars".
        server.data().getAsJsonArray("home_mix").add(JsonParser.parseString(
                "{\"type\":3,\"secdisplayname\":\"Stars\",\"data_type\":\"5\",\"mlist_id\":\"a1\",\"moreTitle\":\"All stars\"}"));
        server.data().getAsJsonArray("movielists").add(JsonParser.parseString(
                "{\"id\":\"a1\",\"movies_info\":[{\"id\":\"31\",\"star_name\":\"Ann Star\"}]}"));
        tap(find(tab(MovieMixTVFragment.class), "All stars"));
        MovieTVListActivity screen = Robolectric.buildActivity(MovieTVListActivity.class, next(main)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcyv);
        // The list screen loads a1 asynchronously; its one entry is artist 31.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(screen.findViewById(android.R.id.content));
        tap(find(list, "Ann Star"));
        Intent intent = next(screen);
        assertEquals(MovieArtistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("31", intent.getStringExtra("id"));
    }

    @Test
    public void artistRatedTileShowsRatingInHolderOfEpisodeTile() {
        // Artist 31 has two films: A, which has both ss_eps and a rate, and B, which has only a
        // rate.
        server.data().add("casts", JsonParser.parseString("[{\"id\":\"31\",\"cast_movie\":[{\"id\":\"41\",\"title\":\"A\","
                + "\"rate\":\"8\",\"ss_eps\":\"S1\"},{\"id\":\"42\",\"title\":\"B\",\"rate\":\"7\"}]}]"));
        MovieArtistActivity screen = Robolectric.buildActivity(MovieArtistActivity.class,
                new Intent(App.getContext(), MovieArtistActivity.class).putExtra("id", "31")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcyv);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(screen.findViewById(android.R.id.content));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Takes the holder laid out for A at position 0 and binds it again with B's data, as a
        // recycled view would be; the rating view ly_mengceng must then be visible.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ly_mengceng).getVisibility());
    }

    @Test
    public void listScreenPagesItsTitles() {
        // Tapping the "Popular movies" header opens list l1; the first load is expected to bring
        // 30 of its 35 titles.
        tap(find(tab(MovieMixTVFragment.class), "Popular movies"));
        MovieTVListActivity screen = Robolectric.buildActivity(MovieTVListActivity.class, next(main)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcyv);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        View root = screen.findViewById(android.R.id.content);
        layout(root);
        // Scrolling far past the end reaches the last row, which is expected to load the remaining
        // 5, for 35 in all.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 35);
    }

    @Test
    public void emptyReplyShowsEmptyState() {
        // JsonObject.add replaces the existing home_tv member with an empty array, so the series
        // tab gets no rows and tab() returns once tv_empty is visible.
        server.data().add("home_tv", new JsonArray());
        View view = tab(MovieTVSeriesFragment.class);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_empty).getVisibility());
    }
}
