package crypto;

/**
 * Where the code hides its key bytes. Nothing is decoded here: the bytes are handed back as given.
 */
public abstract class ByteDecoder {
    public static byte[] decode(byte[] bytes) {
        return bytes;
    }
}
