/*
 * Static helpers over a private preferences file and files in the app's files directory, with
 * optional AES encryption, plus percentage sampling, gzip-in-Base64 decoding and JSON-to-map
 * conversion. Encrypted text is made by encrypt and read back by decrypt. The key comes from the
 * package name, and each value carries its own random IV. The read paths swallow failures and
 * return a default, "", or null, so callers cannot tell missing data from data that failed to
 * decode.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The app's own store; separate from the analytics SDK's SdkUtils store.
public class SystemUtils {

    private static final String PREFS_NAME = "app_system_utils";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int IV_LENGTH = 16;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * One shared generator; java.util.Random may be used from several threads.
     */
    private static final Random random = new Random();

    // True with a chance of percent out of 100.
    public static boolean isSampled(float percent) {
        // For percent 25, nextFloat lies in [0,1), so the scaled value lies in [0,100) and is
        // below 25 about a quarter of the time. A NaN percent fails every comparison and yields
        // false.
        if (percent >= 100f) {
            return true;
        }
        if (percent <= 0f) {
            return false;
        }
        return random.nextFloat() * 100f < percent;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return prefs(ctx).getBoolean(key, defValue);
    }

    public static void putEncryptedString(Context ctx, String key, String value) {
        // A null value deletes the key, so a later getDecryptedString returns its default.
        if (value == null) {
            prefs(ctx).edit().remove(key).apply();
            return;
        }
        try {
            prefs(ctx).edit().putString(key, encrypt(ctx, value)).apply();
        } catch (GeneralSecurityException e) {
            // If encryption fails, nothing is written and any earlier value stays.
            e.printStackTrace();
        }
    }

    public static String getDecryptedString(Context ctx, String key, String defValue) {
        // A missing key returns the default without trying to decrypt.
        String stored = prefs(ctx).getString(key, null);
        if (stored == null) {
            return defValue;
        }
        try {
            return decrypt(ctx, stored);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void writeFile(Context ctx, String name, String content, boolean encrypted) {
        FileOutputStream out = null;
        try {
            // Encrypting before opening the stream means a failed encrypt never truncates an
            // existing file.
            String text = encrypted ? encrypt(ctx, content) : content;
            out = new FileOutputStream(new File(ctx.getFilesDir(), name));
            out.write(text.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    public static String readFile(Context ctx, String name, boolean encrypted) {
        File file = new File(ctx.getFilesDir(), name);
        // A missing path, or one that is a directory, reads as "".
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            String text = new String(readAll(in), UTF_8);
            // A decrypt failure also gives "", the same as a missing file.
            return encrypted ? decrypt(ctx, text) : text;
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    // Base64 text of gzipped data to the UTF-8 text it holds; "" when it fails.
    public static String decompressFromBase64(String data) {
        GZIPInputStream in = null;
        try {
            // DEFAULT decoding accepts line breaks. Bad Base64 or data that is not gzip ends in
            // the catch and returns "".
            byte[] compressed = Base64.decode(data, Base64.DEFAULT);
            in = new GZIPInputStream(new ByteArrayInputStream(compressed));
            return new String(readAll(in), UTF_8);
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    // A JSON object to a map of its values as text; null when the text is not a JSON object.
    public static Map<String, String> jsonToMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt plus String.valueOf turns every value into text. {"a":1,"b":true} becomes
                // a=1 and b=true, nested objects become their JSON text, and a JSON null becomes
                // "null".
                map.put(key, String.valueOf(object.opt(key)));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    private static SecretKeySpec key(Context ctx) throws GeneralSecurityException {
        // Keeps the first 16 of SHA-256's 32 bytes, giving a 128-bit AES key that is the same for
        // every install of the same package.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(ctx.getPackageName().getBytes(UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    // AES/CBC with a random IV put in front of the cipher text, then Base64 (NO_WRAP).
    private static String encrypt(Context ctx, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(ctx), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
        // The layout is the 16-byte IV, then the cipher text. A 5-byte input pads to one 16-byte
        // block, so the output is 32 bytes, or 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decrypt(Context ctx, String text) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        // At least one byte past the IV is required; a value holding only an IV has nothing to
        // decrypt.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(ctx), new IvParameterSpec(data, 0, IV_LENGTH));
        // A wrong key or damaged bytes usually fail the padding check and throw a
        // GeneralSecurityException.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Errors on close are ignored so they cannot replace the method's result or its own exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
