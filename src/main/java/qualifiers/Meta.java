/*
 * A documented marker for annotation types only. With the default CLASS retention, reflection
 * cannot see it at runtime.
 */
package qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Documented
public @interface Meta {
}
