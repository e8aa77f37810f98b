/*
 * Checks whether time2 is at most 30 minutes (1,800,000 ms) after time1; a time2 earlier than
 * time1 also passes.
 */
package com.vallavan.lib.leto.util;

public final class SessionTimeUtil {

    public static boolean isWithin30Minutes(long time1, long time2) {
        long difference = time2 - time1;
        // 30分钟的毫秒数
        long thirtyMinutesInMilliseconds = 30 * 60 * 1000;
        return difference <= thirtyMinutesInMilliseconds;
    }

}
