/*
 * Encrypts and decrypts text with AES-GCM, using a key string that generateKey derives from
 * arbitrary text. The encrypt and decrypt methods share the private cipher helper, and both need a
 * key in the Base64 form that generateKey returns. Each encrypt draws a fresh IV from one shared
 * SecureRandom, so encrypting equal content twice gives different strings. Decrypt reverses the
 * layout, splitting the IV off the front of the decoded bytes.
 */
package common.base.tools.encrypt;

import com.google.common.base.Strings;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a random 12-byte IV carried in front of the ciphertext; the tag makes an altered
 * or foreign token fail to decrypt.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The same text always gives the same key; null or empty text gives "".
     */
    public static String generateKey(String key) throws Exception {
        if (Strings.isNullOrEmpty(key)) {
            return "";
        }
        // SHA-256 always gives 32 bytes, which Base64 renders as 44 characters; cipher() decodes
        // them back to 32 bytes, so the AES key is 256 bits.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }

    public static String encrypt(String content, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(StandardCharsets.UTF_8));
        // Layout is IV, then ciphertext with a 16-byte tag appended; for 10 bytes of UTF-8 content
        // that is 12 + 10 + 16 = 38 bytes before Base64.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
    }

    public static String decrypt(String content, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(content);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
        // The first 12 bytes were used as the IV above; everything after them, including the tag,
        // goes to doFinal, which throws if the tag does not verify.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // A new Cipher is made on each call, since Cipher objects hold per-operation state and are
        // not meant to be shared between threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
