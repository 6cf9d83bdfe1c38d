/*
 * A table that turns LazyThreadSafetyMode ordinals into switch case numbers. SYNCHRONIZED gets 1,
 * PUBLICATION gets 2 and NONE gets 3. The array is sized from values().length, so every ordinal
 * has a slot, and a slot that is never set stays 0.
 */
package stdlib;

// Maps enum ordinals to switch case numbers
@kotlin.Metadata(mv = {1, 5, 1}, k = 3)
public final class LazyThreadSafetyModeMapping {
    public static final int[] $SwitchMap$stdlib$LazyThreadSafetyMode = new int[LazyThreadSafetyMode.values().length];

    static {
        $SwitchMap$stdlib$LazyThreadSafetyMode[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$stdlib$LazyThreadSafetyMode[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$stdlib$LazyThreadSafetyMode[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }
}
