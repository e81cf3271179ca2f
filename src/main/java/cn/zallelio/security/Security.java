/*
 * Hashes a string, byte array or ByteBuffer with the chosen Encrypt algorithm and returns the raw
 * digest bytes. Each overload maps the enum to a MessageDigest algorithm name through
 * switchEncrypt and creates a fresh MessageDigest per call, so calls share no state.
 */
package cn.zallelio.security;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Security {
    public static byte[] encrypt(String str, Encrypt encrypt) throws NoSuchAlgorithmException {

        // getBytes() uses the platform default charset, so text with non-ASCII characters can hash
        // differently on platforms with different defaults.
        byte[] bt = str.getBytes();
        return encrypt(bt, encrypt);
    }

    public static byte[] encrypt(byte[] bt, Encrypt encrypt) throws NoSuchAlgorithmException {
        String encName = switchEncrypt(encrypt);
        // getInstance throws NoSuchAlgorithmException when no installed provider supports the
        // name.
        MessageDigest md = MessageDigest.getInstance(encName);
        md.update(bt);
        return md.digest();
    }

    public static byte[] encrypt(ByteBuffer bf, Encrypt encrypt) throws NoSuchAlgorithmException {
        String encName = switchEncrypt(encrypt);
        MessageDigest md = MessageDigest.getInstance(encName);
        // update(ByteBuffer) reads the bytes from the buffer's position to its limit and leaves
        // the position at the limit.
        md.update(bf);
        return md.digest();
    }

    private static String switchEncrypt(Encrypt encrypt) {
        String encName;
        switch (encrypt) {
            case MD5:
                // The constant's own name already matches the MessageDigest algorithm name "MD5",
                // so no mapping is needed.
                encName = encrypt.name();
                break;
            case SHA1:
                encName = "SHA-1";
                break;
            case SHA256:
                encName = "SHA-256";
                break;
            case SHA384:
                encName = "SHA-384";
                break;
            case SHA512:
                encName = "SHA-512";
                break;
            default:
                encName = encrypt.name();
        }
        return encName;
    }
}
