/*
 * The nested classes mirror the init reply's JSON path data.url.privacy for Gson, and SDKManager
 * passes privacy to the agreement tips dialog.
 */
package com.hw.sdk.bean;

/** 初始化数据 */
public class InitBean extends BaseBean {
    public DataDTO data;

    public static class DataDTO {
        public UrlDTO url;

        public static class UrlDTO {
            public PrivacyDTO privacy;

            public static class PrivacyDTO {
                public String user_agreement_url;
                public String privacy_policy_url;
                public boolean is_check;
            }
        }
    }
}
