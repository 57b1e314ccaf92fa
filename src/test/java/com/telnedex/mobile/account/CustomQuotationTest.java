/*
 * Covers the customer and quotation gateway paths for one salesman account per test instance. Some
 * data is seeded straight through server beans fetched from GatewayServer
 * (CustomMgrApi.updateCustom and QuotaionMgrApi.saveQuotation), then read back, filtered, tagged,
 * reminded of and deleted through GatewayClient. cmd stamps every request with the command and
 * this instance's account. send uses that same account as caller and requires success. Refusals
 * call GatewayClient directly, either with a different caller or with a badly formatted field.
 */
package com.telnedex.mobile.account;

import static com.telnedex.mobile.account.AccountMgrImplTest.payload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.mobile.account.request.ReqAddAlert;
import com.telnedex.mobile.account.request.ReqAddTags;
import com.telnedex.mobile.account.request.ReqDelAlert;
import com.telnedex.mobile.account.request.ReqDelVehicle;
import com.telnedex.mobile.account.request.ReqListCustom;
import com.telnedex.mobile.account.request.ReqListLatestQuotationItem;
import com.telnedex.mobile.account.request.ReqListMyQuotaion;
import com.telnedex.mobile.account.request.ReqListMyVehicle;
import com.telnedex.mobile.account.request.ReqListQuotationItem;
import com.telnedex.mobile.account.request.ReqSaveQuotaionItem;
import com.telnedex.mobile.account.request.ReqSaveVehicle;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/**
 * /customer and /quotation: the customers the quote flow saved, found, tagged and reminded of; the
 * salesman's cars; quotations with their insurers' quotes.
 */
