/*
 * A phone, code and password form whose clicks all go through onClick. The get-code button asks
 * HttpApi for a code of this dialog's code type, and the submit button hands the three fields to
 * the Submit function given to the constructor. Both replies go through callBack, which hides the
 * loading dialog and runs the success step only when the server's code is 200. The public
 * constructor sets up registration, whose success closes every dialog on the game Activity;
 * subclasses pass another code type, button text and call, and override onSubmitted.
 */
package com.hw.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.libcommon.tools.ResourcesUtil;
import com.hw.sdk.bean.BaseBean;
import com.hw.sdk.constants.SDKConstants;
import com.hw.sdk.interfaces.CallBack;
import com.hw.sdk.tools.HttpApi;

/**
 * 手机注册: once registered the player is logged in, as after a phone login. ForgetPasswordDialog
 * is this form with its own code type, call and success.
 */
public class PhoneRegisterDialog extends BaseDialog {

    /**
     * Shaped to match HttpApi.phoneRegister and HttpApi.forgetPassword, so either one can be
     * passed as a method reference.
     */
    protected interface Submit {
        void submit (CallBack<BaseBean> callBack, String phone, String code, String password);
    }

    private final String codeType, submitText;
    private final Submit submit;
    private EditText edit_hw_phone, edit_hw_code, edit_hw_password;
    private TextView bt_get_code, bt_submit;

    public PhoneRegisterDialog (Context context) {
        this(context, SDKConstants.CodeType.register, "注册", HttpApi::phoneRegister);
    }

    protected PhoneRegisterDialog (Context context, String codeType, String submitText, Submit submit) {
        super(context);
        this.codeType = codeType;
        this.submitText = submitText;
        this.submit = submit;
    }

    /**
     * Runs on the main thread after a 200 reply. Here it closes this dialog and every other dialog
     * on the game Activity.
     */
    protected void onSubmitted () {
        exitAllDialog();
    }

    @Override
    protected int getLayoutId () {
        return ResourcesUtil.getLayoutId(getContext(), "hw_dialog_phone_password");
    }

    @Override
    protected void initView () {
        edit_hw_phone = findView("edit_hw_phone");
        edit_hw_code = findView("edit_hw_code");
        edit_hw_password = findView("edit_hw_password");
        bt_get_code = findView("bt_get_code");
        bt_submit = findView("bt_submit");
    }

    @Override
    protected void initData () {
        bt_get_code.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        // initData runs after initView, so the buttons have already been found by this point.
        bt_submit.setText(submitText);
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
        String phone = edit_hw_phone.getText().toString();
        String code = edit_hw_code.getText().toString();
        String password = edit_hw_password.getText().toString();
        // Getting a code needs only a valid phone. The countdown starts only once the server
        // answers 200, so a refused request leaves the button usable.
        if (viewId == bt_get_code.getId() && checkPhone(phone)) {
            HttpApi.getCode(callBack(() -> {
                startCountDownTimer(bt_get_code);
                focusEdit(edit_hw_code);
            }), phone, codeType);
        } else if (viewId == bt_submit.getId() && checkPhone(phone) && checkCode(code) && checkPassword(password)) {
            showLoading();
            submit.submit(callBack(this::onSubmitted), phone, code, password);
        }
    }

    //成功时 onSuccess，否则提示服务器的 msg
    private CallBack<BaseBean> callBack (Runnable onSuccess) {
        return new CallBack<BaseBean>() {
            @Override
            public void onSuccess (BaseBean response) {
                // Loading is hidden before anything else, so neither a refusal nor a failure
                // leaves it up. When no loading was shown, as after a get-code click, this changes
                // nothing.
                dismissLoading();
                if (response.code == SDKConstants.Codes.success) {
                    onSuccess.run();
                } else {
                    // A refusal shows the server's msg and leaves the form open for another try.
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError (String response) {
                dismissLoading();
                networkConnectionFailed();
            }
        };
    }
}
