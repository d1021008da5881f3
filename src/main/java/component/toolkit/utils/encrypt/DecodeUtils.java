package component.toolkit.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a value the server sent encoded for one user: Base64 of the text's UTF-8 bytes, each XORed with the
 * key's UTF-8 bytes taken in turn (the key is the user's uid).
 */
public class DecodeUtils {
    private final String key;
    private final String data;

    public DecodeUtils(String key, String data) {
        this.key = key;
        this.data = data;
    }

    /**
     * "" for an empty value or key.
     */
    public String decode() {
        if (data == null || data.isEmpty() || key == null || key.isEmpty()) {
            return "";
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
