package unsigned;

import stdlib.KotlinMetadata;

@KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/collections/unsigned/UArraysKt___UArraysJvmKt",
        "kotlin/collections/unsigned/UArraysKt___UArraysKt"}, packageName = "kotlin.collections", extraInt = 1, k = 4)
public final class UArraysKt extends UArraysPart {
    private UArraysKt() {
    }
}
