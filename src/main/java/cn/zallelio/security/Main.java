/*
 * Prints the Base64 encoding of one string and the decoding of another, then the hex text of an
 * SHA-512 digest, on the console.
 */
package cn.zallelio.security;

import java.security.NoSuchAlgorithmException;

public class Main {
    public static void main(String[] args) {
        System.out.println(Base64Encoder.encode("sss"));
        System.out.println(Base64Decoder.decode("c3Nz"));
        try {
            System.out.println(ByteArrayHex.bytes2HexString(Security.encrypt("adminabcdefgh",Encrypt.SHA512)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
