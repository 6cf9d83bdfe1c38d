/*
 * A non-instantiable facade over IntrinsicsPart. The private constructor blocks instances, so
 * callers use only the inherited static members.
 */
package intrinsics;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/coroutines/intrinsics/IntrinsicsKt__IntrinsicsJvmKt",
        "kotlin/coroutines/intrinsics/IntrinsicsKt__IntrinsicsKt"}, xi = 1, k = 4)
public final class IntrinsicsKt extends IntrinsicsPart {
    private IntrinsicsKt() {
    }
}
