/*
 * Plays the host game's side for the tests. startGame resets the SDK singleton, the login flag and
 * the YSDK session, installs the app meta-data the adapter reads, and initialises the SDK on a new
 * activity. tap clicks a button in the latest dialog by its text, and collect turns callbacks into
 * list entries. The play test runs login, payment, member centre and logout once and prints each
 * result, with the platform and amount system properties choosing WeChat and the pay amount.
 */
package com.lib.csmaster.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

/** The start: the host game's part (see README). */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    static Activity startGame() {
        // Clearing the static singleton and flag makes every test start logged out with a fresh
        // SDK, even when tests share one JVM.
        CSMasterSDK.masterSDK = null;
        CSMasterSDK.isLogined = false;
        YSDKApi.logout();
        Bundle meta = new Bundle();
        meta.putString("qqId", "1101234567");
        meta.putString("qqKey", "qqAppKey");
        meta.putString("dmpAppID", "dmp1");
        meta.putString("game_id", "1001");
        meta.putBoolean("debug", true);
        // The meta-data must be in place before initGameActivity, which copies the configured keys
        // into the config map.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initGameActivity runs first, so the config map is filled before onCreate.
        CSMasterSDK.getInstance().initGameActivity(activity);
        CSMasterSDK.getInstance().onCreate(activity);
        return activity;
    }

    static void tap(String text) {
        ArrayList<View> views = new ArrayList<>();
        // Collects views whose text contains the given text anywhere in the latest dialog, then
        // clicks the first match. No match throws IndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /**
     * Both outcomes go into one list, so a test tells success from failure by the element's type.
     */
    static <T> CSMasterCallBack<T> collect(final List<Object> results) {
        return new CSMasterCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                results.add(t);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                results.add(errorInfo);
            }
        };
    }

    @Test
    public void play() {
        Activity activity = startGame();
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        List<Object> out = new ArrayList<>();
        sdk.login(activity, collect(out));
        tap("WX".equals(System.getProperty("platform")) ? "微信登录" : "QQ登录");
        // out.get(0) is the login result. The indexes assume that each step adds exactly one
        // entry.
        System.out.println("login: " + out.get(0) + "\nmember info: " + sdk.onGetMemberInfo(activity));
        CSMasterCpUserInfo role = new CSMasterCpUserInfo("role1", "hero", "2");
        sdk.doPayBySDK(activity, new CSMasterCpPayInfo(System.getProperty("amount", "6"), 10, role), collect(out));
        sdk.onGetQQMemberUI("2");
        System.out.println("pay: " + out.get(1) + "\nmember centre: " + shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        sdk.logout(activity, collect(out));
        System.out.println("logout: " + out.get(2));
    }
}
