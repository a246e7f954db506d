/*
 * Runs a phone-number login: the user requests an SMS code, enters it and, after ticking the
 * agreement checkbox, logs in through HttpApi. Text watchers keep phone and code in step with the
 * two input fields, onClick validates them and starts the requests, and the two CallBack objects
 * built in initData handle the replies. Other views on the screen open the register and
 * forgot-password dialogs through DialogManager, and the agreement pages through AgreementDialog
 * using URLs from SDKManager's init data. The checkbox state lives in select and is updated
 * through setCheckBoxButtonDrawable.
 */
package com.hw.sdk.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hw.libcommon.tools.ResourcesUtil;
import com.hw.sdk.SDKManager;
import com.hw.sdk.bean.BaseBean;
import com.hw.sdk.constants.SDKConstants;
import com.hw.sdk.interfaces.CallBack;
import com.hw.sdk.tools.DialogStack;
import com.hw.sdk.tools.HttpApi;
import com.hw.sdk.widget.EditTextWithDel;

/**
 * 手机登录
 */
public class PhoneLoginDialog extends BaseDialog {

    /**
     * Ids are resolved by name at runtime, and onClick compares viewId against them to route
     * clicks.
     */
    private int bt_get_code_id;
    private int tv_phone_register_id;
    private int tv_account_login_id;
    private int ck_agreement_id;
    private int bt_login_id;

    private EditTextWithDel edit_hw_phone;
    private EditTextWithDel edit_hw_code;
    private TextView bt_get_code;
    private Button bt_login;
    private CheckBox ck_agreement;

    //是否勾选了协议
    private boolean select = false;

    /**
     * These mirror the current input, stay null until the user types, and are passed to checkPhone
     * and checkCode as they are.
     */
    private String phone, code;

    /**
     * Created in initData and reused for every request of its kind.
     */
    private CallBack getCodeCallBack;
    //快速登录
    private CallBack phoneLoginCallBack;

    public PhoneLoginDialog (Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId () {
        return ResourcesUtil.getLayoutId(getContext(), "hw_dialog_phone_login");
    }

    @Override
    protected void initView () {
        edit_hw_phone = findViewById(ResourcesUtil.getIdId(getContext(), "edit_hw_phone"));
        edit_hw_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged (Editable s) {
                // Updated after every edit, so onClick reads the latest text without querying the
                // view.
                phone = s.toString();
            }
        });

