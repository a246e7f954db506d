/*
 * Holds the common reply fields. code 200 (SDKConstants.Codes.success) means success, and msg
 * carries the server's text, which the dialogs toast on failure.
 */
package com.hw.sdk.bean;

public class BaseBean {
    public int code;
    public String msg;

    public String getMsg () {
        return msg;
    }
}
