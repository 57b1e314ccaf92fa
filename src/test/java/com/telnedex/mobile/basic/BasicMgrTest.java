package com.telnedex.mobile.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.message.api.AppNoticeInfo;
import com.telnedex.stubs.message.MessageMgrStandIn;
import com.telnedex.common.DateFormat;
import com.telnedex.mobile.basic.request.CarInfos;
import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.mobile.basic.request.Insureds;
import com.telnedex.mobile.basic.request.Kinds;
import com.telnedex.mobile.basic.request.OwnerInfo;
import com.telnedex.mobile.basic.request.ReqAccidentArea;
import com.telnedex.mobile.basic.request.ReqAccidentList;
import com.telnedex.mobile.basic.request.ReqAccidentOrder;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.request.ReqCheckTraffic;
import com.telnedex.mobile.basic.request.ReqGetChannelProportion;
import com.telnedex.mobile.basic.request.ReqGetNotice;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqLand;
import com.telnedex.mobile.basic.request.ReqOederStatus;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqProduct;
import com.telnedex.mobile.basic.request.ReqQueryPersonInfo;
import com.telnedex.mobile.basic.request.ReqQueryOrder;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.request.ReqShareOrder;
import com.telnedex.mobile.basic.request.ReqVehicleTraffic;
import com.telnedex.mobile.basic.request.ReqVehicleInfo;
import com.telnedex.mobile.basic.request.ReqVehicleModel;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/** /basic against the insurer stand-in: reference data, a car quoted from its kinds, insured, issued, listed. */
public class BasicMgrTest {

    /**
     * Renewed before every test, so order counts such as 2 and 1 only see orders made in the
     * current test.
     */
    private String acc;

    @Before
    public void salesman() throws Exception {
        AccountInfo info = new AccountInfo();
        acc = "b" + Long.toString(System.nanoTime(), 36);
        info.setAccount(acc);
        info.setName("赵六");
        info.setLevel(AccountLevel.Level0);
        info.setFirst_single(true);
        GatewayServer.bean(AccountMgrApi.class).saveAccount(info);
    }

    @Test
    public void areasAndInsurers() throws Exception {
        ReqArea area = new ReqArea();
        area.setCmd("Area");
        area.setRiskCode("0501");
        JsonArray areas = send(area).getAsJsonArray("areas");
        assertEquals(4, areas.size());
        assertEquals("鲁A", areas.get(1).getAsJsonObject().get("licensePrefix").getAsString());

        ReqPartner partner = new ReqPartner();
        partner.setCmd("Partner");
        partner.setRiskCode("0501");
        partner.setAreaCode("330200");
        JsonArray partners = send(partner).getAsJsonArray("partners");
        // Area 330200 has two insurers, and the second is 太平洋.
        assertEquals(2, partners.size());
        assertEquals("太平洋", partners.get(1).getAsJsonObject().get("partnerName").getAsString());
    }

