/*
 * Holds the SDK's shared state in one eagerly built instance: the game's Activity, the last init
 * reply and a Handler on the main looper. init must come first, because it sets the Activity that
 * the dialogs are built on and sets up preferences before the request whose answer reads them.
 * HttpApi posts every answer through getMainHandler, so callbacks run on the UI thread.
 */
package com.hw.sdk;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hw.libcommon.tools.SpUtils;
import com.hw.sdk.bean.InitBean;
import com.hw.sdk.constants.SDKConstants;
import com.hw.sdk.dialog.InitAgreementTipsDialog;
import com.hw.sdk.interfaces.CallBack;
import com.hw.sdk.tools.HttpApi;

/** The SDK's entry: a game calls SDKManager.getInstance().init(activity). */
public class SDKManager {

    private static final SDKManager instance = new SDKManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity gameActivity;
    private InitBean initBean;

    public static SDKManager getInstance () {
        return instance;
    }

    //拉取初始化数据；未同意协议时弹出协议提示
    public void init (Activity activity) {
        gameActivity = activity;
        // SpUtils is set up before the request starts, so onSuccess can already read the agreement
        // flag.
        SpUtils.init(activity);
        HttpApi.init(new CallBack<InitBean>() {
            @Override
            public void onSuccess (InitBean response) {
                initBean = response;
                // The tips dialog appears only while the agreement flag is unset. Calling init
                // again after agreeing replaces initBean without showing it.
                if (!SpUtils.getBoolean(SDKConstants.Protocol_state)) {
                    new InitAgreementTipsDialog(activity).setPrivacyDTO(response.data.url.privacy).showDialog();
                }
            }

            @Override
            public void onError (String response) {
                // response is the exception text that HttpApi passes on.
                Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getPermissions () {
        // Asks for the phone state and storage write permissions with request code 1 on the game
        // Activity, so init must have run first.
        gameActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public Handler getMainHandler () {
        return mainHandler;
    }

    public Activity getGameActivity () {
        return gameActivity;
    }

    public InitBean getInitBean () {
        return initBean;
    }
}
