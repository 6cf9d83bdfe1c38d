/*
 * A non-instantiable facade that only inherits from StandardPart.
 */
package stdlib;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/StandardKt__StandardKt", "kotlin/StandardKt__SynchronizedKt"}, xi = 1, k = 4)
public final class StandardKt extends StandardPart {
    private StandardKt() {
    }
}
