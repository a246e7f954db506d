/*
 * Robolectric tests that run the example game against the local account server in stubs, which is
 * started once per JVM on a free port and shared by all tests. The server keeps issued codes and
 * registered phones between tests, so each test uses its own phone numbers. Replies arrive on
 * HttpApi's threads and are posted to the main looper, so the tests call await, which idles that
 * looper until a condition holds. Helpers find views by resource name and read codes straight from
 * the server's codes map.
 */
package com.hw.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.*;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hw.libcommon.tools.ResourcesUtil;
import com.hw.sdk.bean.LoginDialogBean;
import com.hw.sdk.dialog.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AccountServer;

/** The SDK through the example game, the stand-in server in stubs/ and the real dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {

    static String server;

    static PhoneLoginDialog startGame () throws Exception {
        if (server == null) server = AccountServer.start(0);
        // Set on every start because one test points it at an unreachable port.
        System.setProperty("hw.sdk.server", server);
        // setup runs onCreate, so init starts and the login dialog opens. Waiting for the tips
        // dialog ensures the init reply has been handled.
        Robolectric.buildActivity(GameActivity.class).setup();
        await(() -> getLatestDialog() instanceof InitAgreementTipsDialog);
        return dialog(PhoneLoginDialog.class);
    }

    static void await (BooleanSupplier done) throws Exception {
        // Polls every 5 ms for up to 10 s and idles the main looper each round so posted callbacks
        // run. If the condition never holds, it fails with timed out.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void awaitToast (String text) throws Exception {
        await(() -> text.equals(getTextOfLatestToast()));
    }

    static <T extends Dialog> T dialog (Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards. With no match the index falls to -1 and
        // get throws.
        for (int i = shown.size() - 1; ; i--) if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
    }

    static void assertAllClosed () {
        // Covers every dialog Robolectric has seen shown, including earlier ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    static <T extends View> T view (Dialog dialog, String name) {
        return dialog.findViewById(ResourcesUtil.getIdId(dialog.getContext(), name));
    }

    static void type (Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    static void fillCode (Dialog dialog, String phone, String codeType) throws Exception {
        type(dialog, "edit_hw_phone", phone);
        View getCode = view(dialog, "bt_get_code");
        getCode.performClick();
        // The button turns disabled only when the countdown starts after a 200 reply. By then the
        // code is in the server's map, keyed by phone plus code type, for example
        // 13800138000quick_login.
        await(() -> !getCode.isEnabled());
        type(dialog, "edit_hw_code", AccountServer.codes.get(phone + codeType));
    }

    @Test
    public void initShowsTipsWhoseLinksOpenAgreementsAndAgreeingIsKept () throws Exception {
        startGame();
        Dialog tips = getLatestDialog();
        TextView text = view(tips, "tv_agreement");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The first two clickable spans in the tips text should open the user agreement page and
        // then the privacy policy page in a WebView dialog, at the URLs the init reply gave.
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            assertEquals(server + (i == 0 ? "/user_agreement" : "/privacy_policy"), shadowOf((WebView) view(getLatestDialog(), "hw_wb")).getLastLoadedUrl());
        }
        // Agreeing should close all dialogs and request the two permissions.
        view(tips, "bt_agree").performClick();
        assertAllClosed();
        SDKManager sdk = SDKManager.getInstance();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(sdk.getGameActivity()).getLastRequestedPermission().requestedPermissions);
        Object initBean = sdk.getInitBean();
        // A second init yields a new InitBean. With the agreement now stored no tips dialog opens,
        // so the latest dialog stays closed.
        sdk.init(sdk.getGameActivity());
        await(() -> sdk.getInitBean() != initBean);
        assertFalse(getLatestDialog().isShowing());
    }

    @Test
    public void codeCountsDownAndLoginClosesEveryDialog () throws Exception {
        PhoneLoginDialog login = startGame();
        fillCode(login, "13800138000", "quick_login");
        TextView getCode = view(login, "bt_get_code");
        // Once a code arrives, the button shows the remaining seconds and the code field has
        // focus.
        assertTrue(getCode.getText().toString().endsWith("s") && view(login, "edit_hw_code").hasFocus());
        view(login, "bt_login").performClick();
        // Login with a valid code shows the loading dialog at once. That dialog hides the
        // navigation bar, and setTitle returns the dialog with loading_title set.
        LoadingDialog loading = (LoadingDialog) getLatestDialog();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, loading.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals("登录中", ((TextView) view(loading.setTitle("登录中"), "loading_title")).getText().toString());
        await(() -> !login.isShowing());
        assertAllClosed();
        // Idling for 60 s lets the countdown finish, which restores the button's text and enables
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled() && getCode.getText().toString().equals("获取验证码"));
    }

    @Test
    public void loginStopsAtTheFirstFailedCheckTheServersMsgOrTheNetworkFailure () throws Exception {
        PhoneLoginDialog login = startGame();
        View agreement = view(login, "ck_agreement");
        // This click leaves the agreement box unchecked, which the last row below relies on.
        agreement.performClick();
        // Each row holds a phone, a code and the expected toast, and each row fixes one more
        // field. Together they show the check order: phone present, 11 digits, code present,
        // agreement.
        String[][] steps = {{"", "", "请输入手机号"}, {"1380013800", "", "手机号格式错误"}, {"13800138000", "", "请输入验证码"},
                {"13800138000", "123456", "请先同意协议"}};
        for (String[] step : steps) {
            type(login, "edit_hw_phone", step[0]);
            type(login, "edit_hw_code", step[1]);
            view(login, "bt_login").performClick();
            assertEquals(step[2], getTextOfLatestToast());
        }
        // No failed check may reach the server, so the loading dialog never opened.
        assertFalse(getLatestDialog() instanceof LoadingDialog);
        agreement.performClick();
        // With the box checked again, the first login expects the server's 验证码错误 msg. The property
        // then points at port 1, so the next login cannot connect and the network toast shows. In
        // both cases login stays open and loading is hidden.
        for (String toast : new String[]{"验证码错误", "网络连接失败"}) {
            view(login, "bt_login").performClick();
            awaitToast(toast);
            assertTrue(login.isShowing() && !getLatestDialog().isShowing());
            System.setProperty("hw.sdk.server", "http://127.0.0.1:1");
        }
    }

    /**
     * Opens a form from the login dialog by link name, gets and types its code, sets the password
     * to secret and submits. It returns the form without waiting for the reply.
     */
    static Dialog submit (String link, String phone, String codeType) throws Exception {
        view(startGame(), link).performClick();
        Dialog dialog = getLatestDialog();
        fillCode(dialog, phone, codeType);
        type(dialog, "edit_hw_password", "secret");
        view(dialog, "bt_submit").performClick();
        return dialog;
    }

    @Test
    public void registerLogsInAndForgetPasswordReturnsToLogin () throws Exception {
        // Registering closes every dialog. Resetting the password of that same phone then toasts
        // and closes only its own form, so the login dialog is left showing.
        Dialog register = submit("tv_phone_register", "13700137000", "register");
        await(() -> !register.isShowing());
        assertAllClosed();
        Dialog forget = submit("tv_account_login", "13700137000", "forget_password");
        await(() -> !forget.isShowing());
        assertEquals("密码已重置", getTextOfLatestToast());
        assertTrue(dialog(PhoneLoginDialog.class).isShowing());
    }

    @Test
    public void serverRefusesARegisteredPhoneAndAnUnknownOne () throws Exception {
        // After a first registration, a second registration with the same phone and a reset for a
        // never-registered phone both receive the server's msg and keep their forms open.
        Dialog register = submit("tv_phone_register", "13600136000", "register");
        await(() -> !register.isShowing());
        Dialog again = submit("tv_phone_register", "13600136000", "register");
        awaitToast("手机号已注册");
        Dialog forget = submit("tv_account_login", "13500135000", "forget_password");
        awaitToast("手机号未注册");
        assertTrue(again.isShowing() && forget.isShowing());
    }

    static LoginDialogTips tips (int state, int interval, int back) {
        // Each tips dialog gets a fresh Activity and a bean whose url, state, interval and back
        // come from the arguments.
        LoginDialogTips tips = new LoginDialogTips(Robolectric.buildActivity(Activity.class).setup().get());
        tips.show(new Gson().fromJson("{data:{url:'tips.html',state:" + state + ",interval:" + interval + ",back:" + back + "}}",
                LoginDialogBean.class));
        return tips;
    }

    @Test
    public void loginTipsShowAtOnceWithTheirPage () {
        // state 1 with interval 0 shows at once and loads the bean's url, and back 1 lets the back
        // key close it.
        LoginDialogTips tips = tips(1, 0, 1);
        assertEquals("tips.html", shadowOf((WebView) view(tips, "hw_wb")).getLastLoadedUrl());
        tips.onBackPressed();
        assertFalse(tips.isShowing());
    }

    @Test
    public void loginTipsStateIntervalAndBack () {
        // state 0 never shows, even after show(null), and interval -1 never shows either.
        LoginDialogTips none = tips(0, 0, 1);
        none.show(null);
        LoginDialogTips[] never = {none, tips(1, -1, 1)};
        LoginDialogTips later = tips(1, 2, 0);
        // interval 2 shows after 120 s but not at 119 s, so it counts minutes. back 0 keeps the
        // dialog open when the back key is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(later.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        later.onBackPressed();
        assertTrue(later.isShowing());
        for (LoginDialogTips tips : never) assertFalse(tips.isShowing());
    }
}
