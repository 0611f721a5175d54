package tc.com.tc;

/**
 * Stand-in for the "showAD" SDK's video ad listener (see showAD).
 */
public interface VideoADListener extends ADListener {
    void onAdAvailable();
}
