/*
 * Mirrors a reply whose data carries a page url plus state, interval and back. The tests feed
 * these to LoginDialogTips to set whether, when and how closably it opens.
 */
package com.hw.sdk.bean;

public class LoginDialogBean extends BaseBean {
    public DataDTO data;

    public static class DataDTO {
        public String url;
        public int state;
        public int interval;
        public int back;
    }
}
