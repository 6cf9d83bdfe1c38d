package qualifiers;

import java.lang.annotation.Annotation;

import constraints.Required;

public interface AnnotationChecker<A extends Annotation> {
    @Required Verdict check(@Required A annotation, Object value);
}
