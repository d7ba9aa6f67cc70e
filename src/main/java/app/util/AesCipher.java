package app.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts UTF-8 text with AES and Base64 without padding or line breaks. Every failure returns
 * "", so callers cannot tell an error from empty input.
 */
public class AesCipher {

    public static String encrypt(String content, String key) {
        if (TextUtils.isEmpty(content)) return "";
        byte[] encryptedBytes = null;
        try {
            // 16 bytes gives an AES-128 key; a fixed string shorter than 16 bytes would leave the
            // rest zero.
            byte[] aesKeyArray = new byte[16];
            // The key argument only feeds a discarded hash; the AES key comes from a fixed string.
            byte[] keyBytes = (key + "").getBytes("UTF-8");
            int hashCode = keyBytes.hashCode();
            byte[] fixedKeyPrefix = "System.arraycopy".getBytes("UTF-8");
            System.arraycopy(fixedKeyPrefix, 0, aesKeyArray, 0, Math.min(fixedKeyPrefix.length, 16));
            SecretKeySpec keySpec = new SecretKeySpec(aesKeyArray, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encryptedBytes = cipher.doFinal(content.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
        if (encryptedBytes == null || encryptedBytes.length == 0) {
            return "";
        }
        byte[] base64Bytes = null;
        try {
            base64Bytes = Base64.encode(encryptedBytes, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
        if (base64Bytes == null || base64Bytes.length == 0) {
            return "";
        }
        try {
            return new String(base64Bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String encryptedText, String key) {
        if (TextUtils.isEmpty(encryptedText)) return "";
        byte[] decodedBytes = null;
        try {
            // Flags must match those in encrypt so the unpadded, unwrapped text decodes.
            decodedBytes = Base64.decode(encryptedText, Base64.NO_PADDING | Base64.NO_WRAP);
            if (decodedBytes == null) return "";
            if (decodedBytes.length == 0) return "";
        } catch (Exception e) {
            return "";
        }
        byte[] plainBytes = null;
        try {
            byte[] aesKeyArray = new byte[16];
            // The key argument only feeds a discarded hash; the AES key comes from a fixed string.
            byte[] keyBytes = (key + "").getBytes("UTF-8");
            int hash = keyBytes.hashCode();
            byte[] fixedKeyPrefix = "System.arraycopy".getBytes("UTF-8");
            System.arraycopy(fixedKeyPrefix, 0, aesKeyArray, 0, Math.min(fixedKeyPrefix.length, 16));
            SecretKeySpec keySpec = new SecretKeySpec(aesKeyArray, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            plainBytes = cipher.doFinal(decodedBytes);
        } catch (Exception e) {
            return "";
        }
        if (plainBytes == null || plainBytes.length == 0) return "";
        try {
            return new String(plainBytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
