/*
 * Stand-in for Casty (pl.droidsonroids.casty), a Chromecast library that no registry serves: no
 * cast device is ever found here, so the screen stays disconnected and nothing is cast.
 */
package pl.droidsonroids.casty;

import android.app.Activity;

public class Casty {

    private final CastyPlayer player = new CastyPlayer();

    private Casty() {
    }

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
    }

    public CastyPlayer getPlayer() {
        return player;
    }

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }
}
