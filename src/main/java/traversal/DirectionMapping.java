/*
 * A table that turns Direction ordinals into switch case numbers. TOP_DOWN gets 1, BOTTOM_UP gets
 * 2, and any other ordinal stays 0.
 */
package traversal;


// Maps enum ordinals to switch case numbers
@kotlin.Metadata(mv = {1, 5, 1}, k = 3)
public final class DirectionMapping {
    public static final int[] $SwitchMap$traversal$Direction = new int[Direction.values().length];

    static {
        $SwitchMap$traversal$Direction[Direction.TOP_DOWN.ordinal()] = 1;
        $SwitchMap$traversal$Direction[Direction.BOTTOM_UP.ordinal()] = 2;
    }
}
