/*
 * A non-instantiable facade that only inherits from ComparisonsPart. The metadata names the Kotlin
 * comparison part classes behind it.
 */
package comparisons;

@kotlin.Metadata(mv = {1, 5, 1}, d1 = {"kotlin/comparisons/ComparisonsKt__ComparisonsKt",
        "kotlin/comparisons/ComparisonsKt___ComparisonsJvmKt", "kotlin/comparisons/ComparisonsKt___ComparisonsKt"}, xi = 1, k = 4)
public final class ComparisonsKt extends ComparisonsPart {
    private ComparisonsKt() {
    }
}
