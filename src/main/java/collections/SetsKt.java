/*
 * A non-instantiable facade that adds nothing to SetsJvmPart. Its metadata lists three Kotlin part
 * classes.
 */
package collections;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/collections/SetsKt__SetsJVMKt", "kotlin/collections/SetsKt__SetsKt",
        "kotlin/collections/SetsKt___SetsKt"}, xi = 1, k = 4)
public final class SetsKt extends SetsJvmPart {
    private SetsKt() {
    }
}
