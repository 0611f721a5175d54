/*
 * Exercises MainActivity's radio tab, the country chooser, the more-stations list and the
 * BackgroundRadioPlayer service under Robolectric, with country, genre and station data from
 * data(). Tests choose a country with saveCountry before opening the tab, then find rows by their
 * visible text through texts, withText and rowWithText. Lookups are scoped to RadioFragment's own
 * view because the other tabs reuse the same ids. The player tests go through playStation, which
 * taps a station, creates the service from the intent the tap requested, and records it so that
 * destroyServices can release it. The statics of RadioFragment and BaseRadioPlayer are reset
 * before each test.
 */
package com.galbefen.vozee.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.newplayer.player.radio.BackgroundRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.RadioPlayerServiceBinder;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.RadioCountryActivity;
import com.galbefen.vozee.ui.activity.RadioMoreActivity;
import com.galbefen.vozee.ui.adapter.RadioMoreAdapter;
import com.galbefen.vozee.ui.fragment.RadioFragment;
import com.galbefen.vozee.util.RadioUtils;
import com.galbefen.vozee.util.SPUtil;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The radio tab, its station lists and the background radio player, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest extends BackendTestBase {

    @Override
    protected String data() {
        // Four countries, two genres and six stations. US has Top Hits (category top, genre g2)
        // and Blue Note (g1). France has Paris Info (category news) and Lyon Jazz (g1). Germany
        // has only Berlin Jazz (g1, with an inline data: logo), and Italy has only Roma Top
        // (category top). The expected lists in the tests follow from these rows.
        return "{\"radio_countries\":[{\"country_code\":\"US\",\"countryname\":\"United States\"},"
                + "{\"country_code\":\"FR\",\"countryname\":\"France\"},{\"country_code\":\"DE\",\"countryname\":\"Germany\"},"
                + "{\"country_code\":\"IT\",\"countryname\":\"Italy\"}],"
                + "\"radio_genres\":[{\"id\":\"g1\",\"genres_name\":\"Jazz\"},{\"id\":\"g2\",\"genres_name\":\"Rock\"}],"
                + "\"radio_stations\":["
                + "{\"id\":\"1\",\"radio_name\":\"Top Hits\",\"genres\":\"Pop\",\"url\":\"radio_stream?id=1\",\"country_code\":\"US\",\"category\":\"top\",\"genre_id\":\"g2\"},"
                + "{\"id\":\"2\",\"radio_name\":\"Blue Note\",\"genres\":\"Jazz\",\"url\":\"radio_stream?id=2\",\"country_code\":\"US\",\"genre_id\":\"g1\"},"
                + "{\"id\":\"3\",\"radio_name\":\"Paris Info\",\"genres\":\"News\",\"country_code\":\"FR\",\"category\":\"news\"},"
                + "{\"id\":\"4\",\"radio_name\":\"Lyon Jazz\",\"genres\":\"Jazz\",\"country_code\":\"FR\",\"genre_id\":\"g1\"},"
                + "{\"id\":\"5\",\"radio_name\":\"Berlin Jazz\",\"country_code\":\"DE\",\"genre_id\":\"g1\",\"logo100x100\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"},"
                + "{\"id\":\"6\",\"radio_name\":\"Roma Top\",\"country_code\":\"IT\",\"category\":\"top\"}]}";
    }

    @Before
    public void resetStatics() {
        // These statics live as long as their classes do, so a value one test sets, such as the
        // country code that playStation writes, would otherwise carry into the next test.
        RadioFragment.country_code = "";
        RadioFragment.by_location_flag = 0;
        BaseRadioPlayer.playingRadio = null;
        BaseRadioPlayer.musicplayerRadioIsPlaying = false;
    }

    private static void saveCountry(String code) {
        // Only the code is stored, yet the first test still expects the tab title to read France
        // for FR.
        SPUtil.saveData(App.getContext(), "RADIO_COUNTRY_INFO", "{\"country_code\":\"" + code + "\"}");
    }

    /** Every text shown under the view, in order. */
    private static List<String> texts(View view) {
        // Collects texts depth-first in child order. A row with a name TextView followed by a
        // genre TextView gives [name, genre], for example [Blue Note, Jazz].
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View withText(View view, String text) {
        // Matches the whole text exactly and returns the first match in the same depth-first order
        // as texts, or null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (the list's child) that shows the text. */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the list's direct child rather than the matching TextView, so that
            // performClick reaches the row's own click listener.
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The radio tab's own view (the other tabs have views with the same ids). */
    private static View radioView(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first RadioFragment's view. If there is no RadioFragment the result is
            // null, and radioList would then throw.
            if (fragment instanceof RadioFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static RecyclerView radioList(MainActivity activity) {
        return radioView(activity).findViewById(R.id.rcyv);
    }

    private MainActivity openRadioTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rcyv = radioList(activity);
        // The wait ends on either outcome, the Local Stations header or a visible retry button, so
        // the failure test can use the same helper. A tab that shows neither would never end the
        // wait.
        waitUntil(() -> texts(rcyv).contains("Local Stations") || radioView(activity).findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void tabShowsTheSavedCountrysSectionsAndLocalStations() {
        saveCountry("FR");
        MainActivity activity = openRadioTab();
        assertEquals("France", activity.toolbar_title2.getText().toString());
        List<String> shown = texts(radioList(activity));
        // For FR, the news category section (Paris Info, genre News) comes first, then Local
        // Stations with Lyon Jazz; Top Hits, a US station, must not appear.
        assertEquals(List.of("News Stations", "Paris Info", "News", "Local Stations", "Lyon Jazz", "Jazz"), shown.subList(0, 6));
        assertFalse(shown.contains("Top Hits"));
    }

    @Test
    public void countryChangeReloadsTheTab() {
        saveCountry("US");
        MainActivity activity = openRadioTab();
        assertTrue(texts(radioList(activity)).contains("Top Hits"));

        // The tap only records the chooser's intent, so the test builds RadioCountryActivity from
        // that intent.
        activity.findViewById(R.id.tv_radio_country).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity countries = Robolectric.buildActivity(RadioCountryActivity.class, intent).setup().get();
        RecyclerView list = countries.findViewById(R.id.rcyv);
        waitUntil(() -> texts(list).contains("France"));
        // Choosing France must finish the chooser, and the tab that is still open must reload with
        // the French title and stations.
        rowWithText(list, "France").performClick();
        assertTrue(countries.isFinishing());

        RecyclerView rcyv = radioList(activity);
        waitUntil(() -> texts(rcyv).contains("Paris Info"));
        assertEquals("France", activity.toolbar_title2.getText().toString());
        assertFalse(texts(rcyv).contains("Top Hits"));
    }

    @Test
    public void genreTileOpensItsStations() {
        saveCountry("US");
        MainActivity activity = openRadioTab();
        // The parent of the Genres header is the section container, which also holds the genre
        // tiles in rcyv_section.
        ViewGroup genres = (ViewGroup) withText(radioList(activity), "Genres").getParent();
        rowWithText(genres.findViewById(R.id.rcyv_section), "Jazz").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadioMoreActivity.class.getName(), intent.getComponent().getClassName());

        Activity more = Robolectric.buildActivity(RadioMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.rcyv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Blue Note is the only station with genre g1 in the US. Lyon Jazz and Berlin Jazz share
        // g1 but not the country, so only Blue Note's name and genre text remain.
        assertEquals(List.of("Blue Note", "Jazz"), texts(list));
    }

    @Test
    public void backendFailureShowsRetry() {
        // XX matches no country in data(), and the test expects the tab to end on its retry
        // button.
        saveCountry("XX");
        MainActivity activity = openRadioTab();
        assertEquals(View.VISIBLE, radioView(activity).findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void localStationsComeAfterTheFirstHomeSection() {
        saveCountry("DE");
        List<String> shown = texts(radioList(openRadioTab()));
        // DE has no category station, so Genres comes before Local Stations. The first check also
        // rules out a missing Genres, whose indexOf would be -1.
        assertTrue(shown.indexOf("Genres") >= 0 && shown.indexOf("Genres") < shown.indexOf("Local Stations"));

        RadioTalkInfoBean played = new RadioTalkInfoBean();
        played.id = "1";
        played.radio_name = "Top Hits";
        // A history record for Top Hits must make Recently Played the first text of the US tab.
        // The Top Stations section, which comes from Top Hits' category, must still come before
        // Local Stations.
        RadioUtils.addHistoricalRecord(played);
        saveCountry("US");
        shown = texts(radioList(openRadioTab()));
        assertEquals(0, shown.indexOf("Recently Played"));
        assertTrue(shown.indexOf("Top Stations") < shown.indexOf("Local Stations"));
    }

    @Test
    public void homeSectionsShowWithoutLocalStations() {
        saveCountry("IT");
        // openRadioTab is not used here: Italy's only station has a category, and this wait ends
        // when Roma Top shows rather than on a Local Stations header.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(radioList(activity)).contains("Roma Top"));
    }

    @Test
    public void recreatedTabViewKeepsOneCountryReceiver() {
        saveCountry("US");
        MainActivity activity = openRadioTab();
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RadioFragment).findFirst().get();
        // Detaching and then attaching with commitNow recreates the fragment's view. The count
        // below must stay at one receiver for COUNTRYRECYCLE rather than one per view created.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitUntil(() -> texts(radioList(activity)).contains("Local Stations"));
        assertEquals(1, shadowOf(App.getInstance()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(RadioCountryActivity.COUNTRYRECYCLE)).count());
    }

    @Test
    public void rowReboundToAStationWithoutLogoDropsTheOldLogo() {
        RadioFragment.country_code = "DE";
        // Genre g1 with morPage 2 under country DE lists only Berlin Jazz. Its data: logo must
        // replace the w9playable_logged placeholder before the test goes on.
        Intent tile = new Intent(App.getContext(), RadioMoreActivity.class).putExtra("mordataId", "g1").putExtra("morPage", 2);
        Activity more = Robolectric.buildActivity(RadioMoreActivity.class, tile).setup().get();
        RecyclerView list = more.findViewById(R.id.rcyv);
        waitUntil(() -> list.getChildCount() == 1);
        ImageView logo = list.getChildAt(0).findViewById(R.id.iv_image);
        waitUntil(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.w9playable_logged);

        RadioTalkInfoBean withoutLogo = new RadioTalkInfoBean();
        withoutLogo.id = "7";
        withoutLogo.radio_name = "Hamburg Jazz";
        ((RadioMoreAdapter) list.getAdapter()).setData(new ArrayList<>(List.of(withoutLogo)));
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView shown = rowWithText(list, "Hamburg Jazz").findViewById(R.id.iv_image);
        assertEquals(R.mipmap.w9playable_logged, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    /**
     * Taps Blue Note in the Jazz list and starts the service the tap asks for. The sandbox's clock
     * stands still, so the player stays where it is asked to be (loading, to play).
     */
    private BackgroundRadioPlayer playStation() {
        saveCountry("US");
        RadioFragment.country_code = "US";
        Intent tile = new Intent(App.getContext(), RadioMoreActivity.class)
                .putExtra("mordataType", 2).putExtra("mordataTitle", "Jazz").putExtra("mordataId", "g1").putExtra("morPage", 2);
        Activity more = Robolectric.buildActivity(RadioMoreActivity.class, tile).setup().get();
        RecyclerView list = more.findViewById(R.id.rcyv);
        waitUntil(() -> list.getChildCount() > 0);
        // The first row is Blue Note, the only US station in genre g1.
        list.getChildAt(0).performClick();

        // The tap only records the start request, so the service is built from that intent,
        // created and given its start command here.
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(BackgroundRadioPlayer.class.getName(), start.getComponent().getClassName());
        ServiceController<BackgroundRadioPlayer> controller = Robolectric.buildService(BackgroundRadioPlayer.class, start).create().startCommand(0, 1);
        // Recorded so that destroyServices destroys it after the test.
        services.add(controller);
        return controller.get();
    }

    private final List<ServiceController<BackgroundRadioPlayer>> services = new ArrayList<>();

    /** Releases the players, whose threads would otherwise report into the next test. */
    @After
    public void destroyServices() {
        for (ServiceController<BackgroundRadioPlayer> controller : services) {
            controller.destroy();
        }
    }

    private static BaseRadioPlayer player(BackgroundRadioPlayer service) {
        // The binder that onBind returns is cast to RadioPlayerServiceBinder to reach the player
        // instance the service plays through.
        return ((RadioPlayerServiceBinder) service.onBind(new Intent())).getPlayerInstance();
    }

    private static List<String> notificationTexts(BackgroundRadioPlayer service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the RemoteViews of the last foreground notification, with no parent, and
        // collects its texts.
        return texts(notification.contentView.apply(App.getContext(), null));
    }

    @Test
    public void stationPlaysInTheServiceWithItsNotification() {
        BackgroundRadioPlayer service = playStation();
        assertTrue(player(service).isPlaying());
        // Id 2 and the stream URL ending radio_stream?id=2 both come from Blue Note's row in
        // data().
        assertEquals("2", BaseRadioPlayer.playingRadio.id);
        assertTrue(player(service).getPlayQueue().getItem().getUrl().endsWith("radio_stream?id=2"));
        assertTrue(notificationTexts(service).contains("Blue Note"));
    }

    @Test
    public void notificationPlayPauseTogglesAndRestartResumes() {
        BaseRadioPlayer player = player(playStation());
        // Each action goes out as an app broadcast, and the test waits for its effect on the
        // player instead of reading it at once.
        App.getContext().sendBroadcast(new Intent(BackgroundRadioPlayer.ACTION_PLAY_PAUSE));
        waitUntil(() -> !player.isPlaying());

        App.getContext().sendBroadcast(new Intent(BackgroundRadioPlayer.ACTION_PLAY_CHONGQI));
        waitUntil(player::isPlaying);
    }

    /** The resource that the last posted notification shows in the view. */
    private static int shownIcon(int viewId) {
        NotificationManager manager = App.getContext().getSystemService(NotificationManager.class);
        // Takes index 0 of the manager's notifications and inflates its RemoteViews to find the
        // resource the given image view shows.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        ImageView view = notification.contentView.apply(App.getContext(), null).findViewById(viewId);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pausedIconStaysWhenTheNotificationIsRebuilt() {
        BackgroundRadioPlayer service = playStation();
        // The player's report that the stream is ready and paused (the still clock never gets it there).
        player(service).onPlayerStateChanged(false, Player.STATE_READY);
        // ACTION_REPEAT rebuilds the notification. Once the repeat icon shows repeat_one, the
        // play/pause view must still show e9author_expected, as it did after the paused report
        // above.
        App.getContext().sendBroadcast(new Intent(BackgroundRadioPlayer.ACTION_REPEAT));
        waitUntil(() -> shownIcon(R.id.notificationRepeat) == R.drawable.exo_controls_repeat_one);
        assertEquals(R.drawable.e9author_expected, shownIcon(R.id.notificationPlayPause));
    }

    @Test
    public void closeStopsTheService() {
        BackgroundRadioPlayer service = playStation();
        App.getContext().sendBroadcast(new Intent(BackgroundRadioPlayer.ACTION_CLOSE));
        // ACTION_CLOSE must lead to the service stopping itself. After that it returns no binder
        // and the static playingRadio is cleared.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertNull(service.onBind(new Intent()));
        assertNull(BaseRadioPlayer.playingRadio);
    }
}
