// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation;

/**
 * An interface in the real SDK.
 */
public class MaxError {

    private final String adLoadFailureInfo;

    public MaxError(String adLoadFailureInfo) {
        this.adLoadFailureInfo = adLoadFailureInfo;
    }

    public String getAdLoadFailureInfo() {
        return adLoadFailureInfo;
    }
}
