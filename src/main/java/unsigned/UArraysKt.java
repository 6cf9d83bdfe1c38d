/*
 * A non-instantiable facade over UArraysPart. Its metadata lists two unsigned-array part classes
 * and a package name.
 */
package unsigned;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/collections/unsigned/UArraysKt___UArraysJvmKt",
        "kotlin/collections/unsigned/UArraysKt___UArraysKt"}, pn = "kotlin.collections", xi = 1, k = 4)
public final class UArraysKt extends UArraysPart {
    private UArraysKt() {
    }
}
