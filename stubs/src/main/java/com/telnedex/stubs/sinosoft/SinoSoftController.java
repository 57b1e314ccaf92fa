/*
 * Stand-in for the insurer platform (SinoSoft / 中科软 HTTP JSON API) that SinoSoftMgrImpl calls.
 * Served by the gateway's own Jetty at /mobile/sinosoft/<endpoint> (setting.properties' basicURL,
 * businessURL, ruleURL, vehicleURL, modelURL and AccidentURL point here). Each endpoint takes the
 * request bean as a JSON body and answers {errCode, errMsg, resultInfo}, errCode "0000" on success,
 * computed from the request: reference data from the files in sinosoft/ (SinoSoftData), quotes and
 * orders from SinoSoftBook, rule rates (commission, points, coupons) from rules.json.
 * /sinosoft/channel/<name> takes the data flow-back posts (sendPost2 / sendPost2_gm) and keeps them;
 * /sinosoft/pay shows an order's online pay page, which stays unpaid; /sinosoft/h5/<page> the
 * insurer's pages of a non-car order (setting.properties' orderitem_* and insuredUrl* keys).
 */
package com.telnedex.stubs.sinosoft;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnedex.stubs.sinosoft.SinoSoftData.Refusal;

@Controller
@RequestMapping("/sinosoft")
public class SinoSoftController {

    private static final Logger logger = LoggerFactory.getLogger(SinoSoftController.class);

    private final SinoSoftData data = new SinoSoftData();
    private final SinoSoftBook book = new SinoSoftBook(data);
    private final List<JSONObject> flowBacks = Collections.synchronizedList(new ArrayList<JSONObject>());

    @RequestMapping(value = "/{endpoint}", method = RequestMethod.POST)
    public void call(@PathVariable("endpoint") String endpoint, HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        String body = body(request);
        JSONObject env = new JSONObject(true);
        try {
            JSONObject req = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            Object result = answer(endpoint, req, request);
            env.put("errCode", "0000");
            env.put("errMsg", "");
            env.put("resultInfo", result);
        } catch (Refusal r) {
            env.put("errCode", r.code);
            env.put("errMsg", r.getMessage());
        } catch (RuntimeException e) {
            logger.warn("sinosoft stand-in: " + endpoint + " failed", e);
            env.put("errCode", "9999");
            env.put("errMsg", "系统异常:" + e);
        }
        write(response, "application/json;charset=UTF-8", env.toJSONString());
    }

    /** Data flow-back to a channel (sendPost2 / sendPost2_gm): kept, answered with its count. */
    @RequestMapping(value = "/channel/{name}", method = RequestMethod.POST)
    public void channel(@PathVariable("name") String name, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        JSONObject post = new JSONObject(true);
        post.put("channel", name);
        post.put("timestamp", request.getHeader("timestamp"));
        post.put("sign", request.getHeader("sign"));
        post.put("body", body(request));
        flowBacks.add(post);
        JSONObject res = new JSONObject(true);
        res.put("code", "0000");
        res.put("received", flowBacks.size());
        write(response, "application/json;charset=UTF-8", res.toJSONString());
    }

    /** The insurer's online pay page for an order: shows what is due; nothing is ever paid here. */
    @RequestMapping(value = "/pay", method = {RequestMethod.GET, RequestMethod.POST})
    public void pay(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String orderNo = request.getParameter("orderNo");
        String html;
        try {
            JSONObject o = book.anyOrder(orderNo);
            html = "<html><body><h3>订单 " + orderNo + "</h3><p>应付金额: " + o.getDouble("sumPremium")
                    + " 元</p><p id=\"status\">待支付</p></body></html>";
        } catch (Refusal r) {
            html = "<html><body><p>" + r.getMessage() + "</p></body></html>";
        }
        write(response, "text/html;charset=UTF-8", html);
    }

