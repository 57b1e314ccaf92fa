/*
 * Stand-in for the insurer platform (SinoSoft HTTP JSON API): its quotes and orders. Car quotes are
 * priced from the requested cover kinds and amounts (kinds.json rates, the insurer's factor from
 * partners.json); insure turns a stored quote into an unpaid order (status 3), insureConfirm issues
 * it (status 5 with policy numbers); non-car orders are created, submitted and issued the same way.
 * Everything is kept in memory for the life of the webapp.
 */
package com.telnedex.stubs.sinosoft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnedex.stubs.sinosoft.SinoSoftData.Refusal;

/**
 * Holds quotes, first-round picture codes, car orders and non-car orders in concurrent maps and
 * answers each platform call from them, throwing a Refusal with a code and message where the
 * platform would refuse. A car order can only be made from a stored, priced quote, so quote must
 * run before insure. In an area whose checkCode is 1, quote runs twice: the first round stores a
 * four-digit code and returns it drawn as a PNG, and the second round (quoteTimes 2) must send the
 * same code back. land moves a car order from status 3 to 5 and writes its BIZ_ORDER_VIEW row;
 * non-car orders go from 1 to 3 to 5. Deleting only marks an order, and order, accident and the
 * list calls then treat it as missing.
 */
final class SinoSoftBook {

    private final SinoSoftData data;
    private final Random random = new Random();
    /** quoteNo -> {req, res} */
    private final Map<String, JSONObject> quotes = new ConcurrentHashMap<String, JSONObject>();
    /** quoteNo of a first round -> the picture code it showed */
    private final Map<String, String> pictureCodes = new ConcurrentHashMap<String, String>();
    /** orderNo -> car order */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    /** orderNo -> non-car order */
    private final Map<String, JSONObject> accidents = new ConcurrentHashMap<String, JSONObject>();

    SinoSoftBook(SinoSoftData data) {
        this.data = data;
    }

    // ------------------------------------------------------------------ car quotes