    @Test
    public void vehicleAndQuotePricedFromKinds() throws Exception {
        ReqVehicleInfo vehicle = new ReqVehicleInfo();
        vehicle.setCmd("VehicleInfo");
        vehicle.setLicenseNo("鲁A12345");
        vehicle.setCarOwner("张三");
        // The known plate with its registered owner returns the frame number that quotation also
        // uses.
        assertEquals("LSVAB2BJ5CN123456", send(vehicle).get("frameNo").getAsString());
        vehicle.setLicenseNo("鲁A00000");
        // GatewayClient is called directly because send would reject the missing payload this case
        // expects.
        JsonObject unknown = GatewayClient.send("/basic", vehicle, acc);
        assertTrue(unknown.get("result").getAsBoolean());
        // An unknown plate still succeeds, but the payload is absent or JSON null.
        assertFalse(unknown.has("payload") && !unknown.get("payload").isJsonNull());
        vehicle.setLicenseNo("鲁A12345");
        vehicle.setCarOwner("李四");
        // The known plate with another owner's name is refused with "owner name does not match the
        // registration".
        assertEquals("车主姓名与车辆登记信息不符", GatewayClient.send("/basic", vehicle, acc).get("error").getAsString());

        JsonObject quote = send(quotation("CAIC", "370100", 100000d));
        assertTrue(quote.get("quoteNo").getAsString().startsWith("CAIC"));
        // A 566 + 1.35% of 139900, B 500 + 0.45% of 100000, both at CAIC's factor 0.85; BZ 950; tax 420
        assertEquals(2893.95, quote.get("sumPremiumBI").getAsDouble(), 0.001);
        // The benchmark is A plus B before the factor: A is 566 + 1888.65 = 2454.65 and B is 500 +
        // 450 = 950, giving 3404.65. Times 0.85 that is 2893.95.
        assertEquals(3404.65, quote.get("benchmarkBIPremium").getAsDouble(), 0.001);
        // The total adds the compulsory BZ cover and the tax to the commercial premium.
        assertEquals(2893.95 + 950 + 420, quote.get("sumPremium").getAsDouble(), 0.001);
        JsonObject more = send(quotation("CAIC", "370100", 500000d));
        // With B at 500000, B's benchmark grows by 0.45% of 400000, which is 1800. At the 0.85
        // factor the commercial premium grows by 1530.
        assertEquals(1530, more.get("sumPremiumBI").getAsDouble() - 2893.95, 0.001);
        ReqQuotationItem item = new ReqQuotationItem();
        item.setCmd("QuotationItem");
        item.setQuoteNo(more.get("quoteNo").getAsString());
        JsonObject detail = send(item);
        assertEquals("长安", detail.get("partnerName").getAsString());
        // The kind list keeps the request's order BZ, A, B, so index 2 is B with the amount just
        // sent.
        assertEquals(500000, detail.getAsJsonArray("kindList").get(2).getAsJsonObject().get("amount").getAsDouble(), 0);

        // Beijing asks for a picture code first; a wrong answer is refused
        ReqQuotation beijing = quotation("CAIC", "110100", 100000d);
        // The first round in area 110100 returns a picture check code instead of a price.
        JsonObject first = send(beijing);
        assertFalse(first.get("checkCode").getAsString().isEmpty());
        assertFalse(first.has("sumPremium"));
        // The second round sends quote number 2, the first round's quoteNo as uniqueID, and its
        // checkNo. The answer "abcd" is refused with "wrong verification code, please re-enter".
        beijing.setQuoteTimes("2");
        beijing.setUniqueID(first.get("quoteNo").getAsString());
        beijing.setCheckNo(first.get("checkNo").getAsString());
        beijing.setCheckCode("abcd");
        assertEquals("验证码错误,请重新输入", GatewayClient.send("/basic", beijing, acc).get("error").getAsString());
    }

    @Test
    public void insureIssueAndList() throws Exception {
        ReqVehicleModel model = new ReqVehicleModel();
        model.setCmd("VehicleModel");
        // The frame number is given in lower case and still finds the model. The businessNo from
        // this call is what insure requires.
        model.setFrameNo("lsvab2bj5cn123456");
        model.setLicenseNo("鲁A12345");
        JsonObject models = send(model);
        assertEquals("DZAAHD0001", models.getAsJsonArray("modelList").get(0).getAsJsonObject().get("modelCode").getAsString());
        String businessNo = models.get("businessNo").getAsString();

        JsonObject quote = send(quotation("CPIC", "370100", 200000d));
        ReqInsure insure = insure(quote.get("quoteNo").getAsString(), null);
        // Without that businessNo the insure is refused with a message asking the user to log in
        // again.
        assertTrue(GatewayClient.send("/basic", insure, acc).get("error").getAsString().contains("重新登录"));
        insure.setBusinessNo(businessNo);
        JsonObject order = send(insure);
        String orderNo = order.get("orderNo").getAsString();
        // A successful insure creates an order at status 3.
        assertEquals("3", order.get("orderStatus").getAsString());

        ReqOrderItem item = new ReqOrderItem();
        item.setCmd("OrderItem");
        item.setOrderNo(orderNo);
        JsonObject detail = send(item);
        assertEquals("3", detail.get("orderStatus").getAsString());
        // The order keeps the quote's total premium.
        assertEquals(quote.get("sumPremium").getAsDouble(), detail.get("sumPremium").getAsDouble(), 0.001);
        // The expected birthday matches the birth digits inside the identity number that insure
        // sends.
        assertEquals("1980-01-01", detail.getAsJsonArray("insuredList").get(0).getAsJsonObject().get("birthDay").getAsString());

        ReqLand land = new ReqLand();
        land.setCartype("car");
        land.setOrderNo(orderNo);
        // Landing the order moves it to status 5 and gives it a commercial policy number starting
        // PDAA.
        GatewayServer.bean(BasicMgr.class).procReqLand(land);
        assertEquals("5", orders("5").get(0).getAsJsonObject().get("orderStatus").getAsString());
        assertTrue(send(item).get("policyNoBI").getAsString().startsWith("PDAA"));

        // a second, unpaid order is deleted (OederStatus D) and leaves the list
        String unpaid = send(insure(send(quotation("CAIC", "370100", 100000d)).get("quoteNo").getAsString(), businessNo))
                .get("orderNo").getAsString();
        // A null status lists every order of this account, and both orders appear.
        assertEquals(2, orders(null).size());
        ReqOederStatus delete = new ReqOederStatus();
        delete.setCmd("OederStatus");
        delete.setOptionType("D");
        delete.setOrderNo(unpaid);
        // The delete response still reports status 3, and the list then drops to one order.
        assertEquals("3", send(delete).get("orderStatus").getAsString());
        assertEquals(1, orders(null).size());
    }

