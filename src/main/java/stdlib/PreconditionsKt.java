package stdlib;

@KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/PreconditionsKt__AssertionsJVMKt", "kotlin/PreconditionsKt__PreconditionsKt"}, extraInt = 1, k = 4)
public final class PreconditionsKt extends PreconditionsJvmPart {
    private PreconditionsKt() {
    }
}
