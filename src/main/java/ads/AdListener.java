/*
 * Callbacks for one ad's lifecycle, each reporting the name of the placement the event belongs to.
 */
package ads;

public interface AdListener {
    void onAdLoaded(String placement);

    void onAdLoadFailed(String placement);

    void onAdShown(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    void onAdRewarded(String placement);
}
