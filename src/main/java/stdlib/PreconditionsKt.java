/*
 * A non-instantiable facade whose members all come from PreconditionsJvmPart.
 */
package stdlib;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/PreconditionsKt__AssertionsJVMKt", "kotlin/PreconditionsKt__PreconditionsKt"}, xi = 1, k = 4)
public final class PreconditionsKt extends PreconditionsJvmPart {
    private PreconditionsKt() {
    }
}
