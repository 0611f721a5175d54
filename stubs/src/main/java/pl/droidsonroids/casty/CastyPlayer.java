/*
 * Stand-in for Casty (pl.droidsonroids.casty): with no cast device connected, nothing is played.
 */
package pl.droidsonroids.casty;

public class CastyPlayer {

    /** Whether the media was sent to a device: never, here. */
    public boolean loadMediaAndPlay(MediaData mediaData) {
        return false;
    }
}
