/*
 * Holds seven fixed strings for the ad code, each produced once, when the class is first loaded,
 * by passing an empty byte array and an empty key to StringDecoder.decode.
 */
package app.ads;

import strings.StringDecoder;

public class AdTypes {
    /**
     * Each constant is computed once during class initialization, so every reader sees the same
     * value for the life of the process.
     */
    public static final String BANNER = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO = StringDecoder.decode(new byte[]{}, "");
    public static final String REQUEST = StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String REVENUE = StringDecoder.decode(new byte[]{}, "");
}
