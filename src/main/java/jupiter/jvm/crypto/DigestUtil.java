/*
 * Computes an MD5 hash through java.security.MessageDigest and hex-encodes it with
 * StringUtils.toHex; md5Hex without a flag passes true for low.
 */
package jupiter.jvm.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.StringUtils;

public abstract class DigestUtil {

    public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        return digest(data, "MD5");
    }

    public static String md5Hex(byte[] data) throws NoSuchAlgorithmException {
        return md5Hex(data, true);
    }

    public static String md5Hex(byte[] data, boolean low) throws NoSuchAlgorithmException {
        return StringUtils.toHex(md5(data), low);
    }

    static byte[] digest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
        // Null input returns an empty array instead of a digest, so md5Hex(null) hex-encodes zero
        // bytes.
        if (data == null) {
            return new byte[0];
        }
        // A new MessageDigest is created on each call; an unknown algorithm name throws
        // NoSuchAlgorithmException.
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        messageDigest.update(data);
        return messageDigest.digest();
    }

}
