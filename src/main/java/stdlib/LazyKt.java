package stdlib;

@KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/LazyKt__LazyJVMKt", "kotlin/LazyKt__LazyKt"}, extraInt = 1, k = 4)
public final class LazyKt extends LazyJvmPart {
    private LazyKt() {
    }
}
