/*
 * Three cipher modes: unspecified, encrypt and decrypt.
 */
package jupiter.jvm.crypto.internal;

enum PayloadCipher$Mode {
    UnSpec, Encrypt, Decrypt;
}
