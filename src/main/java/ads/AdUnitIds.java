/*
 * Holds the ad unit and app identifiers as public string constants, each produced by StringDecoder
 * when the class is first initialized, so setup code can read them as plain static fields.
 */
package ads;

import strings.StringDecoder;

public class AdUnitIds {
    public static final String maxBannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String maxInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String maxRewardUnitId = StringDecoder.decode(new byte[]{}, "");


    public static final String toponAppId = StringDecoder.decode(new byte[]{}, "");
    public static final String toponAppKey = StringDecoder.decode(new byte[]{}, "");
    public static final String toponBannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String toponInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String toponRewardUnitId = StringDecoder.decode(new byte[]{}, "");

}