    JSONObject quote(JSONObject req) {
        String partnerCode = req.getString("partnerCode");
        JSONObject partner = data.partner(partnerCode);
        if (partner == null) {
            throw new Refusal("0101", "未找到承保公司" + (partnerCode == null ? "" : partnerCode));
        }
        String areaCode = req.getString("areaCode");
        if (!SinoSoftData.contains(partner.getJSONArray("areas"), areaCode)) {
            throw new Refusal("0102", partner.getString("partnerName") + "保险在该地区暂未开展业务");
        }
        JSONArray kinds = req.getJSONArray("kindList");
        if (kinds == null || kinds.isEmpty()) {
            throw new Refusal("0103", "请选择投保险种");
        }
        JSONObject car = req.getJSONObject("carInfo");
        if (car == null) {
            car = new JSONObject();
        }
        String quoteNo = req.getString("quoteNo");
        JSONObject area = data.area(areaCode);
        if (area != null && "1".equals(area.getString("checkCode"))) {
            String shown = quoteNo == null ? null : pictureCodes.get(quoteNo);
            if ("2".equals(req.getString("quoteTimes")) && shown != null) {
                if (!shown.equals(req.getString("checkCode"))) {
                    throw new Refusal("0104", "验证码错误,请重新输入");
                }
                pictureCodes.remove(quoteNo);
            } else {
                // first round in an area with a traffic-police check: answer with a picture code
                quoteNo = partnerCode + SinoSoftData.newNo("Q");
                String code = String.format("%04d", random.nextInt(10000));
                pictureCodes.put(quoteNo, code);
                JSONObject res = new JSONObject(true);
                res.put("quoteNo", quoteNo);
                res.put("checkNo", SinoSoftData.newNo("CK"));
                res.put("checkCode", picture(code));
                res.put("kindList", new JSONArray());
                return res;
            }
        }
        if (SinoSoftData.empty(quoteNo)) {
            quoteNo = partnerCode + SinoSoftData.newNo("Q");
        } else if (!quoteNo.startsWith(partnerCode)) {
            quoteNo = partnerCode + quoteNo;
        }

        double factor = partner.getDoubleValue("factor");
        double value = SinoSoftData.num(car.get("actualValue"), 0);
        if (value <= 0) {
            value = SinoSoftData.num(car.get("purchasePrice"), 0);
        }
        double seats = SinoSoftData.num(car.get("seatCount"), 5);
        JSONArray priced = new JSONArray();
        JSONArray unsupported = new JSONArray();
        List<JSONObject> deductibles = new ArrayList<JSONObject>();
        double benchBI = 0, premiumBI = 0, premiumCI = 0, benchCI = 0;
        for (int i = 0; i < kinds.size(); i++) {
            JSONObject k = kinds.getJSONObject(i);
            JSONObject def = data.kind(k.getString("kindCode"));
            if (def == null) {
                JSONObject u = new JSONObject();
                u.put("kindCode", k.getString("kindCode"));
                unsupported.add(u);
                continue;
            }
            JSONObject out = new JSONObject(true);
            out.put("kindCode", def.getString("kindCode"));
            out.put("kindName", def.getString("kindName"));
            out.put("modeCode", k.getString("modeCode"));
            out.put("unitAmount", k.getString("unitAmount"));
            if (def.containsKey("share")) {
                out.put("amount", 0d);
                deductibles.add(out);
                priced.add(out);
                continue;
            }
            double amount = SinoSoftData.num(k.get("amount"), 0);
            if (amount <= 0 && def.getBooleanValue("valued")) {
                amount = value;
            }
            int quantity = (int) SinoSoftData.num(k.get("quantity"), 1);
            double bench;
            double premium;
            if ("BZ".equals(def.getString("kindCode"))) {
                bench = seats > 6 ? def.getDoubleValue("seatBase") : def.getDoubleValue("base");
                premium = bench;
                amount = 200000;
                benchCI += bench;
                premiumCI += premium;
            } else {
                bench = SinoSoftData.round2(def.getDoubleValue("base") + def.getDoubleValue("rate") * amount * quantity);
                premium = SinoSoftData.round2(bench * factor);
                benchBI += bench;
                premiumBI += premium;
            }
            out.put("amount", amount);
            out.put("quantity", quantity);
            out.put("benchmarkPremium", bench);
            out.put("premium", String.valueOf(premium));
            priced.add(out);
        }
        for (JSONObject m : deductibles) {
            double share = data.kind(m.getString("kindCode")).getDoubleValue("share");
            double bench = SinoSoftData.round2(benchBI * share);
            double premium = SinoSoftData.round2(premiumBI * share);
            m.put("benchmarkPremium", bench);
            m.put("premium", String.valueOf(premium));
            premiumBI += premium;
        }
        if (priced.isEmpty()) {
            throw new Refusal("0105", "所选险种均不承保");
        }
        premiumBI = SinoSoftData.round2(premiumBI);
        double tax = premiumCI > 0 ? shipTax(SinoSoftData.num(car.get("exhaustScale"), 0)) : 0;

        JSONObject res = new JSONObject(true);
        res.put("quoteNo", quoteNo);
        res.put("businessNo", req.getString("businessNo"));
        res.put("sumPremiumBI", premiumBI);
        res.put("sumPremiumCI", premiumCI);
        res.put("carShipTax", tax);
        res.put("sumPremium", SinoSoftData.round2(premiumBI + premiumCI + tax));
        res.put("sumDiscountBI", factor);
        res.put("sumDiscountCI", 1d);
        res.put("premiumTaxFlag", partner.getString("vatFlag"));
        if ("1".equals(partner.getString("vatFlag"))) {
            res.put("taxRate", 6d);
            res.put("sumPurePremiumBI", SinoSoftData.round2(premiumBI / 1.06));
            res.put("sumPurePremiumCI", SinoSoftData.round2(premiumCI / 1.06));
        }
        // the compulsory part's reduction (none here) and how it was worked out
        res.put("preferentialPremium", String.valueOf(SinoSoftData.round2(benchCI - premiumCI)));
        res.put("preferentialFormula", benchCI + "*1.0");
        res.put("startDateBI", dflt(req.getString("startDateBI"), SinoSoftData.day(1)));
        res.put("startHourBI", dflt(req.getString("startHourBI"), "00:00"));
        res.put("startDateCI", dflt(req.getString("startDateCI"), SinoSoftData.day(1)));
        res.put("startHourCI", dflt(req.getString("startHourCI"), "00:00"));
        res.put("kindList", priced);
        res.put("unsupportKindList", unsupported);
        res.put("thirdFeeInfo", data.rules.getJSONObject("thirdFee"));
        res.put("registTimes", issuedFor(car.getString("frameNo")));
        JSONObject vehicle = data.vehicleBy("frameNo", car.getString("frameNo"));
        if (vehicle != null && vehicle.getString("lastInsurer") != null) {
            res.put("reinsureInfoList", insurers(vehicle.getString("lastInsurer")));
        }
        if (vehicle != null && vehicle.getJSONArray("claims") != null) {
            res.put("claimInfoList", insurers(vehicle.getJSONArray("claims").toArray(new String[0])));
        }
        JSONObject stored = new JSONObject();
        stored.put("req", req);
        stored.put("res", res);
        stored.put("partner", partner);
        stored.put("date", SinoSoftData.now());
        quotes.put(quoteNo, stored);
        return res;
    }

