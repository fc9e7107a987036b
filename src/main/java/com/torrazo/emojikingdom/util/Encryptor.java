/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.torrazo.emojikingdom.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest used for passwords and request signatures: MD5, as lower-case hex.
 */
public class Encryptor {

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a signed byte into 0 to 255, so each byte prints as exactly two
                // digits; byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