    /**
     * The insurer's H5 pages for a non-car order: "orderitem" shows an issued policy, "insured" the
     * insured persons still to be completed before paying.
     */
    @RequestMapping(value = "/h5/{page}", method = {RequestMethod.GET, RequestMethod.POST})
    public void h5(@PathVariable("page") String page, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        StringBuilder html = new StringBuilder("<html><body>");
        try {
            JSONObject o = book.accident(request.getParameter("orderNo"));
            html.append("<h3>").append(o.getString("riskName")).append(' ').append(o.getString("orderNo")).append("</h3>");
            html.append("<p>保费: ").append(o.getDouble("sumPremium")).append(" 元, 保额: ").append(o.getDouble("sumAmount"))
                    .append(" 元</p><p>").append("orderitem".equals(page) ? "保单号: " + o.getString("policyNo")
                            : "请补充被保险人信息(状态 " + o.getString("orderStatus") + ")").append("</p><ul>");
            JSONArray insureds = o.getJSONArray("insuredList");
            for (int i = 0; i < insureds.size(); i++) {
                html.append("<li>").append(insureds.getJSONObject(i).getString("insuredName")).append("</li>");
            }
            html.append("</ul>");
        } catch (Refusal r) {
            html.append("<p>").append(r.getMessage()).append("</p>");
        }
        write(response, "text/html;charset=UTF-8", html.append("</body></html>").toString());
    }

    private Object answer(String endpoint, JSONObject req, HttpServletRequest request) {
        String riskCode = req.getString("riskCode");
        String areaCode = req.getString("areaCode");
        String partnerCode = req.getString("partnerCode");
        switch (endpoint) {
            // ---- reference data (basicURL)
            case "getDbAreas":
                return areas(riskCode, null);
            case "getNocarAreaService":
                return areas(riskCode, partnerCode);
            case "findPartner":
                return partners(riskCode, areaCode);
            case "queryPackageKind":
                return projects(areaCode);
            case "getDbPartnerPay":
                return payTypes(partnerCode);
            case "getDbElement":
            case "getDbOptionService":
                return elements(req.getString("fuelType"));
            case "getProductService":
                return products(partnerCode);
            // ---- vehicles (vehicleURL, modelURL)
            case "queryVehicleInfo":
                return vehicleInfo(req);
            case "carInfoBeforeQurey":
                return vehicleSummary(known("frameNo", req.getString("vinNo")));
            case "queryTrafficConfirm": {
                JSONArray list = new JSONArray();
                JSONObject v = known("licenseNo", req.getString("licenseNo"));
                JSONObject c = SinoSoftData.pick(v, "licenseNo", "lastCheckDate");
                c.put("checkNo", req.getString("checkNo"));
                list.add(c);
                return list;
            }
            case "queryTraffic":
                return vehicleSummary(known("licenseNo", req.getString("licenseNo")));
            case "queryCarModel":
                return models(req);
            // ---- quotes and car orders (businessURL)
            case "quote":
                return book.quote(req);
            case "queryBizCompareInfo":
                return book.quoteItem(req.getString("quoteNo"));
            case "insure":
                return book.insure(req);
            case "insureConfirm":
                return book.land(req);
            case "queryOrderInfo":
                return book.orderItem(req.getString("orderNo"));
            case "queryOrderStatus":
                return book.orderStatus(req.getString("orderNo"), req.getString("optionType"));
            case "queryOrderList":
                return book.orderList(req);
            case "insureRepeatCheck":
                return book.repeatCheck(req.getString("orderNo"));
            case "gpicApplyBuy":
                logger.info("sinosoft stand-in: SMS check code for " + req.getString("orderNo") + ": "
                        + book.issueCode(req.getString("orderNo")));
                return "";
            case "identityCheck":
                return book.identityCheck(req, payBase(request));
            case "getCaicPayUrl": {
                JSONObject o = book.anyOrder(req.getString("orderNo"));
                JSONObject res = new JSONObject();
                res.put("payUrl", payBase(request) + "?orderNo=" + req.getString("orderNo") + "&orderFee="
                        + o.getDouble("sumPremium"));
                return res;
            }
            case "collectIdentityInfoBJ": {
                JSONObject dto = req.getJSONObject("applicantDto");
                if (dto == null || SinoSoftData.empty(dto.getString("certiCode"))) {
                    throw new Refusal("0901", "身份证信息采集失败:证件号码为空");
                }
                return "";
            }
            case "uploadImg":
                // the app sends images of a quote (its quote number) or of an order
                book.orderOrQuote(req.getString("orderNo"));
                return "";
            case "renewKind":
                return book.renewKind(req.getString("licenseNo"));
            case "gpicNotifyQuery":
                return book.notice(req.getString("quoteNo"));
            case "getVatFlag": {
                JSONObject p = data.partner(partnerCode);
                JSONObject res = new JSONObject();
                res.put("permiumTaxFlag", p == null ? "0" : p.getString("vatFlag"));
                return res;
            }
            case "queryPersonInfo":
                return persons(req.getString("userCode"));
            // ---- rules (ruleURL)
            case "getExpense":
                return data.rule("expense", riskCode);
            case "getIntegral": {
                JSONObject res = new JSONObject();
                JSONArray list = new JSONArray();
                list.add(data.rule("integral", riskCode));
                res.put("userIntegrals", list);
                return res;
            }
            case "getCoupon":
                return coupons(req);
            case "payCoupon": {
                JSONObject rates = data.rules.getJSONObject("payCoupon");
                Double rate = rates.getDouble(req.getString("userLevel"));
                double premium = SinoSoftData.num(req.get("premium"), 0);
                return (int) Math.floor(premium * (rate != null ? rate : rates.getDoubleValue("*")) / 100);
            }
            case "getExpenseUnProgress": {
                JSONArray list = new JSONArray();
                JSONObject r = SinoSoftData.pick(data.rule("expense", riskCode), "channelRate", "sumRate");
                r.put("riskCode", riskCode);
                r.put("partnerCode", partnerCode);
                r.put("vipCode", req.getString("vipCode"));
                list.add(r);
                return list;
            }
            case "getExpenseProgress":
                return data.rules.getJSONArray("vipAddPayment");
            case "getChannelProportion":
                return SinoSoftData.pick(req, "channelCode", "operateFlag", "proportionList");
            // ---- non-car (AccidentURL)
            case "nocarCreateOrder":
                return book.accidentCreate(req);
            case "nocarInsure":
                return book.accidentInsure(req.getString("orderNo"));
            case "nocarQueryOrderInfo":
                return book.accidentItem(req.getString("orderNo"));
            case "nocarUnder":
                return book.accidentLand(req.getString("orderNo"));
            case "nocarQueryOrderList":
                return book.accidentList(req);
            case "nocarQueryOrderStatus":
                return book.accidentStatus(req.getString("orderNo"), req.getString("optionType"));
            default:
                throw new Refusal("9404", "未知接口" + endpoint);
        }
    }

