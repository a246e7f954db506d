/*
 * Each public call names a server path and its form fields and goes through post. post sends the
 * request on a new thread, parses the JSON reply with Gson into the given bean type, and passes
 * the result or the failure to the callback through SDKManager's main-thread Handler. The base URL
 * is read from the hw.sdk.server system property on every request, with a local address as
 * fallback, so a changed property applies from the next call.
 */
package com.hw.sdk.tools;

import com.google.gson.Gson;
import com.hw.sdk.SDKManager;
import com.hw.sdk.bean.BaseBean;
import com.hw.sdk.bean.InitBean;
import com.hw.sdk.interfaces.CallBack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The account server's calls; its base URL is the system property hw.sdk.server. */
public class HttpApi {

    public static void init (CallBack<InitBean> callBack) {
        // Sends no form fields. The reply fills InitBean, including the agreement links.
        post("/init", InitBean.class, callBack);
    }

    public static void getCode (CallBack<BaseBean> callBack, String phone, String type) {
        // type is one of SDKConstants.CodeType, so codes are requested per phone and purpose.
        post("/code", BaseBean.class, callBack, "phone", phone, "type", type);
    }

    public static void phoneLogin (CallBack<BaseBean> callBack, String phone, String code) {
        post("/login", BaseBean.class, callBack, "phone", phone, "code", code);
    }

    public static void phoneRegister (CallBack<BaseBean> callBack, String phone, String code, String password) {
        post("/register", BaseBean.class, callBack, "phone", phone, "code", code, "password", password);
    }

    public static void forgetPassword (CallBack<BaseBean> callBack, String phone, String code, String password) {
        post("/forget_password", BaseBean.class, callBack, "phone", phone, "code", code, "password", password);
    }

    //后台线程提交表单 (name, value, ...)，主线程回调
    private static <T> void post (String path, Class<T> type, CallBack<T> callBack, String... form) {
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                // form holds name, value pairs, so its length must be even. Each value is
                // URL-encoded as UTF-8 and each pair ends with &, giving for example
                // phone=13800138000&type=register&.
                for (int i = 0; i < form.length; i += 2) body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
                URLConnection connection = new URL(System.getProperty("hw.sdk.server", "http://127.0.0.1:8080") + path).openConnection();
                // Turning output on makes an HTTP connection send a POST.
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                // Reading the input stream sends the body and waits for the reply. Gson fills only
                // the fields the bean declares.
                T response = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), type);
                SDKManager.getInstance().getMainHandler().post(() -> callBack.onSuccess(response));
            } catch (IOException e) {
                // Only an IOException, such as a refused connection, reaches onError, and its
                // toString becomes the text.
                SDKManager.getInstance().getMainHandler().post(() -> callBack.onError(e.toString()));
            }
        }).start();
    }
}