public class CustomQuotationTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own account.
     * Counts such as the 2 customers depend on that.
     */
    private final String account = "cq" + System.nanoTime();

    @Test
    public void customersTagsAndReminders() throws Exception {
        // what the quote flow saves for two cars
        CustomMgrApi customs = GatewayServer.bean(CustomMgrApi.class);
        // Both customers are saved under this test's account. The licence number 京A12345 is read
        // back later through the tag filter.
        customs.updateCustom("张三", "LFV0001", "E001", null, "Q001", null, null, "京A12345", "110100", account, null, null, "car");
        customs.updateCustom("李四", "LFV0002", "E002", null, "Q002", null, null, "京B67890", "110100", account, null, null, "car");

        // Null name/licence and tag filters list every customer of the account.
        assertEquals(2, customers(null, null).size());
        // The filter "张" matches only 张三, so exactly one row comes back and its customsID drives
        // the tag and alert steps.
        JsonArray found = customers("张", null);
        assertEquals(1, found.size());
        String customID = found.get(0).getAsJsonObject().get("customsID").getAsString();
        // GetSumCustom counts the same two customers seeded above.
        assertEquals(2, payload(send("/customer", cmd(new Parameter(), "GetSumCustom"))).getAsJsonObject("myCustomInfo")
                .get("totalCount").getAsInt());

        // The tag 老客户 is offered by GetTags before this test adds any tag.
        assertEquals("老客户", payload(send("/customer", cmd(new Parameter(), "GetTags"))).getAsJsonArray("tags").get(0).getAsString());
        ReqAddTags tag = cmd(new ReqAddTags(), "AddTags");
        tag.setCustomID(customID);
        tag.setTag("老客户");
        send("/customer", tag);
        // Filtering by the new tag returns 张三, identified here by the licence seeded for that
        // customer.
        assertEquals("京A12345", customers(null, "老客户").get(0).getAsJsonObject().get("licno").getAsString());
        // The same request object is resent with its command switched to DelTags, so the same
        // customer and tag are untagged.
        send("/customer", cmd(tag, "DelTags"));
        assertEquals(0, customers(null, "老客户").size());

        ReqAddAlert alert = cmd(new ReqAddAlert(), "AddAlert");
        alert.setCustomID(customID);
        // The timer uses yyyy-MM-dd HH:mm:ss; the shorter form set later is refused.
        alert.setTimer("2030-01-01 10:00:00");
        alert.setMessage("续保");
        alert.setAlerttype("message");
        // The alertID returned here is the key DelAlert needs.
        String alertID = payload(send("/customer", alert)).getAsJsonObject("alertInfo").get("alertID").getAsString();
        JsonArray alerts = payload(send("/customer", cmd(new Parameter(), "ListAlert"))).getAsJsonArray("alertInfos");
        // The alert list reports the customer's owner name, which is carried over from the
        // customer record.
        assertEquals("张三", alerts.get(0).getAsJsonObject().get("carowner").getAsString());
        ReqDelAlert del = cmd(new ReqDelAlert(), "DelAlert");
        del.setAlertID(alertID);
        // The body still names this account, but the caller is another one, and the server refuses
        // the delete.
        assertFalse(GatewayClient.send("/customer", del, "other" + account).get("result").getAsBoolean());
        // The owner's delete succeeds, and the list below is then empty.
        send("/customer", del);
        assertEquals(0, payload(send("/customer", cmd(new Parameter(), "ListAlert"))).getAsJsonArray("alertInfos").size());
        // The same alert request with the seconds dropped from the timer is refused.
        alert.setTimer("2030-01-01 10:00");
        assertFalse(GatewayClient.send("/customer", alert, account).get("result").getAsBoolean());
    }

    @Test
    public void vehiclesAndQuotations() throws Exception {
        // The car is saved without a licence number.
        ReqSaveVehicle car = cmd(new ReqSaveVehicle(), "SaveVehicle");
        car.setCarowner("王五");
        car.setFrameno("LFV0003");
        car.setEngineno("E003");
        car.setEnrolldate("2015-06-01");
        send("/quotation", car);
        ReqListMyVehicle list = cmd(new ReqListMyVehicle(), "ListMyVehicle");
        // userdate is today's date in yyyy-MM-dd.
        list.setUserdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JsonArray cars = payload(send("/quotation", list)).getAsJsonArray("myvehicles");
        // A car saved without a plate is listed under the licence 新车 with status Nobid.
        assertEquals("新车", cars.get(0).getAsJsonObject().get("licno").getAsString());
        assertEquals("Nobid", cars.get(0).getAsJsonObject().get("status").getAsString());
        ReqDelVehicle del = cmd(new ReqDelVehicle(), "DelVehicle");
        // The delete is keyed by that placeholder licence plus the frame number.
        del.setLicno("新车");
        del.setFrameno("LFV0003");
        send("/quotation", del);
        assertEquals(0, payload(send("/quotation", list)).getAsJsonArray("myvehicles").size());
        // A date using slashes instead of dashes is refused.
        car.setEnrolldate("2015/06/01");
        assertFalse(GatewayClient.send("/quotation", car, account).get("result").getAsBoolean());

        // the quote flow saves the head, the gateway one insurer's quote
        String no = "N" + System.nanoTime();
        // A nanoTime-based quotation number keeps this head apart from earlier runs. The licence
        // and owner given here are what the latest-item lookup below matches on.
        GatewayServer.bean(QuotaionMgrApi.class).saveQuotation(account, no, new Date(), 1, "京A12345", "张三", null, "P1", "基本");
        ReqSaveQuotaionItem item = cmd(new ReqSaveQuotaionItem(), "SaveQuotaionItem");
        item.setQuotation_no(no);
        item.setQuotation_id("CPIC" + no);
        item.setParter_no("CPIC");
        item.setParter_name("太平洋");
        // ins_fee is sent as an integer and comes back as 3456.0, so the stored figure is divided
        // by 100 on the way out.
        item.setIns_fee(345600);
        item.setPayment(300000);
        item.setQuotation_date("2024-05-01");
        send("/quotation", item);
        ReqListQuotationItem items = cmd(new ReqListQuotationItem(), "ListQuotationItem");
        items.setQuotaion_no(no);
        assertEquals(1, payload(send("/quotation", items)).getAsJsonArray("liQuotationItemInfos").size());
        // Items of a quotation are refused to a caller who does not own it.
        assertFalse(GatewayClient.send("/quotation", items, "other" + account).get("result").getAsBoolean());
        ReqListMyQuotaion mine = cmd(new ReqListMyQuotaion(), "ListMyQuotaion");
        mine.setLicno("京A12345");
        assertEquals(no, payload(send("/quotation", mine)).getAsJsonArray("quotationInfos").get(0).getAsJsonObject()
                .get("quotation_no").getAsString());
        ReqListLatestQuotationItem latest = cmd(new ReqListLatestQuotationItem(), "ListLatestQuotationItem");
        latest.setLicno("京A12345");
        latest.setCarowner("张三");
        // The latest item is found by the licence and owner of the head. Its quotation_res_no is
        // the quotation_id set on the item.
        JsonObject quote = payload(send("/quotation", latest)).getAsJsonArray("listItemInfos").get(0).getAsJsonObject();
        assertEquals(3456.0, quote.get("ins_fee").getAsDouble(), 0.001);
        assertEquals("CPIC" + no, quote.get("quotation_res_no").getAsString());
    }

    private JsonArray customers(String nameLicno, String tags) throws Exception {
        ReqListCustom list = cmd(new ReqListCustom(), "ListCustom");
        list.setNameLicno(nameLicno);
        list.setTags(tags);
        return payload(send("/customer", list)).getAsJsonArray("customInfos");
    }

    /**
     * Sends as this test's account and fails with the full response text unless the result is
     * true.
     */
    private JsonObject send(String path, Object request) throws Exception {
        JsonObject res = GatewayClient.send(path, request, account);
        assertTrue(res.toString(), res.get("result").getAsBoolean());
        return res;
    }

    /**
     * Returns the same object it was given, typed as the caller passed it, so a request can be
     * built and configured in one expression.
     */
    private <T extends Parameter> T cmd(T request, String cmd) {
        request.setCmd(cmd);
        request.setAccount(account);
        return request;
    }
}
