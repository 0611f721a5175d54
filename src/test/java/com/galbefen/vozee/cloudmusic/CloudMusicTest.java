/*
 * Checks the cloud music screens against the backend's mydl list: the search screen's list and
 * filter, and the edit screen's delete, once accepted and once refused. signIn stores u1 as the
 * current user before each test, so the entry owned by u2 never shows. Of the three u1 entries,
 * two are MP3 and one is MP4, which is why the audio edit list holds two rows and the search list
 * holds three. After a delete, the local copy read through MydlDao is compared with what the
 * backend still has.
 */
package com.galbefen.vozee.cloudmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.BackendTestBase;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.mvc.db.MydlDao;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.galbefen.vozee.ui.activity.CloudMusicEditActivity;
import com.galbefen.vozee.ui.activity.CloudMusicSearchActivity;
import com.galbefen.vozee.ui.fragment.CloudMusicAudioFragment;
import com.galbefen.vozee.ui.widget.ClearEditText;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cloud music list: shown and filtered, and deleted through the backend. */
@RunWith(RobolectricTestRunner.class)
public class CloudMusicTest extends BackendTestBase {

    @Override
    protected String data() {
        return "{\"mydl\":["
                + "{\"id\":1,\"uid\":\"u1\",\"title\":\"Morning Light\",\"artist\":\"A\",\"ytbid\":\"s1\",\"video_type\":\"MP3\"},"
                + "{\"id\":2,\"uid\":\"u1\",\"title\":\"Evening Rain\",\"artist\":\"B\",\"ytbid\":\"s2\",\"video_type\":\"MP3\"},"
                + "{\"id\":3,\"uid\":\"u1\",\"title\":\"City Walk\",\"artist\":\"C\",\"ytbid\":\"s3\",\"video_type\":\"MP4\"},"
                + "{\"id\":4,\"uid\":\"u2\",\"title\":\"Other user\",\"artist\":\"D\",\"ytbid\":\"s4\",\"video_type\":\"MP3\"}]}";
    }

    @Before
    public void signIn() {
        SharedPreferencesUtil.setString(App.getContext(), "PERSONAL_UID", "u1");
    }

    /**
     * RecyclerView only creates view holders once it is measured and laid out, so each call lays
     * it out again at a fixed size tall enough for every row before any position is looked up.
     */
    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcyv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The user's entries show, the downloaded one marked, and typing keeps the matching titles. */
    @Test
    public void cloudListShowsAndFilters() {
        // The id joins the entry's ytbid s2 with mp3, which ties this finished local download to
        // Evening Rain.
        DownVideoBean had = new DownVideoBean();
        had.setYoutubeId("s2mp3");
        had.setDownStatus(DownloadFileService.STATUS_DONE);
        LiteOrmHelper.getInstance().save(had);
        CloudMusicSearchActivity activity = Robolectric.buildActivity(CloudMusicSearchActivity.class).setup().get();
        RecyclerView rows = list(activity);
        // The three rows are u1's entries of both types, and u2's entry is left out.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // Row 1 is Evening Rain, whose downloaded marker appears once the local record is matched.
        // The marker is drawn asynchronously, hence the wait.
        waitUntil(() -> list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_had_down).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_had_down).getVisibility());

        ((ClearEditText) activity.findViewById(R.id.et_search)).setText("RAIN");
        // The filter runs on each text change and ignores case, so RAIN keeps only Evening Rain.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_go_link).getVisibility());
    }

    /** Selects the first audio entry and confirms its delete, the backend's copy gone first when refused. */
    private CloudMusicEditActivity deleteFirstAudio(boolean refused) {
        // Music type 0 opens the audio list, which holds u1's two MP3 entries.
        CloudMusicEditActivity activity = Robolectric.buildActivity(CloudMusicEditActivity.class,
                new Intent(App.getContext(), CloudMusicEditActivity.class).putExtra(CloudMusicAudioFragment.CloudMusic_MUSICTYPE, 0)).setup().get();
        // The fragment's view may not exist yet when the wait starts, so the list is looked up
        // only once it does.
        waitUntil(() -> activity.findViewById(R.id.rcyv) != null && list(activity).getAdapter().getItemCount() == 2);
        if (refused) {
            // Once the list has loaded, the backend's copy of the first entry is removed, so the
            // delete request that follows is refused.
            server.list("mydl").remove(0);
        }
        // A tap selects the row, the delete button asks for confirmation, and the positive button
        // confirms it.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    /** A delete removes the entry on the backend, in the local copy and from the list. */
    @Test
    public void deleteRemovesOnBackendAndLocally() {
        CloudMusicEditActivity activity = deleteFirstAudio(false);
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 1);
        // Of the backend's four entries, three remain after the delete.
        assertEquals(3, server.list("mydl").size());
        assertFalse(server.list("mydl").toString().contains("Morning Light"));
        List<MydlInfoItemBean> local = MydlDao.getAllData("u1");
        // The local copy held u1's three entries. After the delete, two remain and neither has id
        // 1.
        assertEquals(2, local.size());
        assertTrue(local.stream().noneMatch(bean -> bean.id == 1));
    }

    /** When the backend refuses the delete, the entry stays and the failure is told. */
    @Test
    public void backendRefusalKeepsTheEntry() {
        CloudMusicEditActivity activity = deleteFirstAudio(true);
        // The failure is reported through a toast that reads fail.
        waitUntil(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        // Both audio rows stay in the list, and the local copy still holds all three of u1's
        // entries.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(3, MydlDao.getAllData("u1").size());
    }
}
