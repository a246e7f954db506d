/*
 * Reuses the phone register form with the forget_password code type, a 重置密码 button and
 * HttpApi.forgetPassword. On success it toasts and dismisses only itself instead of closing every
 * dialog, so the dialog beneath it stays showing.
 */
package com.hw.sdk.dialog;

import android.content.Context;

import com.hw.sdk.constants.SDKConstants;
import com.hw.sdk.tools.HttpApi;

/** 忘记密码: once the new password is set, back to the login dialog. */
public class ForgetPasswordDialog extends PhoneRegisterDialog {

    public ForgetPasswordDialog (Context context) {
        super(context, SDKConstants.CodeType.forget_password, "重置密码", HttpApi::forgetPassword);
    }

    @Override
    protected void onSubmitted () {
        showShort("密码已重置");
        dismissDialog();
    }
}