    @Test
    public void accidentOrderSavedSubmittedListed() throws Exception {
        ReqAccidentOrder order = new ReqAccidentOrder();
        order.setCmd("AccidentInsure");
        // Flag 1 saves a draft order at status 1. Flag 2 with that orderNo, set below, submits it
        // to status 3.
        order.setInsureFlag("1");
        order.setRiskCode("2701");
        order.setPartnerCode("CAIC");
        order.setUserId(acc);
        // The premium of 200 in the list equals these two units at the unit premium of 100 that
        // the CAIC product list shows.
        order.setSumQuantity(2);
        Insured insured = new Insured();
        insured.setInsuredName("王五");
        order.setInsuredList(Arrays.asList(insured));
        JsonObject saved = send(order);
        assertEquals("1", saved.get("orderStatus").getAsString());

        order.setInsureFlag("2");
        order.setOrderNo(saved.get("orderNo").getAsString());
        assertEquals("3", send(order).get("orderStatus").getAsString());

        ReqAccidentList list = new ReqAccidentList();
        list.setCmd("AccidentList");
        // Accident orders are listed by the salesman account given as the customer id.
        list.setCusotmId(acc);
        JsonObject row = send(list).getAsJsonArray("orders").get(0).getAsJsonObject();
        // The field name is read exactly as the response spells it.
        assertEquals("3", row.get("orderStauts").getAsString());
        assertEquals(200, row.get("sumPremium").getAsDouble(), 0.001);
    }

    @Test
    public void otherCommandsAnsweredFromTheirRequests() throws Exception {
        ReqProduct product = new ReqProduct();
        product.setCmd("Product");
        product.setPartnerCode("CAIC");
        JsonArray products = send(product).getAsJsonArray("products");
        assertEquals(3, products.size());
        assertEquals("100", products.get(0).getAsJsonObject().get("unitPremium").getAsString());
        ReqAccidentArea area = new ReqAccidentArea();
        area.setCmd("AccidentArea");
        area.setRiskCode("2701");
        area.setPartnerCode("CPIC");
        // CPIC offers two accident areas and CAIC offers three.
        assertEquals(2, send(area).getAsJsonArray("areas").size());
        area.setPartnerCode("CAIC");
        assertEquals(3, send(area).getAsJsonArray("areas").size());

        ReqVehicleTraffic traffic = new ReqVehicleTraffic();
        traffic.setCmd("VehicleTraffic");
        traffic.setLicenseNo("鲁A12345");
        traffic.setCheckNo("CK7");
        JsonObject confirm = send(traffic).getAsJsonObject("queryTrafficConfirm");
        assertEquals("2023-05-18", confirm.get("lastCheckDate").getAsString());
        // The traffic confirmation echoes the checkNo the request sent.
        assertEquals("CK7", confirm.get("checkNo").getAsString());
        ReqCheckTraffic check = new ReqCheckTraffic();
        check.setCmd("CheckTraffic");
        check.setLicenseNo("鲁A12345");
        send(check);
        check.setLicenseNo("鲁A00000");
        // For an unknown plate the check is refused with "no vehicle information found".
        assertEquals("未查询到车辆信息", GatewayClient.send("/basic", check, acc).get("error").getAsString());

        AppNoticeInfo notice = new AppNoticeInfo();
        // A notice type unique to this account lets GetNotice find only this notice.
        notice.setType("t" + acc);
        notice.setContent("系统维护");
        notice.setIsShow("1");
        GatewayServer.bean(MessageMgrStandIn.class).saveAppNotice(notice);
        ReqGetNotice getNotice = new ReqGetNotice();
        getNotice.setCmd("GetNotice");
        getNotice.setType(notice.getType());
        assertEquals("系统维护", send(getNotice).get("content").getAsString());
        getNotice.setType("none");
        // An unknown type still succeeds but carries no content.
        assertFalse(send(getNotice).has("content"));

        Parameter vip = new Parameter();
        vip.setCmd("VipDetail");
        // The VIP link carries this account as a query parameter followed by more parameters.
        assertTrue(send(vip).get("vipurl").getAsString().contains("account=" + acc + "&"));
        ReqShareOrder share = new ReqShareOrder();
        share.setCmd("ShareOrder");
        share.setOrderNo("O42");
        // The share link ends with the order page path and the given orderNo.
        assertTrue(send(share).get("orderUrl").getAsString().endsWith("/basic/orders?orderNo=O42"));
        ReqGetChannelProportion proportion = new ReqGetChannelProportion();
        proportion.setCmd("GetChannelProportion");
        proportion.setChannelCode("F");
        // Only success is checked for the channel proportion.
        send(proportion);
        ReqQueryPersonInfo person = new ReqQueryPersonInfo();
        person.setCmd("QueryPersonInfo");
        person.setUserCode("S0001");
        assertEquals("王业务", send(person).getAsJsonArray("itemInfoList").get(0).getAsJsonObject().get("userName").getAsString());
        person.setUserCode("S9999");
        // An unknown user code returns an empty list, not an error.
        assertEquals(0, send(person).getAsJsonArray("itemInfoList").size());
    }

