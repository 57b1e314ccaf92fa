/*
 * Stand-in for the insurer platform (SinoSoft HTTP JSON API): its reference data. Reads the small
 * JSON files under stubs/src/main/resources/sinosoft/ (areas, insurers, cover kinds and packages,
 * pay types, elements and options, vehicles and models, non-car products, rule rates) and gives the
 * helpers the other stand-in classes share (numbers, dates, refusals).
 */
package com.telnedex.stubs.sinosoft;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SinoSoftData {

    final JSONArray areas = array("areas.json");
    final JSONArray partners = array("partners.json");
    final JSONObject kinds = object("kinds.json");
    final JSONObject payTypes = object("paytypes.json");
    final JSONObject elements = object("elements.json");
    final JSONObject vehicles = object("vehicles.json");
    final JSONArray products = array("products.json");
    final JSONObject rules = object("rules.json");

    private static final AtomicLong SEQ = new AtomicLong();

    /** An answer the platform gives with errCode other than 0000. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static String read(String name) {
        try (InputStream in = SinoSoftData.class.getClassLoader().getResourceAsStream("sinosoft/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file sinosoft/" + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray array(String name) {
        return JSON.parseArray(read(name));
    }

    private static JSONObject object(String name) {
        return JSON.parseObject(read(name));
    }

    JSONObject partner(String code) {
        for (int i = 0; i < partners.size(); i++) {
            if (partners.getJSONObject(i).getString("partnerCode").equals(code)) {
                return partners.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject area(String code) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.getJSONObject(i).getString("areaCode").equals(code)) {
                return areas.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject kind(String code) {
        JSONArray list = kinds.getJSONArray("kinds");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("kindCode").equals(code)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject vehicleBy(String field, String value) {
        if (empty(value)) {
            return null;
        }
        JSONArray list = vehicles.getJSONArray("vehicles");
        for (int i = 0; i < list.size(); i++) {
            if (norm(value).equals(norm(list.getJSONObject(i).getString(field)))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject model(String modelCode) {
        JSONArray list = vehicles.getJSONArray("models");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("modelCode").equals(modelCode)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rule entry for the risk code, or the "*" entry. */
    JSONObject rule(String table, String riskCode) {
        JSONObject t = rules.getJSONObject(table);
        JSONObject r = riskCode == null ? null : t.getJSONObject(riskCode);
        return r != null ? r : t.getJSONObject("*");
    }

    static boolean contains(JSONArray list, String value) {
        return value == null || (list != null && list.contains(value));
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String norm(String s) {
        return s == null ? "" : s.replace(" ", "").toUpperCase();
    }

    static double num(Object o, double dflt) {
        if (o == null || "".equals(o.toString().trim())) {
            return dflt;
        }
        return Double.parseDouble(o.toString().trim());
    }

    static double round2(double d) {
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offsetDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The day one year after a yyyy-MM-dd start, less one day (a policy's end date). */
    static String yearEnd(String start) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(start));
            c.add(Calendar.YEAR, 1);
            c.add(Calendar.DATE, -1);
            return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    /** A number unique in this run: prefix + yyyyMMddHHmmss + 3-digit sequence. */
    static String newNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%03d", SEQ.incrementAndGet() % 1000);
    }

    /** Copies only the named keys that are present. */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (src != null && src.get(k) != null) {
                o.put(k, src.get(k));
            }
        }
        return o;
    }

    /** Checks an 18-digit resident ID number: birth date and the ISO 7064 check character. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            f.parse(id.substring(6, 14));
        } catch (Exception e) {
            return false;
        }
        return check.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
