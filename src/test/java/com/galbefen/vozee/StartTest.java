/*
 * Checks the app's entry points without the backend: how the launcher resolves and MainActivity's
 * first state, the two guide screens, and what happens when a phone call ends. Each test reads
 * state that the code leaves in App's static fields, in the stored settings or in the sent
 * broadcasts. Every activity is fully set up before any of this state is checked.
 */
package com.galbefen.vozee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.mvc.activity.GuideSearchYotobeActivity;
import com.galbefen.vozee.mvc.activity.GuideYotobeActivity;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The manifest's launcher starts MainActivity under the manifest's Application. */
    @Test
    public void launcherOpensMainActivity() throws Exception {
        // The application that Robolectric creates comes from the manifest, so this also checks
        // that App is the declared Application class.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof App);
        // This is the query a launcher makes: the main action and the launcher category, limited
        // to this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is also the activity built below.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        MainActivity main = (MainActivity) Robolectric.buildActivity(cls, launcher).setup().get();
        // On first start the toolbar title shows the app name.
        assertEquals(context.getString(R.string.app_name), main.toolbar_title2.getText().toString());
        // Building MainActivity stores it in App's static mActivity field.
        assertEquals(main, App.mActivity);
    }

    /** Each guide records that it was shown and closes on a tap. */
    @Test
    public void guidesFinishOnTapAndRecordShown() {
        // Setup alone writes the shown flag, and the tap only finishes the activity.
        Activity yotobe = Robolectric.buildActivity(GuideYotobeActivity.class).setup().get();
        // The default is false, so the assertion passes only if the flag was actually stored as
        // true.
        assertTrue((Boolean) SPUtil.getData(App.getContext(), "YOUTOBE_GUIDE_FIRST", false));
        yotobe.findViewById(R.id.ll_root).performClick();
        assertTrue(yotobe.isFinishing());

        Activity search = Robolectric.buildActivity(GuideSearchYotobeActivity.class).setup().get();
        assertTrue((Boolean) SPUtil.getData(App.getContext(), "YOUTOBE_GUIDE_SEARCH_FIRST", false));
        search.findViewById(R.id.ll_root).performClick();
        assertTrue(search.isFinishing());
    }

    /** The end of a call broadcasts the players' restart action. */
    @Test
    public void callEndSendsRestartBroadcast() {
        TelephonyManager telephony = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The state goes from ringing to idle, the way a call comes and goes, so a listener
        // waiting for the return to idle sees a change.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The listener and the broadcast it sends are handled on the main looper, which is idled
        // before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest broadcast is checked, so broadcasts sent earlier in the run don't affect
        // the result.
        List<Intent> sent = shadowOf(App.getInstance()).getBroadcastIntents();
        assertEquals("com.galbefen.vozee.youtobe.CHONGQI", sent.get(sent.size() - 1).getAction());
    }
}