    private JSONArray areas(String riskCode, String partnerCode) {
        JSONObject partner = partnerCode == null ? null : data.partner(partnerCode);
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.areas.size(); i++) {
            JSONObject a = data.areas.getJSONObject(i);
            if (SinoSoftData.contains(a.getJSONArray("risks"), riskCode)
                    && (partner == null || SinoSoftData.contains(partner.getJSONArray("areas"), a.getString("areaCode")))) {
                list.add(SinoSoftData.pick(a, "areaCode", "areaCName", "licensePrefix", "feeChangeFlag"));
            }
        }
        return list;
    }

    private JSONArray partners(String riskCode, String areaCode) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.partners.size(); i++) {
            JSONObject p = data.partners.getJSONObject(i);
            if (SinoSoftData.contains(p.getJSONArray("risks"), riskCode)
                    && SinoSoftData.contains(p.getJSONArray("areas"), areaCode)) {
                list.add(SinoSoftData.pick(p, "partnerCode", "partnerName"));
            }
        }
        return list;
    }

    private JSONArray projects(String areaCode) {
        JSONArray list = new JSONArray();
        JSONArray all = data.kinds.getJSONArray("projects");
        if (areaCode != null && data.area(areaCode) == null) {
            return list;
        }
        for (int i = 0; i < all.size(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    private JSONArray payTypes(String partnerCode) {
        JSONArray list = partnerCode == null ? null : data.payTypes.getJSONArray(partnerCode);
        return list != null ? list : data.payTypes.getJSONArray("*");
    }

    private JSONArray elements(String type) {
        JSONArray list = new JSONArray();
        if (SinoSoftData.empty(type)) {
            for (String k : data.elements.keySet()) {
                list.addAll(data.elements.getJSONArray(k));
            }
        } else if (data.elements.getJSONArray(type) != null) {
            list.addAll(data.elements.getJSONArray(type));
        }
        return list;
    }

    private JSONArray products(String partnerCode) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.products.size(); i++) {
            JSONObject p = data.products.getJSONObject(i);
            if (SinoSoftData.empty(partnerCode) || partnerCode.equals(p.getString("partnerCode"))) {
                list.add(p);
            }
        }
        return list;
    }

    private JSONObject known(String field, String value) {
        JSONObject v = data.vehicleBy(field, value);
        if (v == null) {
            throw new Refusal("0002", "未查询到车辆信息");
        }
        return v;
    }

    private JSONObject vehicleSummary(JSONObject v) {
        JSONObject res = SinoSoftData.pick(v, "licenseNo", "frameNo", "engineNo", "enrollDate", "modelCode");
        JSONObject m = data.model(v.getString("modelCode"));
        if (m != null) {
            res.put("modelName", m.getString("modelName"));
        }
        return res;
    }

    private JSONObject vehicleInfo(JSONObject req) {
        JSONObject v = known("licenseNo", req.getString("licenseNo"));
        String owner = req.getString("carOwner");
        if (!SinoSoftData.empty(owner) && !owner.trim().equals(v.getString("carOwner"))) {
            throw new Refusal("0003", "车主姓名与车辆登记信息不符");
        }
        JSONObject res = vehicleSummary(v);
        res.put("carOwner", v.getString("carOwner"));
        return res;
    }

    /** Models whose names contain the searched text, else the car's own model, else its maker's (VIN prefix). */
    private JSONObject models(JSONObject req) {
        JSONArray all = data.vehicles.getJSONArray("models");
        JSONArray found = new JSONArray();
        String text = SinoSoftData.norm(req.getString("modelName"));
        String frameNo = SinoSoftData.norm(req.getString("frameNo"));
        JSONObject v = data.vehicleBy("frameNo", frameNo);
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.getJSONObject(i);
            boolean hit;
            if (!text.isEmpty()) {
                hit = SinoSoftData.norm(m.getString("modelName") + m.getString("brandName") + m.getString("hfName")
                        + m.getString("vehicleAlias") + m.getString("modelCode")).contains(text);
            } else if (v != null) {
                hit = m.getString("modelCode").equals(v.getString("modelCode"));
            } else {
                hit = frameNo.length() >= 3 && frameNo.startsWith(m.getString("wmi"));
            }
            if (hit) {
                JSONObject out = (JSONObject) m.clone();
                out.remove("wmi");
                found.add(out);
            }
        }
        JSONObject res = new JSONObject(true);
        res.put("ModelList", found);
        res.put("modelYearList", new JSONArray());
        res.put("modelExhSList", new JSONArray());
        return res;
    }

    private JSONObject coupons(JSONObject req) {
        JSONObject r = data.rules.getJSONObject("coupon");
        double premium = SinoSoftData.num(req.get("thisPremium"), 0);
        // a trigger link's fixed coupons (02: register and recommend)
        JSONObject fixed = r.getJSONObject(String.valueOf(req.getString("triggerLink")));
        fixed = fixed == null ? new JSONObject() : fixed;
        int value = (int) Math.floor(premium * r.getDoubleValue("rate") / 100) + fixed.getIntValue("user");
        if ("1".equals(req.getString("firstFlag"))) {
            value += r.getIntValue("firstBonus");
        }
        JSONObject res = new JSONObject(true);
        res.put("userCouponList", couponList(value, req.getString("partnerCode")));
        res.put("recommendCouponList", couponList((int) Math.floor(premium * r.getDoubleValue("recommendRate") / 100)
                + fixed.getIntValue("recommend"), req.getString("partnerCode")));
        res.put("recommendUpperCouponList", couponList((int) Math.floor(premium * r.getDoubleValue("recommendUpperRate") / 100)
                + fixed.getIntValue("recommendUpper"), req.getString("partnerCode")));
        return res;
    }

    private static JSONArray couponList(int value, String partnerCode) {
        JSONArray list = new JSONArray();
        JSONObject c = new JSONObject(true);
        c.put("couponValue", String.valueOf(value));
        c.put("couponName", "保券");
        c.put("partnerCode", partnerCode);
        c.put("couponType", "1");
        c.put("effectDayNum", "30");
        list.add(c);
        return list;
    }

    private JSONObject persons(String userCode) {
        JSONArray list = new JSONArray();
        JSONArray all = data.rules.getJSONArray("persons");
        for (int i = 0; i < all.size(); i++) {
            if (SinoSoftData.empty(userCode) || userCode.equals(all.getJSONObject(i).getString("userCode"))) {
                list.add(all.getJSONObject(i));
            }
        }
        JSONObject res = new JSONObject();
        res.put("itemInfoList", list);
        return res;
    }

    /** The address of this stand-in's pay page, on the host the request came to. */
    private static String payBase(HttpServletRequest request) {
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                + request.getContextPath() + "/sinosoft/pay";
    }

    private static String body(HttpServletRequest request) throws IOException {
        InputStream in = request.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(HttpServletResponse response, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        response.setContentType(type);
        response.setContentLength(bytes.length);
        response.getOutputStream().write(bytes);
    }
}
