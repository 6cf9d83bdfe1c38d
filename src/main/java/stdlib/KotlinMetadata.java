package stdlib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KotlinMetadata {
    int[] metadataVersion() default {};

    String[] data1() default {};

    int extraInt() default 0;

    int k() default 1;

    String packageName() default "";
}
