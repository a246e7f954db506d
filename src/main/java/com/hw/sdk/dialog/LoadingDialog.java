/*
 * Shows a full-screen loading indicator with a title line. The layout and title view are resolved
 * by name in onCreate, and the window hides the navigation bar and re-applies immersive flags
 * whenever the system bars change visibility.
 */
package com.hw.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hw.libcommon.tools.ResourcesUtil;

/**
 * 菊花图
 */
public class LoadingDialog extends Dialog {

    private TextView loading_title;

    public LoadingDialog (Context context) {
        super(context, ResourcesUtil.getStyleId(context, "hw_ThemeAppDialog"));
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), "hw_dialog_loading"));

        // The title view is bound only here, so setTitle needs the dialog to have been created,
        // for example by show(); until then loading_title is null.
        loading_title = findViewById(ResourcesUtil.getIdId(getContext(), "loading_title"));
        //隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //监听虚拟按键再次出来
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // Whenever the system bars reappear, this re-applies full screen and hidden navigation
            // with a stable layout, and IMMERSIVE_STICKY lets a swipe reveal the bars only
            // briefly.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        });
    }

    public LoadingDialog setTitle (String title) {
        loading_title.setText(title);
        return this;
    }
}
