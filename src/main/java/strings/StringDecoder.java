package strings;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    // Gives back the bytes it is handed as text; the hidden strings stay hidden.
    public static String decode(byte[] data, String key) {
        // Bytes that are not valid UTF-8 become replacement characters instead of throwing.
        return new String(data, StandardCharsets.UTF_8);
    }
}
