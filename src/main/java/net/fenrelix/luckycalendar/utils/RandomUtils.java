package net.fenrelix.luckycalendar.utils;

import java.util.Random;

public class RandomUtils {
    static final Random sRandom = new Random();

    /**
     * 返回 [min, max) 内的随机整数
     */
    public static int randomInt(int min, int max) {
        // Requires max > min, or nextInt throws; randomInt(3, 7) returns 3, 4, 5 or 6.
        return min + sRandom.nextInt(max - min);
    }
}
