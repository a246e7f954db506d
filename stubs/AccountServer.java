// Stand-in for the SDK's account server (a sign-in service, not rebuilt), state in memory; the SMS
// codes are printed. Start: java stubs/AccountServer.java [port]
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AccountServer {

    /** The code last sent to each phone + code type. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();

    public static void main (String[] args) throws IOException {
        System.out.println("Account server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Port 0 takes any free port; returns the base URL. */
    public static String start (int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(nameValue[0], URLDecoder.decode(nameValue[nameValue.length - 1], UTF_8));
            }
            String path = exchange.getRequestURI().getPath(), phone = form.getOrDefault("phone", ""), failure = null;
            String answer = "{\"code\":200,\"msg\":\"ok\"}";
            if (exchange.getRequestMethod().equals("GET")) {
                answer = "<html><body><h1>" + path.substring(1) + "</h1></body></html>";
            } else if (path.equals("/init")) {
                answer = "{\"code\":200,\"data\":{\"url\":{\"privacy\":{\"user_agreement_url\":\"" + base
                        + "/user_agreement\",\"privacy_policy_url\":\"" + base + "/privacy_policy\",\"is_check\":false}}}}";
            } else if (path.equals("/code")) {
                String code = String.format("%06d", new SecureRandom().nextInt(1000000));
                codes.put(phone + form.get("type"), code);
                System.out.println("SMS to " + phone + ": " + code);
            } else if (path.equals("/register") && passwords.containsKey(phone)) {
                failure = "手机号已注册";
            } else if (path.equals("/forget_password") && !passwords.containsKey(phone)) {
                failure = "手机号未注册";
            } else if (!codes.remove(phone + (path.equals("/login") ? "quick_login" : path.substring(1)), form.getOrDefault("code", ""))) {
                failure = "验证码错误";
            } else if (form.containsKey("password")) {
                passwords.put(phone, form.get("password"));
            }
            if (failure != null) answer = "{\"code\":1,\"msg\":\"" + failure + "\"}";
            byte[] body = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return base;
    }
}