        edit_hw_code = findViewById(ResourcesUtil.getIdId(getContext(), "edit_hw_code"));
        edit_hw_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged (Editable s) {
                code = s.toString();
            }
        });

        bt_get_code_id = ResourcesUtil.getIdId(getContext(), "bt_get_code");
        bt_get_code = findViewById(bt_get_code_id);
        bt_get_code.setOnClickListener(this);

        tv_phone_register_id = ResourcesUtil.getIdId(getContext(), "tv_phone_register");
        TextView tv_phone_register = findViewById(tv_phone_register_id);
        tv_phone_register.setOnClickListener(this);

        // In onClick, a click on this view opens the forgot-password dialog.
        tv_account_login_id = ResourcesUtil.getIdId(getContext(), "tv_account_login");
        TextView tv_account_login = findViewById(tv_account_login_id);
        tv_account_login.setOnClickListener(this);

        bt_login_id = ResourcesUtil.getIdId(getContext(), "bt_login");
        bt_login = findViewById(bt_login_id);
        bt_login.setOnClickListener(this);

        //用户协议
        TextView tv_agreement = findViewById(ResourcesUtil.getIdId(getContext(), "tv_agreement"));
        tv_agreement.setOnClickListener(this);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on right after.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_agreement.getPaint().setAntiAlias(true);//抗锯齿

        //隐私政策
        TextView tv_privacy = findViewById(ResourcesUtil.getIdId(getContext(), "tv_privacy"));
        tv_privacy.setOnClickListener(this);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_privacy.getPaint().setAntiAlias(true);//抗锯齿

        ck_agreement_id = ResourcesUtil.getIdId(getContext(), "ck_agreement");
        ck_agreement = findViewById(ck_agreement_id);
        ck_agreement.setOnClickListener(this);

        // Seeds the checkbox drawable from the default select value of false, which initData may
        // then overwrite from init data.
        select = setCheckBoxButtonDrawable(select, ck_agreement);
        agreementDialog = new AgreementDialog(getContext());
    }

    @Override
    protected void initData () {

        getCodeCallBack = new CallBack<BaseBean>() {
            @Override
            public void onSuccess (BaseBean response) {
                // On success, starts the resend countdown on the button and moves focus to the
                // code field; any other code shows the server's message instead.
                if (response.code == SDKConstants.Codes.success) {
                    startCountDownTimer(bt_get_code);
                    focusEdit(edit_hw_code);
                } else {
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError (String response) {
                // This is a transport failure rather than a server reply, so the generic network
                // message is shown.
                networkConnectionFailed();
            }
        };

        phoneLoginCallBack = new CallBack<BaseBean>() {
            @Override
            public void onSuccess (BaseBean response) {
                // Every path dismisses the loading indicator started in onClick before anything
                // else happens.
                if (response.code == SDKConstants.Codes.success) {
                    dismissLoading();
                    //登录成功
                    DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
                    // On success, all dialogs tracked by DialogStack for the game activity are
                    // removed, then this one is dismissed.
                    dismissDialog();
                } else {
                    dismissLoading();
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError (String response) {
                dismissLoading();
                networkConnectionFailed();
            }
        };

        //更新CheckBox状态
        if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance()
                .getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null) {
            // The server's is_check value decides the checkbox only when the whole init-data chain
            // is non-null; otherwise the state set in initView stays.
            select = setCheckBoxButtonDrawable(SDKManager.getInstance().getInitBean().data.url.privacy.is_check, ck_agreement);
        }
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);

        // viewId is read after super.onClick(v), and ids are checked in order, so the first match
        // wins.
        if (viewId == tv_phone_register_id) {
            DialogManager.getInstance().showPhoneRegisterDialog();
        } else if (viewId == tv_account_login_id) {
            DialogManager.getInstance().showForgetPasswordDialog();
        } else if (viewId == bt_get_code_id) {
            // Stops here if checkPhone rejects the number; otherwise a code is requested with type
            // SDKConstants.CodeType.quick_login.
            if (!checkPhone(phone)) return;
            HttpApi.getCode(getCodeCallBack, phone, SDKConstants.CodeType.quick_login);
        } else if (viewId == bt_login_id) {
            // Checks run in the order phone, code, then agreement checkbox, and the first failure
            // stops the login before any loading indicator or request.
            if (!checkPhone(phone)) return;
            if (!checkCode(code)) return;
            if (!checkCheckBox(ck_agreement)) return;
            // The loading indicator shown here is dismissed in both branches of
            // phoneLoginCallBack.
            showLoading();
            HttpApi.phoneLogin(phoneLoginCallBack, phone, code);
        } else if (viewId == ResourcesUtil.getIdId(getContext(), "tv_agreement")) {
            // The id is looked up by name on each click, a new AgreementDialog is created per tap,
            // and nothing opens if any part of the init-data chain is null.
            if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance()
                    .getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.user_agreement_url).showDialog();
            }

        } else if (viewId == ResourcesUtil.getIdId(getContext(), "tv_privacy")) {
            if (SDKManager.getInstance().getInitBean() != null && SDKManager.getInstance().getInitBean().data != null && SDKManager.getInstance()
                    .getInitBean().data.url != null && SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                // Uses the same null-chain guard as the agreement link, but opens the privacy
                // policy URL.
                new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.privacy_policy_url).showDialog();
            }
        } else if (viewId == ck_agreement_id) {
            // Passes in the current select and stores the returned value, keeping select and the
            // drawable in step on each tap.
            select = setCheckBoxButtonDrawable(select, ck_agreement);
        }
    }

    private AgreementDialog agreementDialog;
}
