/*
 * Opens the register and forgot-password dialogs on the game Activity that SDKManager.init stored,
 * so init must run first. Each call builds a new dialog.
 */
package com.hw.sdk.dialog;

import com.hw.sdk.SDKManager;

public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    public static DialogManager getInstance () {
        return instance;
    }

    public void showPhoneRegisterDialog () {
        new PhoneRegisterDialog(SDKManager.getInstance().getGameActivity()).showDialog();
    }

    public void showForgetPasswordDialog () {
        new ForgetPasswordDialog(SDKManager.getInstance().getGameActivity()).showDialog();
    }
}
