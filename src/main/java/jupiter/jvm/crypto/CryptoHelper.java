package jupiter.jvm.crypto;

/**
 * Where the code hides its strings. Nothing is decoded here: the text is handed back as given.
 */
public abstract class CryptoHelper {
    public static String decrypt(String text) {
        return text;
    }
}
