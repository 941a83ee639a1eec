/*
 * Two layouts for data blocks: Simple and Chunked.
 */
package jupiter.jvm.crypto;

/**
 * 数据块的类型
 */
public enum CipherConfig$PayloadType {
    Simple, Chunked;
}
