package com.telnedex.common;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Properties;

/**
 * Settings files on the class path, empty checks and money conversion (fen = 1/100 yuan).
 */
public class Util {

    /** Reads a properties file from the class path; an empty set when it is missing. */
    public Properties getProperties(String name) {
        Properties properties = new Properties();
        try (InputStream in = Util.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    /** A key of setting.properties. */
    public static String getPropertie2(String key) {
        return new Util().getProperties("setting.properties").getProperty(key);
    }

    public static Boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits (request signatures). */
    public static String getMD5PW(String text) throws Exception {
        return OpenID.genMD5(text, "UTF-8");
    }

    public static Integer currencyYuanToFen(Double yuan) {
        if (yuan == null) {
            return 0;
        }
        return BigDecimal.valueOf(yuan).multiply(BigDecimal.valueOf(100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static Double currencyFenToYuan(Integer fen) {
        if (fen == null) {
            return 0d;
        }
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100)).doubleValue();
    }
}
