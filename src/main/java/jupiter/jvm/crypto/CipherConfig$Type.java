/*
 * Holds one cipher setup, Kratos, with its cipher index, 16-byte block size, key algorithm, JCA
 * transformation string and key list. Code outside the package can read only the public fields.
 */
package jupiter.jvm.crypto;

import java.util.Arrays;

/**
 * 加密算法参数，包括密钥，加密算法等
 */
public enum CipherConfig$Type {
    Kratos(1, 16, "AES", "AES/CBC/PKCS5Padding", "<CIPHER_KEY>");

    /**
     * 加密方式的序号
     */
    final int cipherIndex;
    /**
     * 一次加密的数据块大小（字节）
     */
    public final int blockSizeInBytes;

    /**
     * 密钥算法
     */
    public final String keyAlgorithm;
    /**
     * 加密算法
     */
    public final String cipherTransformation;
    /**
     * 密钥
     */
    final String[] keys;

    CipherConfig$Type(int cipherIndex, int blockSizeInBytes, String keyAlgorithm, String cipherTransformation, String... keys) {
        this.cipherIndex = cipherIndex;
        this.blockSizeInBytes = blockSizeInBytes;
        this.keyAlgorithm = keyAlgorithm;
        this.cipherTransformation = cipherTransformation;
        // Copies the varargs array, so the enum's key list is not shared with the array that was
        // passed in.
        this.keys = Arrays.copyOf(keys, keys.length);
    }
}
