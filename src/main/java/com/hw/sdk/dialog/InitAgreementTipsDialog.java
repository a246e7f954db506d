/*
 * Shows the startup agreement prompt and turns the phrases 用户协议 and 隐私政策 in the layout's
 * tv_agreement text into tappable links, each opening an AgreementDialog with the matching URL
 * from a PrivacyDTO. initView binds the views and creates the two AgreementDialog instances.
 * initData builds the spans from the text already in tv_agreement, so it depends on initView
 * having run. setPrivacyDTO must supply the URLs before a link is tapped. Agreeing closes the
 * dialogs, asks SDKManager for permissions and stores SDKConstants.Protocol_state as true, while
 * disagreeing ends the process.
 */
package com.hw.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hw.libcommon.tools.ResourcesUtil;
import com.hw.libcommon.tools.SpUtils;
import com.hw.sdk.SDKManager;
import com.hw.sdk.bean.InitBean;
import com.hw.sdk.constants.SDKConstants;

/**
 * 初始化-政策协议介绍提示
 */
public class InitAgreementTipsDialog extends BaseDialog {


    /**
     * Resource ids are resolved by name at runtime through ResourcesUtil, and onClick compares the
     * clicked id against them.
     */
    private int tv_agreement_id;
    private int bt_disagree_id;
    private int bt_agree_id;

    private TextView tv_agreement;
    private TextView bt_disagree;
    private Button bt_agree;

    /**
     * Source of both link URLs; it stays null until setPrivacyDTO is called, and each link's
     * onClick dereferences it.
     */
    private InitBean.DataDTO.UrlDTO.PrivacyDTO privacyDTO;

    public InitAgreementTipsDialog(Context context) {
        // The hw_ThemeAppDialog style is also looked up by name rather than through a generated
        // constant.
        super(context, ResourcesUtil.getStyleId(context, "hw_ThemeAppDialog"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "hw_dialog_init_agreement_tips");
    }

    @Override
    protected void initView() {
        tv_agreement_id = ResourcesUtil.getIdId(getContext(), "tv_agreement");
        bt_disagree_id = ResourcesUtil.getIdId(getContext(), "bt_disagree");
        bt_agree_id = ResourcesUtil.getIdId(getContext(), "bt_agree");

        tv_agreement = findViewById(tv_agreement_id);
        bt_disagree = findViewById(bt_disagree_id);
        bt_agree = findViewById(bt_agree_id);

        // Both buttons route to this dialog's onClick, which tells them apart by id.
        bt_disagree.setOnClickListener(this);
        bt_agree.setOnClickListener(this);

        // There is one reusable AgreementDialog per link, and each link's onClick only swaps in
        // the URL before showing it.
        userAgreementDialog = new AgreementDialog(getContext());
        privacyPolicyDialog = new AgreementDialog(getContext());
    }

    @Override
    protected void initData() {
        String protocolContent = tv_agreement.getText().toString();
        // The builder starts from the layout's own text, so the wording comes from the layout and
        // each span is placed by searching that text.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(protocolContent);
        //用户协议
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read at tap time, so a PrivacyDTO set after initData still takes
                // effect.
                userAgreementDialog.setUrl(privacyDTO.user_agreement_url).showDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the colour comes from a separate
                // ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }
        };
        // The span starts at the first occurrence of the phrase and ends four chars later, the
        // phrase's length; for example, a match at index 10 covers 10 to 14. EXCLUSIVE_EXCLUSIVE
        // keeps the span from growing when text is inserted at its edges.
        ssb.setSpan(userProtocolSpan, protocolContent.indexOf("用户协议"), protocolContent.indexOf("用户协议") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);
        //让此部分高亮
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1990FF"));
        // Uses the same range as the click span, so the tappable part and the coloured part match
        // exactly.
        ssb.setSpan(foregroundColorSpan, protocolContent.indexOf("用户协议"), protocolContent.indexOf("用户协议") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);

        //隐私政策点击
        ClickableSpan privacyAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                privacyPolicyDialog.setUrl(privacyDTO.privacy_policy_url).showDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Applies the same range rule as the user-agreement span to the first occurrence of 隐私政策.
        ssb.setSpan(privacyAgreementSpan, protocolContent.indexOf("隐私政策"), protocolContent.indexOf("隐私政策") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);
        //让此部分高亮
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1990FF"));
        ssb.setSpan(privacyColorSpan, protocolContent.indexOf("隐私政策"), protocolContent.indexOf("隐私政策") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last setText carries all four spans, and the two link spans only respond to taps
        // because a LinkMovementMethod is installed next. The highlight colour after it has alpha
        // 00, so no background shows while a link is pressed.
        tv_agreement.setText(ssb);
        //给部分字符串加监听需要使用
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉点击时背景
        tv_agreement.setHighlightColor(Color.parseColor("#00FBFBFB"));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // viewId is read after super.onClick(v) has run, and clicks on anything other than the two
        // buttons fall through with no effect.
        if (viewId == bt_disagree_id) {
            // Declining terminates the whole process with status 0 rather than just closing the
            // dialog.
            System.exit(0);
        } else if (viewId == bt_agree_id) {
            // Closes the dialogs first, then requests permissions, then records the acceptance in
            // SpUtils under Protocol_state.
            exitAllDialog();
            SDKManager.getInstance().getPermissions();
            SpUtils.putValue(SDKConstants.Protocol_state, true);
        }
    }

    //用户协议点击
    private AgreementDialog userAgreementDialog;
    //隐私政策点击
    private AgreementDialog privacyPolicyDialog;

    public InitBean.DataDTO.UrlDTO.PrivacyDTO getPrivacyDTO () {
        return privacyDTO;
    }

    /**
     * Returns this so the call can be chained, for example new
     * InitAgreementTipsDialog(ctx).setPrivacyDTO(dto), before the dialog is shown.
     */
    public InitAgreementTipsDialog setPrivacyDTO (InitBean.DataDTO.UrlDTO.PrivacyDTO privacyDTO) {
        this.privacyDTO = privacyDTO;
        return this;
    }
}
