/*
 * Tests the account gateway path end to end through GatewayClient. A phone is registered with the
 * SMS code the server left in SmsOutbox, then signs in, reads its profile, invites a second phone,
 * and changes its password. Any request that needs a code must follow a CheckCode call for the
 * same phone, because SmsOutbox.lastCode only holds a code once one was sent. Requests made before
 * sign-in pass an empty caller to send. Later requests pass the account id that login returned.
 */
package com.telnedex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.request.ReqModifyIDCardPwd;
import com.telnedex.mobile.account.request.ReqRegAccount;
import com.telnedex.stubs.account.SmsOutbox;
import com.telnedex.test.GatewayClient;

/**
 * /account: registering a phone with the SMS code it got, signing in, the profile, and the errors a
 * user meets (wrong code, empty or wrong password).
 */
public class AccountMgrImplTest {

    /**
     * Every request in this class, including the refused ones, goes to this one gateway path.
     */
    private static final String PATH = "/account";

    @Test
    public void registerLogInAndReadProfile() throws Exception {
        // A fresh number per test keeps registration from colliding with numbers left on the
        // server by earlier runs.
        String phone = newPhone();
        // A null parent means no invitation code, so this first account has no parent.
        JsonObject reg = register(phone, "secret1", null);
        // Passing the whole response as the message shows the server's error text if registration
        // fails.
        assertTrue(reg.toString(), reg.get("result").getAsBoolean());

        JsonObject info = login(phone, "secret1");
        assertEquals(phone, info.get("cellphone").getAsString());
        // This server-assigned id is the caller for every later request that acts as this user.
        String account = info.get("account").getAsString();

        ReqGetUserBasicInfo get = new ReqGetUserBasicInfo();
        get.setCmd("GetUserBasicInfo");
        get.setAccount(account);
        JsonObject profile = payload(GatewayClient.send(PATH, get, account)).getAsJsonObject("accountInfo");
        // The nickname is known in advance because regRequest always sets it to "nick" plus the
        // phone, and a new account is expected to start at Level0.
        assertEquals("nick" + phone, profile.get("nickname").getAsString());
        assertEquals("Level0", profile.get("level").getAsString());

        // a second phone with the first one's invitation code has it as parent
        String second = newPhone();
        // The invitation code passed is the first phone number, yet the next line expects the
        // parent to be the first account id, so the server must resolve the phone to its account.
        assertTrue(register(second, "secret2", phone).get("result").getAsBoolean());
        assertEquals(account, login(second, "secret2").get("parent").getAsString());

        // the password changed, the new one signs in
        ReqModifyIDCardPwd pwd = new ReqModifyIDCardPwd();
        pwd.setCmd("ModifyIDCardPwd");
        pwd.setOldPwd("secret1");
        pwd.setPwd("secret9");
        // The request body carries no account; the user whose password changes is the caller given
        // to send.
        assertTrue(GatewayClient.send(PATH, pwd, account).get("result").getAsBoolean());
        // Signing in with the new password proves the change was stored for this account.
        assertEquals(account, login(phone, "secret9").get("account").getAsString());
    }

    @Test
    public void refusesWrongCodeEmptyAndWrongPassword() throws Exception {
        String phone = newPhone();
        sendCode(phone);
        // The code chosen always differs from the real one: if the real code is 000000 the test
        // sends 111111, otherwise it sends 000000. The expected error means "wrong verification
        // code".
        ReqRegAccount reg = regRequest(phone, "000000".equals(SmsOutbox.lastCode(phone)) ? "111111" : "000000", "secret1", null);
        assertError("验证码错误", GatewayClient.send(PATH, reg, ""));
        // No new CheckCode is sent here, so the code is still the one from the sendCode call above
        // and the wrong-code attempt did not consume it. The expected error means "password cannot
        // be empty".
        assertError("密码不能为空", GatewayClient.send(PATH, regRequest(phone, SmsOutbox.lastCode(phone), "", null), ""));

        // The refused attempts must not have created the account, or this registration with a
        // fresh code would fail.
        assertTrue(register(phone, "secret1", null).get("result").getAsBoolean());
        ReqLoginByCellphone login = new ReqLoginByCellphone();
        login.setCmd("LoginByCellphone");
        login.setCellphone(phone);
        login.setPasswd("wrong");
        // The expected error means "wrong phone or password", for a phone that does exist.
        assertError("手机号或密码错误", GatewayClient.send(PATH, login, ""));
    }

    /**
     * Sends a new code first, so each call registers with the latest code for that phone.
     */
    private static JsonObject register(String phone, String password, String parent) throws Exception {
        sendCode(phone);
        return GatewayClient.send(PATH, regRequest(phone, SmsOutbox.lastCode(phone), password, parent), "");
    }

    /**
     * Asks the server to issue a code for the phone and fails the test at once if it refuses.
     */
    private static void sendCode(String phone) throws Exception {
        ReqCheckCodeBycellphone code = new ReqCheckCodeBycellphone();
        code.setCmd("CheckCode");
        code.setCellphone(phone);
        JsonObject res = GatewayClient.send(PATH, code, "");
        assertTrue(res.toString(), res.get("result").getAsBoolean());
    }

    /**
     * Builds the RegAccount request. The nickname is derived from the phone, which lets tests
     * predict the profile.
     */
    private static ReqRegAccount regRequest(String phone, String code, String password, String parent) {
        ReqRegAccount reg = new ReqRegAccount();
        reg.setCmd("RegAccount");
        reg.setCellphone(phone);
        reg.setCheckcode(code);
        reg.setPassword(password);
        reg.setNickName("nick" + phone);
        reg.setParent(parent);
        return reg;
    }

    /**
     * Asserts that sign-in succeeded and returns only payload.accountInfo, which holds account,
     * cellphone and parent.
     */
    private static JsonObject login(String phone, String password) throws Exception {
        ReqLoginByCellphone login = new ReqLoginByCellphone();
        login.setCmd("LoginByCellphone");
        login.setCellphone(phone);
        login.setPasswd(password);
        JsonObject res = GatewayClient.send(PATH, login, "");
        assertTrue(res.toString(), res.get("result").getAsBoolean());
        return payload(res).getAsJsonObject("accountInfo");
    }

    /**
     * Checks the exact error text as well as a false result, so a refusal for another reason still
     * fails the test.
     */
    private static void assertError(String error, JsonObject res) {
        assertFalse(res.get("result").getAsBoolean());
        assertEquals(error, res.get("error").getAsString());
    }

    /**
     * Package-visible so CustomQuotationTest can import it statically to unwrap responses.
     */
    static JsonObject payload(JsonObject res) {
        return res.getAsJsonObject("payload");
    }

    /**
     * Microseconds modulo 10^8, padded to 8 digits, give an 11-digit number. For example nanoTime
     * 123456789012345 becomes 123456789012 µs, then 56789012, then "13956789012".
     */
    private static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
