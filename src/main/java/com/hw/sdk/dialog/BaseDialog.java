/*
 * Base for the SDK's dialogs. The one-argument constructor applies the hw_ThemeAppDialog style,
 * looked up by name. onCreate, which runs on the first show, sets the subclass layout and then
 * calls initView before initData, so fields found in initView can be used in initData. showDialog
 * and dismissDialog keep DialogStack in step with the screen, and exitAllDialog uses it to close
 * everything on the game Activity. It also offers a lazily made loading dialog, toasts, input
 * checks that toast their own message, and a 60-second code countdown.
 */
package com.hw.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.libcommon.tools.ResourcesUtil;
import com.hw.sdk.SDKManager;
import com.hw.sdk.tools.DialogStack;

/** onCreate sets the layout, then runs initView and initData. */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected int viewId;
    private LoadingDialog loadingDialog;

    public BaseDialog (Context context) {
        this(context, ResourcesUtil.getStyleId(context, "hw_ThemeAppDialog"));
    }

    public BaseDialog (Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutId ();

    protected abstract void initView ();

    protected abstract void initData ();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    public void onClick (View v) {
        // Records the clicked view's id. Subclasses call super.onClick first and then compare
        // viewId with their buttons.
        viewId = v.getId();
    }

    public void showDialog () {
        show();
        // Only dialogs opened through this method are listed, so only they can be closed by
        // exitAllDialog.
        DialogStack.addDialog(this);
    }

    public void dismissDialog () {
        dismiss();
        DialogStack.removeDialog(this);
    }

    //关闭游戏界面上所有的弹窗
    public void exitAllDialog () {
        // Closes this dialog as well as every other listed dialog whose context leads to the game
        // Activity.
        DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
    }

    public void showLoading () {
        // Made once per dialog on first use and then reused. Calling dismissLoading before that
        // point does nothing.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    public void dismissLoading () {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showShort (String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void networkConnectionFailed () {
        showShort("网络连接失败");
    }

    protected <T extends View> T findView (String name) {
        return findViewById(ResourcesUtil.getIdId(getContext(), name));
    }

    protected void focusEdit (EditText editText) {
        editText.requestFocus();
    }

    //验证码倒计时 60 s
    protected void startCountDownTimer (TextView button) {
        CharSequence text = button.getText();
        button.setEnabled(false);
        // Counts 60000 ms in 1000 ms ticks, and integer division shows whole seconds, so 59999 ms
        // left reads 59s. The button stays disabled until onFinish puts back the text saved above.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick (long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish () {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }

    protected boolean checkPhone (String phone) {
        // The checks run in order and && stops at the first failure, so only one toast shows. An
        // empty phone gives the first message and a 10-digit one such as 1380013800 gives the
        // second. Only exactly 11 digits pass.
        return check(!TextUtils.isEmpty(phone), "请输入手机号") && check(phone.matches("\\d{11}"), "手机号格式错误");
    }

    protected boolean checkCode (String code) {
        return check(!TextUtils.isEmpty(code), "请输入验证码");
    }

    protected boolean checkPassword (String password) {
        return check(!TextUtils.isEmpty(password), "请输入密码");
    }

    protected boolean checkCheckBox (CheckBox checkBox) {
        return check(checkBox.isChecked(), "请先同意协议");
    }

    private boolean check (boolean ok, String msg) {
        // Toasts msg only on failure and passes ok through, so the checks can be chained with &&.
        if (!ok) showShort(msg);
        return ok;
    }

    //勾选框设为 !select 并返回新状态
    protected boolean setCheckBoxButtonDrawable (boolean select, CheckBox checkBox) {
        // Example: select true unchecks the box, shows hw_check_off and returns false. The caller
        // keeps the returned value as its new state.
        checkBox.setChecked(!select);
        checkBox.setButtonDrawable(ResourcesUtil.getDrawableId(getContext(), select ? "hw_check_off" : "hw_check_on"));
        return !select;
    }
}
