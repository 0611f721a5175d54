package tc.com.tc;

/**
 * Stand-in for the "showAD" SDK's corner of a thumbnail ad (see showAD).
 */
public enum TcashThumbnailGravity {
    BOTTOM_RIGHT
}
