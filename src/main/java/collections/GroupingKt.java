/*
 * A non-instantiable facade whose members all come from GroupingJvmPart. The metadata names the
 * Kotlin part classes it joins.
 */
package collections;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/collections/GroupingKt__GroupingJVMKt",
        "kotlin/collections/GroupingKt__GroupingKt"}, xi = 1, k = 4)
public final class GroupingKt extends GroupingJvmPart {
    private GroupingKt() {
    }
}
