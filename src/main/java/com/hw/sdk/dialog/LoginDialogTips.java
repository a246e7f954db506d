/*
 * Shows a web page from a LoginDialogBean in a dialog, either at once or after a delay given in
 * minutes, and can block the back key. show(bean) checks the bean and stores it for initData and
 * onBackPressed. It then either shows the dialog directly or posts this Runnable on SDKManager's
 * main handler, whose run() shows it later.
 */
package com.hw.sdk.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.hw.libcommon.tools.ResourcesUtil;
import com.hw.sdk.SDKManager;
import com.hw.sdk.bean.LoginDialogBean;

public class LoginDialogTips extends BaseDialog implements Runnable{

    public WebView hw_wb;
    public LoginDialogBean loginDialogBean;
    public LoginDialogTips (Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId () {
        return ResourcesUtil.getLayoutId(getContext(), "hw_dialog_logintips");
    }

    @Override
    protected void initView () {
        hw_wb = findViewById(ResourcesUtil.getIdId(getContext(), "hw_wb"));
    }

    @Override
    protected void initData () {
        // Needs loginDialogBean to be set already, which show(bean) does before showing.
        hw_wb.loadUrl(loginDialogBean.data.url);
    }

    /**
     * Ignores a null bean and a data.state of 0. An interval of 0 shows now, a positive interval
     * waits that many minutes (for example, 3 gives 3 * 60 * 1000 = 180000 ms), and a negative
     * interval shows nothing.
     */
    public void show (LoginDialogBean loginDialogBean) {
        if(loginDialogBean == null) return;
        if(loginDialogBean.data.state == 0) return;
        this.loginDialogBean = loginDialogBean;
        if(loginDialogBean.data.interval == 0) {
            super.show();
        }else if(loginDialogBean.data.interval  > 0){
            SDKManager.getInstance().getMainHandler().postDelayed(this, loginDialogBean.data.interval * 60 * 1000);
        }
    }

    @Override
    public void run () {
        super.show();
    }

    @Override
    public void onBackPressed () {
        if (loginDialogBean != null) {
            // A data.back of 0 swallows the back press; with no bean stored, the default handling
            // applies.
            if(loginDialogBean.data.back == 0) return;
        }
        super.onBackPressed();
    }
}
