/*
 * Builds random strings from lowercase letters and digits. Each character is drawn evenly from the
 * 36-symbol alphabet by a SecureRandom.
 */
package md.Application.pay.wechatpay.common;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 生成随机字符串（仅有小写字母和数字）
 */
public class RandomStringGenerator {
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A length of 0 or less skips the loop and returns an empty string, while a length of 32 gives
     * 32 characters.
     */
    public static String getRandomStringByLength(int length) {
        Random random = new SecureRandom();
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < length; i++) {
            int num = random.nextInt(ALPHABET.length());
            buf.append(ALPHABET.charAt(num));
        }
        return buf.toString();
    }
}
