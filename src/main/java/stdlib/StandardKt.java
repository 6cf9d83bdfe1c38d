package stdlib;

@KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/StandardKt__StandardKt", "kotlin/StandardKt__SynchronizedKt"}, extraInt = 1, k = 4)
public final class StandardKt extends StandardPart {
    private StandardKt() {
    }
}
