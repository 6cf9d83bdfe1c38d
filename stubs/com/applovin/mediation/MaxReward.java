// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation;

/**
 * An interface in the real SDK.
 */
public class MaxReward {

    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
