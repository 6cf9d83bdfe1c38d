package collections;

@stdlib.KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/collections/SetsKt__SetsJVMKt", "kotlin/collections/SetsKt__SetsKt",
        "kotlin/collections/SetsKt___SetsKt"}, extraInt = 1, k = 4)
public final class SetsKt extends SetsJvmPart {
    private SetsKt() {
    }
}
