/*
 * Protocol_state is the SpUtils key for an agreed protocol. Codes.success is compared with
 * BaseBean.code. Each CodeType is sent as the type when asking for a code.
 */
package com.hw.sdk.constants;

public class SDKConstants {
    //是否同意了协议
    public static final String Protocol_state = "Protocol_state";

    public static class Codes {
        public static final int success = 200;
    }

    public static class CodeType {
        public static final String quick_login = "quick_login";
        public static final String register = "register";
        public static final String forget_password = "forget_password";
    }
}
