/*
 * Posts usage reports to the gateway's /mdr path and ordinary commands to other paths, then reads
 * the rows they leave in the MDR database through JdbcTemplate. report builds the envelope the app
 * sends, with fixed device fields. Each test uses its own random udid or nanoTime account, so it
 * finds only its own rows. db opens the database named by mdr.jdbc.url in setting.properties on
 * every call.
 */
package com.telnedex.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Req;
import com.telnedex.mdr.gateway.request.ReqMdr;
import com.telnedex.mdr.gateway.request.ReqRuntime;
import com.telnedex.mdr.gateway.request.ReqStaytime;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.test.GatewayClient;

/** The app's usage reports on /mdr and the gateway's call log, checked in the MDR database. */
public class MdrReportTest {

    private static final Gson gson = new Gson();

    /** The gateway's MDR database (same JVM, in-memory H2 of setting mdr.jdbc.url). */
    private static JdbcTemplate db() throws Exception {
        Properties p = new Properties();
        // A missing resource gives a null stream, and load then throws.
        try (InputStream in = MdrReportTest.class.getResourceAsStream("/setting.properties")) {
            p.load(in);
        }
        return new JdbcTemplate(new DriverManagerDataSource(p.getProperty("mdr.jdbc.url"), "sa", ""));
    }

    /** Posts payload to /mdr as the app does, with the device fields of a phone. */
    private static JsonObject report(Object payload, String udid, String ostype) throws Exception {
        Req req = new Req();
        // The payload goes as a JSON string inside the envelope, not as a nested object.
        req.setPayload(gson.toJson(payload));
        req.setAccount("13900000001");
        // ts is the send time as a string, and t1 is the same clock as a number.
        req.setTs(String.valueOf(System.currentTimeMillis()));
        req.setT1(System.currentTimeMillis());
        req.setOstype(ostype);
        req.setOsmodel("Pixel 8");
        req.setOsversion("15");
        req.setAppversion("3.2.0");
        req.setUdid(udid);
        req.setBundle_id("com.nortalor.insbuy");
        return gson.fromJson(GatewayClient.post("/mdr", gson.toJson(req)), JsonObject.class);
    }

    private static Map<String, Object> row(String table, String udid) throws Exception {
        // queryForMap requires exactly one row, so a missing or repeated report for the udid fails
        // the test. H2 returns column names in upper case, hence keys such as ACCOUNT.
        return db().queryForMap("SELECT * FROM " + table + " WHERE udid = ?", udid);
    }

    @Test
    public void eachReportReachesItsHandlerAndStoresARowOfItsKind() throws Exception {
        String udid = UUID.randomUUID().toString();
        ReqStaytime startup = new ReqStaytime();
        startup.setCmd("ReportStartup");
        ReqStaytime stay = new ReqStaytime();
        stay.setCmd("ReportStaytime");
        stay.setPage_type("uri");
        stay.setPage_name("MainActivity");
        stay.setRuntime(4200);
        ReqRuntime runtime = new ReqRuntime();
        runtime.setCmd("ReportRuntime");
        runtime.setRuntime(350);
        ReqMdr invoke = new ReqMdr();
        invoke.setCmd("ReportInvoke");
        ReqMdr alive = new ReqMdr();
        alive.setCmd("ReportKeepAlive");
        // Five reports under one udid; each must answer result true, and the whole answer is shown
        // on failure.
        for (Object payload : new Object[] {startup, stay, runtime, invoke, alive}) {
            JsonObject res = report(payload, udid, "android");
            assertTrue(res.toString(), res.get("result").getAsBoolean());
        }

        // The startup row carries the envelope's device fields; appversion is stored as
        // VERSION_NO.
        Map<String, Object> s = row("log_startup", udid);
        assertEquals("13900000001", s.get("ACCOUNT"));
        assertEquals("android", s.get("OSTYPE"));
        assertEquals("Pixel 8", s.get("OSMODEL"));
        assertEquals("3.2.0", s.get("VERSION_NO"));
        assertEquals("com.nortalor.insbuy", s.get("BUNDLE_ID"));
        assertEquals("127.0.0.1", s.get("IPADDRESS"));
        assertEquals(Boolean.FALSE, s.get("IPADDR_PARSED"));
        Map<String, Object> st = row("log_staytime", udid);
        assertEquals("MainActivity", st.get("PAGE_NAME"));
        assertEquals("uri", st.get("PAGE_TYPE"));
        // The runtimes 4200 and 350 reach their own tables unchanged.
        assertEquals(4200, st.get("RUNTIME"));
        assertEquals(350, row("log_runtime", udid).get("RUNTIME"));
        assertEquals("13900000001", row("log_invoke", udid).get("ACCOUNT"));
        assertEquals("13900000001", row("log_keep_alive", udid).get("ACCOUNT"));
    }

    @Test
    public void unknownOstypeIsStoredWithoutIt() throws Exception {
        String udid = UUID.randomUUID().toString();
        ReqMdr alive = new ReqMdr();
        alive.setCmd("ReportKeepAlive");
        assertTrue(report(alive, udid, "symbian").get("result").getAsBoolean());
        // An ostype the gateway does not take is still accepted, but the row's OSTYPE is null.
        assertNull(row("log_keep_alive", udid).get("OSTYPE"));
    }

    @Test
    public void basicCommandSavesItsCallLogRecord() throws Exception {
        String account = "mdr" + System.nanoTime();
        ReqArea area = new ReqArea();
        area.setCmd("Area");
        area.setRiskCode("0501");
        GatewayClient.send("/basic", area, account);
        // The call log row is found by this test's account. The Area call is logged as 开展地区 under
        // its request class name ReqArea.
        Map<String, Object> r = db().queryForMap("SELECT * FROM log_record WHERE account_no = ?", account);
        assertEquals("开展地区", r.get("LOG_TYPE"));
        assertEquals("ReqArea", r.get("REQ_LOG_NAME"));
        // LOG_NO has 32 characters. The request and response bodies are kept in files whose paths
        // are in the two CONTENT columns, and both files must exist.
        assertEquals(32, ((String) r.get("LOG_NO")).length());
        assertTrue(new File((String) r.get("REQ_LOG_CONTENT")).isFile());
        assertTrue(new File((String) r.get("RES_LOG_CONTENT")).isFile());
    }

    @Test
    public void commandsLeaveApiMonitorRowsButTeamAndMessage() throws Exception {
        String account = "mon" + System.nanoTime();
        // Four calls on four paths; only the first two, /activity and /customer, are expected to
        // leave monitor rows.
        String[][] calls = {{"/activity", "ListActivity"}, {"/customer", "GetSumCustom"}, {"/group", "ListGroupInfo"}, {"/message", "GetUnreadMessage"}};
        List<JsonObject> answers = new ArrayList<JsonObject>();
        for (String[] call : calls) {
            Parameter p = new Parameter();
            p.setCmd(call[1]);
            answers.add(GatewayClient.send(call[0], p, account));
        }
        // Ordering by id puts the rows in call order, so row i matches answers[i].
        List<Map<String, Object>> rows = db().queryForList("SELECT * FROM log_api_monitor WHERE account = ? ORDER BY id", account);
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            JsonObject res = answers.get(i);
            assertEquals(calls[i][1], rows.get(i).get("API_NAME"));
            assertEquals(res.get("result").getAsBoolean(), rows.get(i).get("RESULT"));
            // RESULT must match the answer's result, and PROCESS must equal t3 minus t2 from the
            // same answer.
            assertEquals(res.get("t3").getAsLong() - res.get("t2").getAsLong(), rows.get(i).get("PROCESS"));
        }
    }
}
