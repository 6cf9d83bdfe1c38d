/*
 * A strategy that judges an annotation against a value, which may be null, and always returns a
 * non-null Verdict.
 */
package qualifiers;

import java.lang.annotation.Annotation;

import androidx.annotation.NonNull;

public interface AnnotationChecker<A extends Annotation> {
    @NonNull Verdict check(@NonNull A annotation, Object value);
}
