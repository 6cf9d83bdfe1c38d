// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation;

/**
 * The real SDK has MaxAd as an interface.
 */
public class MaxAd {

    private final String adUnitId;
    private final String placement;
    private final String networkName;
    private final double revenue;

    public MaxAd(String adUnitId, String placement, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }
}
