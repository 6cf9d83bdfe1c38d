// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation;

public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
