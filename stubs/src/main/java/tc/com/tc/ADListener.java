package tc.com.tc;

/**
 * Stand-in for the "showAD" SDK's ad listener (see showAD).
 */
public interface ADListener {
    void onAdDisplayed();

    void onAdNotAvailable();

    void onAdError(int code);

    void onAdNotLoaded();

    void onAdLoaded();

    void onAdClosed();
}
