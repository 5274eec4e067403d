/*
 * Stand-in for the SDK's servers (account / sign-in, SMS, init config, data collectors): a small
 * HTTP (port 80) and HTTPS (port 443, keystore.p12 beside this file) server on this machine. The
 * hosts file beside it maps every host name the SDK calls to 127.0.0.1. Accounts, tokens and SMS
 * codes live in memory; the SMS code is printed instead of being sent. Every request is recorded.
 * Run alone with: java stubs/server/StubServer.java
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    /** One request as the server received it. */
    public static class Request {
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Headers headers;

        Request(String host, String path, Map<String, String> query, Map<String, String> form, Headers headers) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return host + path + " " + query + " " + form;
        }
    }

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static StubServer instance;

    private final Path dir;
    private Path packageInfoFile;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StubServer(Path dir) {
        this.dir = dir;
        this.packageInfoFile = dir.resolve("pakageinfo.json");
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
        System.out.println("stub server listening on 80 and 443");
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StubServer start(Path dir) throws Exception {
        if (instance == null) {
            StubServer server = new StubServer(dir);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(dir.resolve("keystore.p12").toFile())) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", server);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            instance = server;
        }
        return instance;
    }

    /** The JSON file whose content is served as the data of app-pakageinfo. */
    public void setPackageInfoFile(Path file) {
        packageInfoFile = file;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose host, path and query contain the given text. */
    public List<Request> requests(String contains) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if ((r.host + r.path + "?" + r.query).contains(contains)) {
                found.add(r);
            }
        }
        return found;
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Registers an account as if it had signed up earlier. */
    public void addAccount(String account, String password) {
        passwords.put(account, md5(password));
    }

    /** The last SMS code made for the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(host == null ? "" : host.replaceAll(":\\d+$", ""),
                exchange.getRequestURI().getPath(), parse(exchange.getRequestURI().getRawQuery()), parse(body),
                exchange.getRequestHeaders());
        requests.add(request);
        String answer;
        try {
            answer = answer(request);
        } catch (Exception e) {
            answer = result(0, "server error: " + e.getMessage(), null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(Request r) throws IOException {
        String route = r.query.getOrDefault("c", "") + "/" + r.query.getOrDefault("a", "");
        Map<String, String> f = r.form;
        switch (route) {
            case "app-pakageinfo/":
                String data = Files.exists(packageInfoFile)
                        ? new String(Files.readAllBytes(packageInfoFile), StandardCharsets.UTF_8).trim() : "";
                return result(1, "", data.isEmpty() ? "{}" : data);
            case "api-register/act_register": {
                String account = f.getOrDefault("login_account", "");
                if (account.isEmpty() || f.getOrDefault("password", "").isEmpty()) {
                    return result(0, "账号或密码不能为空", null);
                }
                if (passwords.putIfAbsent(account, f.get("password")) != null) {
                    return result(0, "该账号已被注册", null);
                }
                return loginAnswer(account, null);
            }
            case "api-login/act_login": {
                String account = f.getOrDefault("login_account", "");
                String pwd = passwords.get(account);
                if (pwd == null || !pwd.equals(f.get("password"))) {
                    return result(0, "账号或密码错误", null);
                }
                return loginAnswer(account, null);
            }
            case "api-login/check_pst": {
                String account = tokens.get(f.getOrDefault("app_pst", ""));
                return account == null ? result(0, "登录已失效，请重新登录", null) : loginAnswer(account, null);
            }
            case "api-youke/act_try": {
                String account = "guest" + (100000 + random.nextInt(900000));
                String pwd = Integer.toString(100000 + random.nextInt(900000));
                passwords.put(account, md5(pwd));
                return loginAnswer(account, "\"account\":" + quote(account) + ",\"pwd\":" + quote(pwd) + ",");
            }
            case "api-phone_login/act_send_phone_code": {
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("\\d{11}")) {
                    return result(0, "手机号格式错误", null);
                }
                String code = Integer.toString(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                System.out.println("[stub SMS] code for " + phone + ": " + code);
                return result(1, "验证码已发送", null);
            }
            case "api-phone_login/act_login": {
                String phone = f.getOrDefault("login_account", "");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(f.get("phone_code"))) {
                    return result(0, "验证码错误", null);
                }
                smsCodes.remove(phone);
                return loginAnswer(phone, null);
            }
            default:
                // data reports (startup, roles, heartbeat, tuia): recorded above
                return result(1, "", null);
        }
    }

    private String loginAnswer(String account, String extra) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        uids.putIfAbsent(account, Integer.toString(10000 + uids.size()));
        String data = "{" + (extra == null ? "" : extra) + "\"app_pst\":" + quote(token)
                + ",\"userinfo\":{\"uid\":" + quote(uids.get(account)) + ",\"login_account\":" + quote(account)
                + ",\"for_show\":{\"IS_ADULT\":0}}}";
        return result(1, "登录成功", data);
    }

    private static String result(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