    /** queryBizCompareInfo: the stored quote as its detail. */
    JSONObject quoteItem(String quoteNo) {
        JSONObject q = storedQuote(quoteNo);
        JSONObject req = q.getJSONObject("req");
        JSONObject res = q.getJSONObject("res");
        JSONObject item = SinoSoftData.pick(res, "quoteNo", "sumPremiumBI", "sumPremiumCI", "sumPremium", "carShipTax",
                "kindList", "startDateBI", "startHourBI", "startDateCI", "startHourCI", "premiumTaxFlag", "taxRate",
                "sumPurePremiumBI", "sumPurePremiumCI", "preferentialPremium", "preferentialFormula", "sumDiscountBI",
                "sumDiscountCI", "registTimes");
        item.put("partnerCode", q.getJSONObject("partner").getString("partnerCode"));
        item.put("partnerName", q.getJSONObject("partner").getString("partnerName"));
        item.put("quoteDate", dflt(req.getString("quoteDate"), q.getString("date").substring(0, 10)));
        item.put("cityCode", req.getString("areaCode"));
        item.put("packageId", req.getString("packageId"));
        item.put("packageName", req.getString("packageName"));
        item.put("instantInureFlagBI", req.getString("instantInureFlagBI"));
        item.put("instantInureFlagCI", req.getString("instantInureFlagCI"));
        item.put("insuredInfoList", req.getJSONArray("insuredInfoList"));
        item.put("carInfo", carInfo(req));
        return item;
    }

    private JSONObject storedQuote(String quoteNo) {
        JSONObject q = quoteNo == null ? null : quotes.get(quoteNo);
        if (q == null || !q.getJSONObject("res").containsKey("sumPremium")) {
            throw new Refusal("0201", "报价单不存在或已过期");
        }
        return q;
    }

    private JSONObject carInfo(JSONObject req) {
        JSONObject car = req.getJSONObject("carInfo");
        JSONObject out = SinoSoftData.pick(car, "licenseNo", "engineNo", "frameNo", "enrollDate", "modelCode",
                "purchasePrice", "actualValue", "seatCount", "exhaustScale", "fuelType", "runAreaCode", "carFairValue",
                "transferVehicleFlag", "transferDate", "powerScale", "certificateDate", "isPrintModelAlias");
        JSONObject model = car == null ? null : data.model(car.getString("modelCode"));
        out.put("modelName", model != null ? model.getString("modelName") : dflt(req.getString("brandName"), ""));
        out.put("brandName", model != null ? model.getString("brandName") : req.getString("brandName"));
        out.put("vehicleAlias", model != null ? model.getString("vehicleAlias") : null);
        out.put("countryNature", model != null ? "1" : "2");
        out.put("useNatureCode", req.getString("useNatureCode"));
        if (!out.containsKey("exhaustScale")) {
            out.put("exhaustScale", model != null ? SinoSoftData.num(model.get("exhaustScale"), 0) : 0d);
        }
        if (!out.containsKey("carFairValue")) {
            out.put("carFairValue", out.get("actualValue"));
        }
        return out;
    }

    private static double shipTax(double exhaust) {
        double litres = exhaust > 50 ? exhaust / 1000 : exhaust;
        if (litres <= 1.0) {
            return 300;
        } else if (litres <= 1.6) {
            return 420;
        } else if (litres <= 2.0) {
            return 480;
        }
        return 900;
    }

