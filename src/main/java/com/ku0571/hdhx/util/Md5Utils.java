/*
 * Returns the MD5 digest of a string as 32 uppercase hex characters, or an empty string if hashing
 * throws.
 */
package com.ku0571.hdhx.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String origin) {
        String hex = "";
        try {
            // Encoding uses the platform default charset. A null origin throws inside the try and
            // also yields the empty result.
            byte[] bytes = origin.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            char[] charArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
            char[] resultArray = new char[digest.length * 2];
            int k = 0;
            for (byte digestByte : digest) {
                // Masking after the shift removes sign extension, so the byte 0xAB (-85) gives the
                // digits A and B.
                resultArray[k++] = charArray[digestByte >>> 4 & 0xf];
                resultArray[k++] = charArray[digestByte & 0xf];
            }
            hex = new String(resultArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }
}
