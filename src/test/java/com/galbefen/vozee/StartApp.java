/*
 * Runs the whole app to produce a picture of its first screen and makes no assertions. The backend
 * URL is stored before the activity is built, so any call made while the activity is created
 * already goes to the replacement. The window is then rendered off screen at a fixed phone size
 * and saved as a PNG.
 */
package com.galbefen.vozee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * The start (README): the backend replacement on this machine with stubs/backend/data.json, the
 * manifest's launcher activity under Robolectric, and what it shows written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Unlike BackendTestBase, the data comes from a file path relative to the working
        // directory, and this class starts and stops the server itself.
        BackendServer server = BackendServer.start(Paths.get("stubs/backend/data.json"));
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setString(context, Config.BACKEND_URL, server.url());
        // The launcher activity is looked up from the manifest instead of being named, so the
        // picture follows whichever activity the manifest marks.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its content view is in
        // place before drawing.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        BackendTestBase.waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        // Nothing attaches the decor view to a real window, so it is measured and laid out by hand
        // at exactly 1080 by 1920, which gives draw a size to paint into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class is what makes draw put real pixels into the
        // ARGB_8888 bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored. The target folder must already
            // exist for the stream to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