    private static JSONArray insurers(String... codes) {
        JSONArray list = new JSONArray();
        for (String c : codes) {
            JSONObject o = new JSONObject();
            o.put("insurerCode", c);
            list.add(o);
        }
        return list;
    }

    private int issuedFor(String frameNo) {
        int n = 0;
        for (JSONObject o : orders.values()) {
            if ("5".equals(o.getString("orderStatus")) && frameNo != null
                    && frameNo.equalsIgnoreCase(o.getJSONObject("carInfo").getString("frameNo"))) {
                n++;
            }
        }
        return n;
    }

    /** A PNG (Base64) showing the digits as seven-segment figures; needs no fonts. */
    private static String picture(String digits) {
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(20 * digits.length() + 10, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < digits.length(); i++) {
            int s = segs[digits.charAt(i) - '0'];
            int x = 6 + i * 20;
            int[][] r = {{x + 2, 3, 10, 2}, {x + 12, 5, 2, 10}, {x + 12, 17, 2, 10}, {x + 2, 27, 10, 2},
                    {x, 17, 2, 10}, {x, 5, 2, 10}, {x + 2, 15, 10, 2}};
            for (int b = 0; b < 7; b++) {
                if ((s & (1 << b)) != 0) {
                    g.fillRect(r[b][0], r[b][1], r[b][2], r[b][3]);
                }
            }
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ car orders

    JSONObject insure(JSONObject req) {
        String quoteNo = req.getString("quoteNo");
        JSONObject q = storedQuote(quoteNo);
        JSONArray insureds = req.getJSONArray("insuredList");
        JSONObject holder = null;
        for (int i = 0; insureds != null && i < insureds.size(); i++) {
            if ("1000000".equals(insureds.getJSONObject(i).getString("insuredFlag"))) {
                holder = insureds.getJSONObject(i);
            }
        }
        if (holder == null || SinoSoftData.empty(holder.getString("insuredName"))) {
            throw new Refusal("0302", "投保人姓名不能为空");
        }
        if ("01".equals(holder.getString("identifyType")) && !SinoSoftData.validId(holder.getString("identifyNumber"))) {
            throw new Refusal("0303", "投保人身份证号码校验失败");
        }
        for (JSONObject o : orders.values()) {
            if (quoteNo.equals(o.getString("quotaNo")) && "3".equals(o.getString("orderStatus")) && !o.getBooleanValue("deleted")) {
                return insureAnswer(o);
            }
        }
        JSONObject res = q.getJSONObject("res");
        JSONObject qreq = q.getJSONObject("req");
        JSONObject partner = q.getJSONObject("partner");
        String partnerCode = partner.getString("partnerCode");
        JSONObject o = SinoSoftData.pick(res, "sumPremium", "sumPremiumBI", "sumPremiumCI", "sumPurePremiumBI",
                "sumPurePremiumCI", "taxRate", "carShipTax", "startDateBI", "startHourBI", "startDateCI", "startHourCI",
                "premiumTaxFlag", "thirdFeeInfo", "registTimes", "kindList");
        o.put("orderNo", SinoSoftData.newNo(partnerCode));
        o.put("quotaNo", quoteNo);
        o.put("userId", req.getString("userId"));
        o.put("channelCode", req.getString("channelCode"));
        o.put("cityCode", dflt(req.getString("areaCode"), qreq.getString("areaCode")));
        o.put("partnerCode", partnerCode);
        o.put("partnerName", partner.getString("partnerName"));
        o.put("orderDate", SinoSoftData.now());
        o.put("orderStatus", "3");
        o.put("endDateBI", SinoSoftData.yearEnd(o.getString("startDateBI")));
        o.put("endHourBI", "24");
        o.put("endDateCI", SinoSoftData.yearEnd(o.getString("startDateCI")));
        o.put("endHourCI", "24");
        o.put("orderQueryPastDate", SinoSoftData.day(10) + " 23:59:59");
        o.put("paymentNoBI", res.getDoubleValue("sumPremiumBI") > 0 ? SinoSoftData.newNo("TDAA") : null);
        o.put("paymentNoCI", res.getDoubleValue("sumPremiumCI") > 0 ? SinoSoftData.newNo("TDZA") : null);
        o.put("carInfo", carInfo(qreq));
        o.put("insuredList", insuredList(insureds));
        o.put("engageList", req.getJSONArray("engageList"));
        o.put("receiverType", req.getString("receiverType"));
        o.put("shippingInfo", SinoSoftData.pick(req.getJSONObject("shippingInfo"), "receiverName", "receiverMobile",
                "receiverAddress"));
        JSONObject fee = new JSONObject(true);
        fee.put("payappNo", SinoSoftData.newNo("PAY"));
        fee.put("plateNo", o.getJSONObject("carInfo").getString("licenseNo"));
        fee.put("feeAmount", res.getDouble("sumPremium"));
        fee.put("feeAmountTax", res.getDouble("carShipTax"));
        fee.put("createDate", o.getString("orderDate"));
        fee.put("paymentEndDate", SinoSoftData.day(1) + " 23:59:59");
        if ("CPIC".equals(partnerCode) || "CCIC".equals(partnerCode)) {
            fee.put("checkCode", String.format("%06d", random.nextInt(1000000)));
        }
        o.put("feeRecord", fee);
        orders.put(o.getString("orderNo"), o);
        return insureAnswer(o);
    }

    private static JSONObject insureAnswer(JSONObject o) {
        return SinoSoftData.pick(o, "orderNo", "orderStatus", "feeRecord", "paymentNoBI", "paymentNoCI");
    }

    /** Insureds of the app's form as the order's insured list (identifyNo, phone, sex, birthday). */
    private static JSONArray insuredList(JSONArray insureds) {
        JSONArray list = new JSONArray();
        for (int i = 0; insureds != null && i < insureds.size(); i++) {
            JSONObject s = insureds.getJSONObject(i);
            JSONObject t = SinoSoftData.pick(s, "insuredFlag", "insuredName", "identifyType", "identifyNumber", "mobile",
                    "address", "email");
            t.put("identifyNo", s.getString("identifyNumber"));
            t.put("phoneNumber", s.getString("mobile"));
            String id = s.getString("identifyNumber");
            if ("01".equals(s.getString("identifyType")) && SinoSoftData.validId(id)) {
                t.put("birthDay", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
                t.put("sex", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2");
            }
            list.add(t);
        }
        return list;
    }

    JSONObject order(String orderNo) {
        JSONObject o = orderNo == null ? null : orders.get(orderNo);
        if (o == null || o.getBooleanValue("deleted")) {
            throw new Refusal("0401", "订单不存在");
        }
        return o;
    }

    /** Refuses a number that is neither an order nor a priced quote. */
    void orderOrQuote(String no) {
        if (no == null || !orders.containsKey(no)) {
            storedQuote(no);
        }
    }

    /** queryOrderInfo: the order without the stand-in's own marks. */
    JSONObject orderItem(String orderNo) {
        JSONObject o = (JSONObject) order(orderNo).clone();
        o.remove("deleted");
        return o;
    }

    JSONObject orderStatus(String orderNo, String optionType) {
        JSONObject o = order(orderNo);
        if ("D".equals(optionType)) {
            if ("5".equals(o.getString("orderStatus"))) {
                throw new Refusal("0402", "已承保订单不能删除");
            }
            o.put("deleted", true);
        }
        return SinoSoftData.pick(o, "orderNo", "orderStatus");
    }

    JSONArray orderList(JSONObject req) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject o : orders.values()) {
            if (o.getBooleanValue("deleted") || !same(req.getString("cusotmId"), o.getString("userId"))
                    || !matches(req.getString("partnerCode"), o.getString("partnerCode"))
                    || !matches(req.getString("orderStatus"), o.getString("orderStatus"))
                    || !inDates(o.getString("orderDate"), req.getString("startDate"), req.getString("endDate"))) {
                continue;
            }
            String lic = req.getString("licenseNo");
            if (!SinoSoftData.empty(lic) && !SinoSoftData.norm(o.getJSONObject("carInfo").getString("licenseNo"))
                    .contains(SinoSoftData.norm(lic))) {
                continue;
            }
            JSONObject row = SinoSoftData.pick(o, "orderNo", "orderStatus", "orderDate", "partnerCode", "partnerName",
                    "startDateBI", "startDateCI", "sumPremium", "sumPremiumBI", "sumPremiumCI");
            row.put("licenseNo", o.getJSONObject("carInfo").getString("licenseNo"));
            row.put("carOwner", insuredName(o.getJSONArray("insuredList"), "0010000"));
            found.add(row);
        }
        return page(found, req.getInteger("pageNo"), req.getInteger("pageSize"));
    }

    JSONObject land(JSONObject req) {
        JSONObject o = order(req.getString("orderNo"));
        if (!"5".equals(o.getString("orderStatus"))) {
            if (!"3".equals(o.getString("orderStatus"))) {
                throw new Refusal("0501", "订单当前状态不能承保");
            }
            o.put("orderStatus", "5");
            o.put("finishDate", SinoSoftData.now());
            o.put("cardSerialNo", req.getString("cardSerialNo"));
            o.put("payType", req.getString("payType"));
            if (o.getDoubleValue("sumPremiumBI") > 0) {
                o.put("policyNoBI", SinoSoftData.newNo("PDAA"));
            }
            if (o.getDoubleValue("sumPremiumCI") > 0) {
                o.put("policyNOCI", SinoSoftData.newNo("PDZA"));
            }
            OrderViewStandIn.record(o);
        }
        JSONObject res = SinoSoftData.pick(o, "orderNo", "orderStatus", "finishDate", "policyNoBI");
        res.put("policyNoCI", o.getString("policyNOCI"));
        return res;
    }

    /** insureRepeatCheck: "false" when the same car already has another issued policy. */
    String repeatCheck(String orderNo) {
        JSONObject o = order(orderNo);
        String frameNo = o.getJSONObject("carInfo").getString("frameNo");
        for (JSONObject other : orders.values()) {
            if (other != o && "5".equals(other.getString("orderStatus")) && frameNo != null
                    && frameNo.equalsIgnoreCase(other.getJSONObject("carInfo").getString("frameNo"))) {
                return "false";
            }
        }
        return "true";
    }

    /** gpicApplyBuy: (re)issues the order's SMS check code. */
    String issueCode(String orderNo) {
        JSONObject o = order(orderNo);
        String code = String.format("%06d", random.nextInt(1000000));
        o.put("issueCode", code);
        return code;
    }

    /** identityCheck: the SMS code must match the one issued; the answer is the pay page address. */
    String identityCheck(JSONObject req, String payBase) {
        JSONObject o = order(req.getString("orderNo"));
        String code = req.getString("issueCode");
        if (SinoSoftData.empty(code) || (o.getString("issueCode") != null && !o.getString("issueCode").equals(code))) {
            throw new Refusal("0601", "短信验证码错误");
        }
        o.put("identityChecked", true);
        return payBase + "?orderNo=" + o.getString("orderNo") + "&orderFee=" + o.getDouble("sumPremium");
    }

    /** renewKind: the kinds of the car's latest issued policy. */
    JSONObject renewKind(String licenseNo) {
        JSONObject last = null;
        for (JSONObject o : orders.values()) {
            if ("5".equals(o.getString("orderStatus"))
                    && SinoSoftData.norm(licenseNo).equals(SinoSoftData.norm(o.getJSONObject("carInfo").getString("licenseNo")))
                    && (last == null || o.getString("orderDate").compareTo(last.getString("orderDate")) > 0)) {
                last = o;
            }
        }
        if (last == null) {
            throw new Refusal("0005", "未查询到续保信息");
        }
        JSONObject res = SinoSoftData.pick(last, "partnerCode", "partnerName", "endDateBI", "endDateCI", "kindList");
        res.put("licenseNo", licenseNo);
        return res;
    }

    JSONObject notice(String quoteNo) {
        JSONObject q = storedQuote(quoteNo);
        StringBuilder sb = new StringBuilder("<div class=\"notice\"><p>" + q.getJSONObject("partner").getString("partnerName")
                + "保险投保告知</p><ul>");
        JSONArray kinds = q.getJSONObject("res").getJSONArray("kindList");
        for (int i = 0; i < kinds.size(); i++) {
            sb.append("<li>").append(kinds.getJSONObject(i).getString("kindName")).append(' ')
                    .append(kinds.getJSONObject(i).getString("premium")).append("</li>");
        }
        sb.append("</ul></div>");
        JSONObject res = new JSONObject(true);
        res.put("content", sb.toString());
        res.put("cSSContent", ".notice{font-size:14px}");
        return res;
    }

    // ------------------------------------------------------------------ non-car orders

    JSONObject accidentCreate(JSONObject req) {
        JSONObject product = product(req.getString("riskCode"), req.getString("partnerCode"));
        JSONArray insureds = req.getJSONArray("insuredList");
        if (insureds == null || insureds.isEmpty() || SinoSoftData.empty(insureds.getJSONObject(0).getString("insuredName"))) {
            throw new Refusal("0702", "被保险人信息不能为空");
        }
        int quantity = (int) SinoSoftData.num(req.get("sumQuantity"), 1);
        JSONObject scenario = product.getJSONArray("scenarioList").getJSONObject(0);
        double wanted = SinoSoftData.num(req.get("sumAmount"), 0) / quantity;
        JSONArray scenarios = product.getJSONArray("scenarioList");
        for (int i = 0; i < scenarios.size(); i++) {
            if (SinoSoftData.num(scenarios.getJSONObject(i).get("unitAmount"), 0) == wanted) {
                scenario = scenarios.getJSONObject(i);
            }
        }
        JSONObject o = req.getString("orderNo") == null ? null : accidents.get(req.getString("orderNo"));
        if (o == null) {
            o = new JSONObject(true);
            // non-car order numbers are 24 characters or more; the gateway tells them from car ones so
            o.put("orderNo", SinoSoftData.newNo(product.getString("partnerCode") + "0" + product.getString("riskCode")));
            o.put("orderStatus", "1");
            o.put("orderDate", SinoSoftData.now());
        } else if ("5".equals(o.getString("orderStatus"))) {
            throw new Refusal("0703", "订单已承保");
        }
        double premium = SinoSoftData.round2(SinoSoftData.num(scenario.get("unitPremium"), 0) * quantity);
        o.put("riskCode", product.getString("riskCode"));
        o.put("riskName", product.getString("riskName"));
        o.put("partnerCode", product.getString("partnerCode"));
        o.put("cityCode", req.getString("cityCode"));
        o.put("userId", dflt(req.getString("userId"), req.getString("account")));
        o.put("sumQuantity", quantity);
        o.put("sumPremium", premium);
        o.put("sumAmount", SinoSoftData.round2(SinoSoftData.num(scenario.get("unitAmount"), 0) * quantity));
        String vat = data.partner(product.getString("partnerCode")).getString("vatFlag");
        o.put("premiumTaxFlag", vat);
        o.put("sumPurePremium", "1".equals(vat) ? SinoSoftData.round2(premium / 1.06) : premium);
        o.put("inputDate", SinoSoftData.day(0));
        o.put("startDate", dflt(req.getString("startDate"), SinoSoftData.day((int) SinoSoftData.num(scenario.get("startDateDif"), 1))));
        o.put("startHour", dflt(req.getString("startHour"), "00:00"));
        o.put("carList", req.getJSONArray("carList"));
        o.put("insuredList", insuredList(insureds));
        JSONObject fee = new JSONObject(true);
        fee.put("feeAmount", premium);
        fee.put("paymentEndDate", SinoSoftData.day(1) + " 23:59:59");
        o.put("feeRecord", fee);
        accidents.put(o.getString("orderNo"), o);
        JSONObject res = SinoSoftData.pick(o, "orderNo", "orderStatus");
        res.put("result", true);
        return res;
    }

    private JSONObject product(String riskCode, String partnerCode) {
        for (int i = 0; i < data.products.size(); i++) {
            JSONObject p = data.products.getJSONObject(i);
            if (p.getString("riskCode").equals(riskCode) && (partnerCode == null || p.getString("partnerCode").equals(partnerCode))) {
                return p;
            }
        }
        throw new Refusal("0701", "非车产品不存在");
    }

    JSONObject accident(String orderNo) {
        JSONObject o = orderNo == null ? null : accidents.get(orderNo);
        if (o == null || o.getBooleanValue("deleted")) {
            throw new Refusal("0801", "非车订单不存在");
        }
        return o;
    }

    JSONObject accidentInsure(String orderNo) {
        JSONObject o = accident(orderNo);
        if ("1".equals(o.getString("orderStatus"))) {
            o.put("orderStatus", "3");
        } else if (!"3".equals(o.getString("orderStatus"))) {
            throw new Refusal("0802", "订单当前状态不能提交");
        }
        JSONObject res = SinoSoftData.pick(o, "orderNo", "orderStatus");
        res.put("result", true);
        return res;
    }

    JSONObject accidentItem(String orderNo) {
        JSONObject o = (JSONObject) accident(orderNo).clone();
        o.remove("deleted");
        return o;
    }

    JSONObject accidentLand(String orderNo) {
        JSONObject o = accident(orderNo);
        if ("3".equals(o.getString("orderStatus"))) {
            o.put("orderStatus", "5");
            o.put("policyNo", SinoSoftData.newNo("PEAA"));
            o.put("finishDate", SinoSoftData.now());
        } else if (!"5".equals(o.getString("orderStatus"))) {
            throw new Refusal("0803", "订单当前状态不能承保");
        }
        return SinoSoftData.pick(o, "orderNo", "orderStatus", "policyNo");
    }

    JSONObject accidentStatus(String orderNo, String optionType) {
        JSONObject o = accident(orderNo);
        if ("D".equals(optionType)) {
            if ("5".equals(o.getString("orderStatus"))) {
                throw new Refusal("0804", "已承保订单不能删除");
            }
            o.put("deleted", true);
        }
        return SinoSoftData.pick(o, "orderNo", "orderStatus");
    }

    JSONArray accidentList(JSONObject req) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject o : accidents.values()) {
            if (o.getBooleanValue("deleted") || !same(req.getString("cusotmId"), o.getString("userId"))
                    || !matches(req.getString("riskCode"), o.getString("riskCode"))
                    || !matches(req.getString("orderStatus"), o.getString("orderStatus"))
                    || !inDates(o.getString("orderDate"), req.getString("startdate"), req.getString("enddate"))) {
                continue;
            }
            JSONObject row = SinoSoftData.pick(o, "orderNo", "riskName", "startDate", "startHour", "orderDate", "sumPremium");
            row.put("orderStauts", o.getString("orderStatus"));
            row.put("insuredName", o.getJSONArray("insuredList").getJSONObject(0).getString("insuredName"));
            found.add(row);
        }
        return page(found, req.getInteger("pageNo"), req.getInteger("pageSize"));
    }

