/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex.
 */
package com.talrilia.training.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求校验码(validCode)用的 MD5。
 */
public class Md5Utils {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制。
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255 and %02x pads it, so 0x0a becomes "0a"
                // and the 16 digest bytes give exactly 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // wrapped unchecked; a null text throws NullPointerException at getBytes.
            throw new IllegalStateException(e);
        }
    }
}