    /**
     * Uses the server's error as the failure message. The payload must exist, and getAsJsonObject
     * fails the test if it is not an object.
     */
    private JsonObject send(Object request) throws Exception {
        JsonObject res = GatewayClient.send("/basic", request, acc);
        assertTrue(String.valueOf(res.get("error")), res.get("result").getAsBoolean());
        JsonElement payload = res.get("payload");
        assertNotNull(payload);
        return payload.getAsJsonObject();
    }

    /**
     * A null status asks for orders in every status.
     */
    private JsonArray orders(String status) throws Exception {
        ReqQueryOrder query = new ReqQueryOrder();
        query.setCmd("QueryOrder");
        query.setOrderStatus(status);
        return send(query).getAsJsonArray("orderList");
    }

    /**
     * Quotes the same car and owner every time, dated today. Kinds are sent in the order BZ, A, B,
     * and only B gets an amount, the third-party cover that drives the price differences above.
     */
    private static ReqQuotation quotation(String partnerCode, String areaCode, Double thirdPartyAmount) {
        ReqQuotation q = new ReqQuotation();
        q.setCmd("Quotation");
        q.setPartnerCode(partnerCode);
        q.setAreaCode(areaCode);
        q.setQuoteTimes("1");
        q.setQuoteDate(DateFormat.convent_yyyyMMdd(new Date()));
        CarInfos car = new CarInfos();
        car.setLicenseNo("鲁A12345");
        car.setFrameNo("LSVAB2BJ5CN123456");
        car.setEngineNo("CKT123456");
        car.setEnrollDate("2019-05-20");
        car.setModelCode("DZAAHD0001");
        car.setPurchasePrice(139900d);
        car.setSeatCount(5d);
        car.setExhaustScale(1.395);
        q.setCarInfo(car);
        OwnerInfo owner = new OwnerInfo();
        owner.setCarOwner("张三");
        owner.setIdentifyNumber("370102198001011237");
        q.setOwnerInfo(owner);
        q.setInsuredInfoList(new ArrayList<InsuredInfo>());
        List<Kinds> kinds = new ArrayList<Kinds>();
        for (String code : new String[] {"BZ", "A", "B"}) {
            Kinds k = new Kinds();
            k.setKindCode(code);
            k.setAmount("B".equals(code) ? thirdPartyAmount : null);
            kinds.add(k);
        }
        q.setKindList(kinds);
        return q;
    }

    /**
     * Adds the same person three times, each with a different single-position flag. userTicket is
     * 0, and businessNo may be null to test the refusal.
     */
    private static ReqInsure insure(String quoteNo, String businessNo) {
        ReqInsure insure = new ReqInsure();
        insure.setCmd("Insure");
        insure.setQuoteNo(quoteNo);
        insure.setAreaCode("370100");
        insure.setBusinessNo(businessNo);
        insure.setUserTicket(0);
        List<Insureds> people = new ArrayList<Insureds>();
        for (String flag : new String[] {"1000000", "0100000", "0010000"}) {
            Insureds p = new Insureds();
            p.setInsuredFlag(flag);
            p.setInsuredName("张三");
            p.setIdentifyType("01");
            p.setIdentifyNumber("370102198001011237");
            p.setMobile("13800000002");
            people.add(p);
        }
        insure.setInsuredList(people);
        return insure;
    }
}
