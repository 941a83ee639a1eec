/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hexadecimal text. The encrypt method turns the string's bytes into
 * ciphertext through encryptAes and then toHex. The decrypt method reverses this through
 * hexToBytes, decryptAes and a String built from the result. Both directions fetch the key from
 * getSecretKey and the IV from getIv on every call, so a value decrypts only with the key and IV
 * that encrypted it. Failures are caught, and the two string methods then return null instead of
 * throwing.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {


    /**
     * Returns null when any step throws, because encrypted then stays null; getBytes here and new
     * String in decrypt both use the platform default charset.
     */
    public static String encrypt(String plainText) {
        byte[] encrypted = null;

        try {
            encrypted = encryptAes(getSecretKey(), plainText.getBytes());
        } catch (Exception ignored) {

        }

        if (encrypted != null) {
            return toHex(encrypted);
        } else {
            return null;
        }
    }


    /**
     * Each byte becomes two characters, so the buffer is sized to twice the array length; both a
     * null array and an empty array yield an empty string.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(bytes.length * 2);

            for(int i = 0; i < bytes.length; ++i) {
                appendHexByte(buffer, bytes[i]);
            }

            return buffer.toString();
        }
    }

    /**
     * Shifting right four bits and masking with 15 picks the high nibble and drops the sign bits
     * the shift copies in; for example -1 (0xFF) gives index 15 twice and appends "FF".
     */
    public static void appendHexByte(StringBuffer buffer, byte value) {
        buffer.append("0123456789ABCDEF".charAt(value >> 4 & 15));
        buffer.append("0123456789ABCDEF".charAt(value & 15));
    }

    /**
     * The bytes returned after ByteDecoder set the AES key size, and SecretKeySpec with
     * Cipher.init accept only 16, 24 or 32 bytes; other lengths make init throw.
     */
    public static byte[] getSecretKey() {
        // Placeholder key material
        byte[] secret = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        return ByteDecoder.decode(secret);
    }

    public static byte[] encryptAes(byte[] secretKey, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(secretKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(data);
    }

    /**
     * The IV text is Base64 decoded and passed through ByteDecoder; a null decode or any exception
     * inside the try leads to the 16-byte return below, the size CBC needs.
     */
    public static byte[] getIv() {
        try {
            String ivBase64 = "IUQSvE6r1TfFPdPEjfklLw==";
            byte[] ivBytes = ivBase64.getBytes(StandardCharsets.UTF_8);
            byte[] decoded;
            if ((decoded = android.util.Base64.decode(ivBytes, android.util.Base64.NO_WRAP)) != null) {
                return ByteDecoder.decode(decoded);
            }
        } catch (Exception ignored) {

        }

        // Falls back to an all-zero IV
        return new byte[16];
    }

    /**
     * Reads two hex digits per byte, so an odd trailing character is ignored; "0AFF" yields {10,
     * -1}, since byteValue narrows 255 to -1. A non-hex pair throws NumberFormatException, which
     * decrypt catches.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] secretKey = new byte[hex.length() / 2];

        for(int idx = 0; idx < secretKey.length; ++idx) {
            byte value = Integer.valueOf(hex.substring(idx * 2, idx * 2 + 2), 16).byteValue();
            secretKey[idx] = value;
        }

        return secretKey;
    }

    /**
     * Returns null on malformed hex, a wrong key, bad padding after decryption or any other
     * exception.
     */
    public static String decrypt(String hex) {
        try {
            byte[] secret = decryptAes(getSecretKey(), hexToBytes(hex));
            return new String(secret);
        } catch (Exception ignored) {

        }

        return null;
    }

    public static byte[] decryptAes(byte[] secretKey, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(secretKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(data);
    }

}
