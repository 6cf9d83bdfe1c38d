package comparisons;

import stdlib.KotlinMetadata;

@KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/comparisons/ComparisonsKt__ComparisonsKt",
        "kotlin/comparisons/ComparisonsKt___ComparisonsJvmKt", "kotlin/comparisons/ComparisonsKt___ComparisonsKt"}, extraInt = 1, k = 4)
public final class ComparisonsKt extends ComparisonsPart {
    private ComparisonsKt() {
    }
}
