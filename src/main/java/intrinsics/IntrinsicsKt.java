package intrinsics;

import stdlib.KotlinMetadata;

@KotlinMetadata(metadataVersion = {1, 5, 1}, data1 = {"kotlin/coroutines/intrinsics/IntrinsicsKt__IntrinsicsJvmKt",
        "kotlin/coroutines/intrinsics/IntrinsicsKt__IntrinsicsKt"}, extraInt = 1, k = 4)
public final class IntrinsicsKt extends IntrinsicsPart {
    private IntrinsicsKt() {
    }
}
