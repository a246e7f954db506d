/*
 * Starts the SDK and shows the phone login at once, before init's reply arrives. The agreement
 * tips, when needed, open on top of it later.
 */
package com.hw.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.hw.sdk.dialog.PhoneLoginDialog;

/** The example: a game that starts the SDK and shows the phone login. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.getInstance().init(this);
        new PhoneLoginDialog(this).showDialog();
    }
}
