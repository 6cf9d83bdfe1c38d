/*
 * Singleton with two checks. acceptsMapEvent accepts a null map. It rejects any entry with a null
 * or empty key, or with a value that is not text, a number or a Boolean: {"level":3} passes, while
 * a list or a null value fails. acceptsPropertyEvent passes only a non-null, non-empty value.
 */
package rules;

import java.util.Map;

public class RuleValidator {

    private static final RuleValidator INSTANCE = new RuleValidator();

    private RuleValidator() {
    }

    public static RuleValidator getInstance() {
        return INSTANCE;
    }

    public boolean acceptsMapEvent(String name, Map<String, Object> params) {
        if (params == null) {
            return true;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.length() == 0) {
                return false;
            }
            Object value = entry.getValue();
            if (!(value instanceof CharSequence || value instanceof Number || value instanceof Boolean)) {
                return false;
            }
        }
        return true;
    }

    public boolean acceptsPropertyEvent(String name, String value) {
        return value != null && value.length() != 0;
    }
}
