/*
 * A table that turns ProgressState ordinals into switch case numbers. Done gets 1, Ready gets 2,
 * and any other constant keeps the array default of 0.
 */
package collections;

// Maps enum ordinals to switch case numbers
@kotlin.Metadata(mv = {1, 5, 1}, k = 3)
public final class ProgressStateMapping {
    public static final int[] $SwitchMap$collections$ProgressState = new int[ProgressState.values().length];

    static {
        $SwitchMap$collections$ProgressState[ProgressState.Done.ordinal()] = 1;
        $SwitchMap$collections$ProgressState[ProgressState.Ready.ordinal()] = 2;
    }
}
