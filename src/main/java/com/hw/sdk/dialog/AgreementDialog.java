/*
 * Shows a web page in a dialog. setUrl must come before showDialog, because initData, which loads
 * url into the hw_wb WebView, runs in onCreate on the first show; a later setUrl does not reload
 * the page.
 */
package com.hw.sdk.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.hw.libcommon.tools.ResourcesUtil;

/** 协议页面: setUrl(url).showDialog() shows that page, in the WebView page of LoginDialogTips. */
public class AgreementDialog extends BaseDialog {

    private String url;
    private WebView hw_wb;

    public AgreementDialog (Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId () {
        return ResourcesUtil.getLayoutId(getContext(), "hw_dialog_logintips");
    }

    @Override
    protected void initView () {
        hw_wb = findView("hw_wb");
    }

    @Override
    protected void initData () {
        hw_wb.loadUrl(url);
    }

    public AgreementDialog setUrl (String url) {
        this.url = url;
        return this;
    }
}
