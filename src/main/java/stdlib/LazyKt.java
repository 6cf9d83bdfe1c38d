/*
 * A non-instantiable facade that only inherits the members of LazyJvmPart.
 */
package stdlib;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/LazyKt__LazyJVMKt", "kotlin/LazyKt__LazyKt"}, xi = 1, k = 4)
public final class LazyKt extends LazyJvmPart {
    private LazyKt() {
    }
}
