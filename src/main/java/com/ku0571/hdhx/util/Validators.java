/*
 * Checks whole strings against fixed patterns. A phone number must be 11 digits starting with 1
 * then 3, 5, 7 or 8, and a bank card 12 to 19 digits; only length and digit characters are
 * checked.
 */
package com.ku0571.hdhx.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validators {

    public static boolean isValidPhone(String origin) {
        Pattern pattern = Pattern.compile("[1][3578]\\d{9}");
        Matcher matcher = pattern.matcher(origin);
        return matcher.matches();
    }

    public static boolean isValidBankCard(String origin) {
        Pattern pattern = Pattern.compile("\\d{12,19}");
        Matcher matcher = pattern.matcher(origin);
        return matcher.matches();
    }
}
