/*
 * Turns a byte count into a number string scaled to bytes, KB or MB without a unit suffix, and
 * offers the same for a count given in KB.
 */
package com.nortalor.insbuy.util;

import java.text.DecimalFormat;

public class TextFormater {

    public static String getDataSize(long size) {
        // Negative sizes are treated as zero, so -5 gives "0".
        if (size < 0) {
            size = 0;
        }
        String dataSize;
        // The .00 part always shows two decimals: 1536 bytes gives 1536/1024 = 1.5, shown as
        // "1.50".
        DecimalFormat formater = new DecimalFormat("####.00");
        if (size < 1024) {
            dataSize = size + "";
        } else if (size < 1048576) {
            float kbsize = size / 1024f;
            dataSize = formater.format(kbsize) + "";
        } else if (size < 1073741824) {
            float mbsize = size / 1024f / 1024f;
            dataSize = formater.format(mbsize) + "";
        } else if (size < 0) {
            float gbsize = size / 1024f / 1024f / 1024f;
            dataSize = formater.format(gbsize) + "";
        } else {
            dataSize = "size: error";
        }
        return dataSize;
    }

    /**
     * @param size 单位KB
     * @return
     */
    public static String getKBDataSize(long size) {
        if (size < 0) {
            size = 0;
        }
        // The KB count is turned back into bytes first, so 2048 KB becomes 2097152 bytes and is
        // shown as "2.00".
        return getDataSize(size * 1024);
    }
}