    /** Any order (car or non-car) for the pay page. */
    JSONObject anyOrder(String orderNo) {
        JSONObject o = orderNo == null ? null : orders.get(orderNo);
        return o != null ? o : accident(orderNo);
    }

    // ------------------------------------------------------------------ helpers

    private static String insuredName(JSONArray list, String flag) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (flag.equals(list.getJSONObject(i).getString("insuredFlag"))) {
                return list.getJSONObject(i).getString("insuredName");
            }
        }
        return null;
    }

    private static String dflt(String s, String d) {
        return SinoSoftData.empty(s) ? d : s;
    }

    private static boolean same(String wanted, String actual) {
        return SinoSoftData.empty(wanted) || wanted.equals(actual);
    }

    /** An empty filter matches all; a filter may list several values separated by commas. */
    private static boolean matches(String filter, String value) {
        if (SinoSoftData.empty(filter)) {
            return true;
        }
        for (String f : filter.split(",")) {
            if (f.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inDates(String dateTime, String start, String end) {
        String d = dateTime == null ? "" : dateTime.substring(0, Math.min(10, dateTime.length()));
        return (SinoSoftData.empty(start) || d.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                && (SinoSoftData.empty(end) || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    /** Newest first; pageNo counts from 1; no paging when either is missing. */
    private static JSONArray page(List<JSONObject> rows, Integer pageNo, Integer pageSize) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("orderDate").compareTo(a.getString("orderDate")) != 0
                        ? b.getString("orderDate").compareTo(a.getString("orderDate"))
                        : b.getString("orderNo").compareTo(a.getString("orderNo"));
            }
        });
        JSONArray out = new JSONArray();
        int from = 0;
        int to = rows.size();
        if (pageNo != null && pageSize != null && pageSize > 0) {
            from = Math.max(0, (pageNo - 1) * pageSize);
            to = Math.min(rows.size(), from + pageSize);
        }
        for (int i = from; i < to; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
