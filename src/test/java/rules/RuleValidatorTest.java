/*
 * Pins down what RuleValidator accepts. A map event passes with a null map, or with named String,
 * number and boolean values; it fails with a null key, a null value or a list value. A property
 * event fails when its value is null.
 */
package rules;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RuleValidatorTest {

    @Test
    public void mapEventsTakeOnlyNamedScalarValuesAndPropertiesNeedAValue() {
        RuleValidator rules = RuleValidator.getInstance();
        assertTrue(rules.acceptsMapEvent("shop", Map.of("item", "sword", "gold", 5, "sale", true)));
        assertTrue(rules.acceptsMapEvent("shop", null));
        // Collections.singletonMap is used here because Map.of rejects null keys and values.
        assertFalse(rules.acceptsMapEvent("shop", Collections.singletonMap(null, 1)));
        assertFalse(rules.acceptsMapEvent("shop", Collections.singletonMap("item", null)));
        assertFalse(rules.acceptsMapEvent("shop", Map.of("items", List.of(1))));

        assertTrue(rules.acceptsPropertyEvent("mode", "hard"));
        assertFalse(rules.acceptsPropertyEvent("mode", null));
    }
}
