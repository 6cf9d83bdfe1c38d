/*
 * Decodes four constants once, when the class loads, and checks the app's package name against two
 * decoded names. hasExpectedPackageName returns true when either name equals
 * context.getPackageName(). TextUtils.equals treats two nulls as equal and null against a value as
 * unequal.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

public final class Constants {
    public static final String DECODED_FIRST;
    public static final String DECODED_SECOND;
    public static final String DECODED_THIRD;
    public static final String DECODED_FOURTH;

    static {
        DECODED_FIRST = strings.StringDecoder.decode(new byte[]{}, "");
        DECODED_SECOND = strings.StringDecoder.decode(new byte[]{}, "");
        DECODED_THIRD = strings.StringDecoder.decode(new byte[]{}, "");
        DECODED_FOURTH = strings.StringDecoder.decode(new byte[]{}, "");
    }

    public static boolean hasExpectedPackageName(Context context) {
        return TextUtils.equals(strings.StringDecoder.decode(new byte[]{}, ""), context.getPackageName()) || TextUtils.equals(strings.StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
    }
}
