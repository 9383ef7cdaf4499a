/*
 * Robolectric tests that drive the CSMaster YSDK adapter end to end. Each test starts a fresh game
 * activity, logs in by tapping the login dialog, and checks the results collected from the SDK's
 * callbacks in order. Payments go to a MockWebServer whose URL replaces payCheckUrl, and
 * YSDKApi.setPaidForTest chooses whether the YSDK payment itself succeeds. results accumulates
 * every callback value in a test, and last and lastCode read its newest entry.
 */
package com.lib.csmaster.sdk;

import static com.lib.csmaster.sdk.ExampleGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.*;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.*;
import com.lib.csmaster.callback.*;
import com.lib.csmaster.db.PayInfoDao;
import com.lib.csmaster.entity.YYBPayInfo;
import com.lib.csmaster.utils.*;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class CSMasterSDKTest {
    /**
     * Every success value and error from collect callbacks lands here in arrival order. The
     * helpers compare sizes before and after a call to detect a new result.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Requests are answered from the enqueued responses in FIFO order.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private CSMasterSDK sdk;

    @Before
    public void start() {
        activity = startGame();
        sdk = CSMasterSDK.getInstance();
    }

    /**
     * Starts a login, taps the chosen platform button in the dialog, then reads YSDK's login
     * record to get the open id and tokens that the asserts compare against.
     */
    private UserLoginRet signIn(String button) {
        sdk.login(activity, collect(results));
        tap(button);
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    private Object last() {
        return results.get(results.size() - 1);
    }

    private int lastCode() {
        // A success as the last result throws ClassCastException, which fails the test.
        return ((CSMasterErrorInfo) last()).getCode();
    }

    @Test
    public void startUpLoadsConfigAndHandsOnEvents() {
        // A fresh CSMasterSDK, rather than the initialised singleton, refuses login with a toast
        // and calls no callback.
        new CSMasterSDK().login(activity, collect(results));
        assertEquals("尚未初始化", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertEquals("qqAppKey", sdk.configInfo.getSdkConfigMap().get("qqKey"));
        sdk.onResume(activity);
        assertEquals("dmp1 START_APP", ShadowLog.getLogsForTag("DmpAction").get(0).msg);
        sdk.submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, new CSMasterPlatformSubUserInfo());
        assertTrue(ShadowLog.getLogsForTag("CSMasterBaseSDK").get(0).msg.contains("CREATE_ROLE"));
        // logined is false because startGame reset the flag and this test never logs in.
        assertEquals("channel:yyb version:v1.3.8_907 logined:false", new YSDKBuglyCallback().onCrashExtMessage());
    }

    @Test
    public void loginMemberInfoAndLogout() {
        sdk.login(activity, collect(results));
        UserLoginRet failed = new UserLoginRet();
        // A nonzero flag such as 3100 must reach the game as an error with that code and must save
        // no channel.
        failed.flag = 3100;
        // This goes through the static autoLogin, which uses the most recently constructed
        // YSDKUserCallback.
        YSDKUserCallback.autoLogin(failed);
        assertEquals(3100, lastCode());
        assertEquals("", AccreditState.getChannel(activity));

        UserLoginRet ret = signIn("QQ登录");
        assertEquals(ret.open_id, ((CSMasterGotUserInfo) last()).getUserId());
        assertEquals("QQ", AccreditState.getChannel(activity));

        // A second login while already logged in must answer at once with no new dialog, taking
        // results from two entries (error, user info) to three.
        int dialogs = ShadowDialog.getShownDialogs().size();
        sdk.login(activity, collect(results));
        assertEquals(3, results.size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        var info = sdk.onGetMemberInfo(activity);
        assertEquals(ret.getAccessToken(), info.getOpenKey());

        // A logout with a null callback must keep the session, as the next assert shows. The
        // logout with a callback reports 注销成功 and clears member info and platform.
        sdk.logout(activity, null);
        assertNotNull(sdk.onGetMemberInfo(activity));
        sdk.logout(activity, collect(results));
        assertEquals("注销成功", last());
        assertNull(sdk.onGetMemberInfo(activity));
        assertEquals(ePlatform.None, sdk.getPlatform());

        // A WeChat login must store channel WX and use the pay token as openkey, unlike QQ, which
        // uses the access token.
        ret = signIn("微信登录");
        info = sdk.onGetMemberInfo(activity);
        assertEquals("WX", info.getChannel());
        assertEquals(ret.getPayToken(), info.getOpenKey());
    }

    @Test
    public void memberCentreOpensSignedPage() throws Exception {
        // Before any login, asking for the member UI starts no activity.
        sdk.onGetQQMemberUI("2");
        assertNull(shadowOf(activity).getNextStartedActivity());

        UserLoginRet ret = signIn("QQ登录");
        sdk.onGetQQMemberUI("2");
        var intent = shadowOf(activity).getNextStartedActivity();
        // The expected field order and values: roleid is yyb_ plus the open id, and partition is
        // the zone passed to onGetQQMemberUI.
        String query = "appid=1101234567&openid=" + ret.open_id + "&openkey=" + ret.getAccessToken()
                + "&roleid=yyb_" + ret.open_id + "&partition=2";
        // Recomputes HMAC-SHA1 with key qqAppKey independently of MemberSign, so any change in
        // field order, encoding or hex form fails here.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("qqAppKey".getBytes(), "HmacSHA1"));
        String url = "https://mq.vip.qq.com/m/game/embed?" + query + "&signature="
                + HexFormat.of().formatHex(mac.doFinal(query.getBytes()));
        assertEquals(url, intent.getStringExtra("url"));

        // Launches the captured intent to check the page title and the URL the WebView actually
        // loaded.
        Activity page = Robolectric.buildActivity(CSWebviewActivity.class, intent).setup().get();
        assertEquals("会员中心", page.getTitle());
        // setContentView made the WebView the only child of android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Points payCheckUrl at the mock server, optionally queues a reply, and logs in with QQ only
     * if no results exist yet. It then sets whether YSDK reports the payment as paid, pays 6 at
     * ratio 10 for role hero in zone 2, and waits for one more result. Returns the login record,
     * or null when an earlier session was reused.
     */
    private UserLoginRet pay(boolean paid, String answer) throws Exception {
        activity.getApplicationInfo().metaData.putString("payCheckUrl", server.url("/").toString());
        if (answer != null) {
            server.enqueue(new MockResponse().setBody(answer));
        }
        UserLoginRet ret = results.isEmpty() ? signIn("QQ登录") : null;
        YSDKApi.setPaidForTest(paid);
        int before = results.size();
        sdk.doPayBySDK(activity, new CSMasterCpPayInfo("6", 10, new CSMasterCpUserInfo("r1", "hero", "2")), collect(results));
        await(() -> results.size() > before);
        return ret;
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so posted
     * callbacks run. On timeout it returns silently and leaves the asserts to fail.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ordersAreKeptUntilTheServerTakesThem() throws Exception {
        UserLoginRet ret = pay(false, null);
        // The unpaid YSDK result arrives as error -1, and the order row stays.
        assertEquals(-1, lastCode());
        PayInfoDao dao = new PayInfoDao(activity);
        assertEquals(CSMasterSDK.ysdkExt, dao.query(ret.open_id).get(0).getAppgame_order_id());
        // value=60 is the amount 6 times ratio 10.
        assertEquals("recharge zone=1 value=60 ext=" + CSMasterSDK.ysdkExt, ShadowLog.getLogsForTag("YSDKApi").get(0).msg);

        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"refused\"}"));
        // A refused check (code 1) must also keep its row, so both orders remain.
        pay(true, "{\"code\":1,\"msg\":\"refused\"}");
        assertEquals(1, lastCode());
        assertEquals(2, dao.query(ret.open_id).size());

        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        pay(false, "{\"code\":0}");
        // Waits for the row count to drop below three, then expects exactly two, so one stored
        // order must have been removed while the others stay.
        await(() -> dao.query(ret.open_id).size() < 3);
        assertEquals(2, dao.query(ret.open_id).size());
    }

    @Test
    public void paidPaymentCheckedWithServerAfterARetry() throws Exception {
        // The first connection is dropped, so YSDKPayTask retries and the second request gets the
        // ok reply, which the callback receives as a Bundle.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        UserLoginRet ret = pay(true, "{\"code\":0,\"msg\":\"ok\"}");
        assertEquals("ok", ((Bundle) last()).getString("msg"));
        // Discards the dropped first request and parses the retried request's body as a query
        // string.
        server.takeRequest();
        Uri form = Uri.parse("?" + server.takeRequest().getBody().readUtf8());
        // amount is the game's 6 and _server is the zone 2. Each field is checked by name, so
        // order does not matter.
        String expected = "cp=yyb game_id=1001 extra_info=" + CSMasterSDK.ysdkExt + " callback=1 username=hero amount=6 _server=2";
        for (String field : expected.split(" ")) {
            assertEquals(field.split("=")[1], form.getQueryParameter(field.split("=")[0]));
        }
        assertTrue(form.getQueryParameter("data").contains("\"openkey\":\"" + ret.getAccessToken() + "\""));
        // Server success removed the stored order.
        assertTrue(new PayInfoDao(activity).query(ret.open_id).isEmpty());
        server.shutdown();
        // With the server shut down, every attempt fails, and the error is -2 from YSDKPayTask.
        pay(true, null);
        assertEquals(-2, lastCode());
    }
}
