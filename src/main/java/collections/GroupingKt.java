package collections;

@stdlib.KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/collections/GroupingKt__GroupingJVMKt",
        "kotlin/collections/GroupingKt__GroupingKt"}, extraInt = 1, k = 4)
public final class GroupingKt extends GroupingJvmPart {
    private GroupingKt() {
    }
}
