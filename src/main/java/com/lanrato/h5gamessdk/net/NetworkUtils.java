/*
 * Singleton OkHttp wrapper that sends the SDK's HTTP requests and reports results on the Android
 * main thread. Callers get the instance with getInstance, build a request from a URL, a header map
 * and a parameter map, and pick a sender. sendRequest reads the body into a String,
 * sendRequestCallbackStream hands over the body's byte stream, and sendSynRequest blocks and
 * returns the stream directly. GET parameters go into the query string through parseMap2URLParams,
 * while POST, PUT and DELETE put them into a form body. One client carries cookies across requests
 * through a SharedPreferences-backed cookie jar, and it is rebuilt whenever the timeout changes.
 * Static helpers also report the active connection type.
 */
package com.lanrato.h5gamessdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OKhttp 实现网络请求的工具类
 *
 */
public class NetworkUtils implements Network {

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * In seconds; applied separately to the connect, read and write timeouts, not as a total for
     * the call.
     */
    private static final int DEFAULT_TIMEOUT = 30;

    private OkHttpClient mOkHttpClient;
    private int mTimeOut = DEFAULT_TIMEOUT;

    /**
     * volatile so that the double-checked locking in getInstance does not expose a partly built
     * instance to another thread.
     */
    private static volatile NetworkUtils mNetworkUtils;
    /**
     * Every asynchronous callback is posted through this handler, so onSuccess and onFailure run
     * on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the first getInstance call and used for cookie storage; contexts passed on later
     * calls are ignored.
     */
    private static Context mContext;

    public static final int NETWORKTYPE_INVALID = 0;
    public static final String INVALID = "invalid";
    public static final int NETWORKTYPE_WAP = 5;
    public static final String WAP = "wap";
    public static final int NETWORKTYPE_2G = 2;
    public static final String _2G = "2g";
    public static final int NETWORKTYPE_3G = 3;
    public static final String _3G = "3g";
    public static final int NETWORKTYPE_WIFI = 1;
    public static final String WIFI = "wifi";


    private NetworkUtils() {
        // Needs mContext to be set already, since the cookie persistor is created from it;
        // getInstance assigns mContext before calling this constructor.
        setTimeOut(mTimeOut);
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static NetworkUtils getInstance(Context context) {
        // Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (mNetworkUtils == null) {
            synchronized (NetworkUtils.class) {
                if (mNetworkUtils == null) {
                    mContext = context;
                    mNetworkUtils = new NetworkUtils();
                }
            }
        }
        return mNetworkUtils;
    }

    /**
     * 设置超时时间
     * @param times
     */
    public void setTimeOut(int times) {
        mTimeOut = times;
        // A fresh client is built rather than adjusted, with a new SharedPreferences-backed cookie
        // jar, so only calls created after this use the new timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(mTimeOut, TimeUnit.SECONDS);

        //cookie配置
        mOkHttpClient = builder
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext)))
                .build();
    }

    public InputStream synGet(String url) {
        // Blocks the calling thread until the response arrives, so it must not run on the main
        // thread; no headers or params are added.
        Request request = new Request.Builder().url(url).build();
        return sendSynRequest(request);
    }

    /**
     * 发送get请求（无Header）
     *
     * @param url
     * @param callback
     */
    public void get(String url, NetworkCallback callback) {
        get(url, null, null, callback);
    }

    /**
     * 发送get请求（无Header）
     *
     * @param url
     * @param param
     * @param callback
     */
    public void get(String url, Map<String, Object> param, NetworkCallback callback) {
        get(url, null, param, callback);
    }

    @Override
    public void get(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback) {
        // Params are added to the query string with their values URL-encoded.
        String urlWithParam = getUrlWithParams(url, param);
        sendRequest(getBuilderWithUrlAndHeader(urlWithParam, headers).build(), callback);
    }

    /**
     * 发送get请求 获取inputStream
     * @param url
     * @param param 请求参数应该在url中
     * @param callback
     */
    public void getCallbackStream(String url, Map<String, Object> param, NetworkCallback callback) {
        // Params, when given, are appended to the URL as in get; no headers are sent, and the
        // response is delivered as an unread stream.
        String urlWithParam = getUrlWithParams(url, param);
        sendRequestCallbackStream(getBuilderWithUrlAndHeader(urlWithParam, null).get().build(), callback);
    }

    /**
     * 发送post请求（无Header）
     *
     * @param url
     * @param param
     * @param callback
     */
    public void post(String url, Map<String, Object> param, NetworkCallback callback) {
        post(url, null, param, callback);
    }

    /**
     * 发送post请求
     *
     * @param url
     * @param param
     * @param callback
     */
    public void postCallbackStream(String url, Map<String, Object> param, NetworkCallback callback) {
        // Form-encoded POST without headers whose response is handed over as a stream instead of a
        // string.
        sendRequestCallbackStream(getBuilderWithUrlAndHeader(url, null).post(getFormBody(param)).build(), callback);
    }

    /**
     * 发送post请求（包含图片）
     *
     * @param url
     * @param param
     * @param callback
     */
    public void post(String url, Map<String, String> headers, Map<String, Object> param, byte[] content, NetworkCallback callback) {
        // The image part's file name is the current time in milliseconds followed by ".png".
        String time = String.valueOf(System.currentTimeMillis()) + ".png";
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), content);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Each param becomes a text form field placed before the image. param must not be null,
        // and its values are read as Strings.
        for (Iterator<Map.Entry<String, Object>> it = param.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> item = (Map.Entry<String, String>) (Map.Entry) it.next();
            builder.addFormDataPart(item.getKey(), item.getValue());
        }
        // The image bytes are sent as the "pic" field with the type image/png.
        RequestBody requestBody = builder.addFormDataPart("pic", time, fileBody).build();

        Request request = getBuilderWithUrlAndHeader(url, headers).post(requestBody).build();
        sendRequest(request, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback) {
        // Params are sent as an application/x-www-form-urlencoded body built by getFormBody.
        sendRequest(getBuilderWithUrlAndHeader(url, headers).post(getFormBody(param)).build(), callback);
    }

    /**
     * 发送put请求（无Header）
     *
     * @param url
     * @param param
     * @param callback
     */
    public void put(String url, Map<String, Object> param, NetworkCallback callback) {
        put(url, null, param, callback);
    }

    @Override
    public void put(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback) {
        sendRequest(getBuilderWithUrlAndHeader(url, headers).put(getFormBody(param)).build(), callback);
    }

    /**
     * 发送delete请求（无Header）
     *
     * @param url
     * @param param
     * @param callback
     */
    public void delete(String url, Map<String, Object> param, NetworkCallback callback) {
        delete(url, null, param, callback);
    }

    @Override
    public void delete(String url, Map<String, String> headers, Map<String, Object> param, NetworkCallback callback) {
        // DELETE carries the same form body as POST and PUT.
        sendRequest(getBuilderWithUrlAndHeader(url, headers).delete(getFormBody(param)).build(), callback);
    }

    /**
     * 创建带url和header的请求构造
     *
     * @param url
     * @param headers
     * @return
     */
    private Request.Builder getBuilderWithUrlAndHeader(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        /**添加url*/
        builder = builder.url(url);
        addHeaders(builder, headers);
        return builder;
    }

    /**
     * 添加header
     *
     * @param builder
     * @param headers
     */
    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        // Null or empty headers add nothing. addHeader appends, so a name that is already present
        // gets a second value rather than being replaced.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.addHeader(key, value);
            }
        }
    }

    /**
     * 获取请求构造 （post、put和delete使用）
     *
     * @param param
     * @return
     */
    private RequestBody getFormBody(Map<String, Object> param) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty param yields an empty form body. Each value is sent through toString(),
        // so callers must drop null values first, as SDKNetworkApi.compatiblePost does.
        if (param != null && param.size() > 0) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                builder.add(key, value.toString());
            }
        }
        return builder.build();
    }

    /**
     * get 方式url 拼参数
     *
     * @param url
     * @param param
     * @return
     */
    private String getUrlWithParams(String url, Map<String, Object> param) {
        return parseMap2URLParams(url, param);
    }

    /**
     * 将url 参数转化成字符串
     * @param url
     * @param maps
     * @return
     */
    public static String parseMap2URLParams(String url, Map<String, Object> maps) {
        // An empty url gives "" and a null map returns the url unchanged. Keys are inserted as
        // given, while values are URL-encoded as UTF-8.
        if (StringVerifyUtil.isEmpty(url)) {
            return "";
        }
        if (maps == null) {
            return url;
        }
        Set<String> keys = maps.keySet();
        Iterator<String> it = keys.iterator();
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        try {
            while (it.hasNext()) {
                String key = it.next();
                String value;
                if (maps.get(key) == null) {
                    // A null value becomes an empty value, so {k: null} adds "k=".
                    value = "";
                } else {
                    value = URLEncoder.encode(maps.get(key).toString(), "UTF-8");
                }

                url += (key + "=" + value + "&");
            }
        } catch (Exception e) {
        }
        return url.substring(0, url.length() - 1);
    }

    /**
     * 真正发送请求
     *
     * @param request
     * @param callback
     */
    private void sendRequest(Request request, final NetworkCallback callback) {
        // Asynchronous: OkHttp runs the call on its own worker thread, and both outcomes are
        // posted to the main thread. A null callback is allowed and simply receives nothing.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread. HTTP error statuses still call
                // onSuccess with the error body; a body that cannot be read is a failure.
                final String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    // Reusing onFailure sends a read error down the same main-thread failure path
                    // as a transport error.
                    onFailure(call, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }

        });
    }

    /**
     * 真正发送请求  callback 返回 inputStream
     *
     * @param request
     * @param callback
     */
    private void sendRequestCallbackStream(Request request, final NetworkCallback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is not read here; the callback receives the open byte stream for any
                // HTTP status.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(response.body().byteStream());
                        }
                    }
                });
            }

        });
    }

    private InputStream sendSynRequest(Request request) {
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            // A non-2xx status closes the response and returns null, the same result as an
            // exception, so callers cannot tell the two apart. On success the caller gets the open
            // body stream.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return response.body().byteStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取网络连接类型名称，
     * 如 WIFI, MOBILE
     * 没有网络时返回的是NETWORK_INVAILD
     *
     * @param context
     * @return
     */
    public static String getNetWorkTypeName(Context context) {

        ConnectivityManager conn = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Gives the platform's type name of the connected network, such as "WIFI" or "MOBILE", or
        // "NETWORK_INVAILD" when none is connected.
        NetworkInfo activeNetinfo = conn.getActiveNetworkInfo();
        if (activeNetinfo != null && activeNetinfo.isConnected()) {
            return activeNetinfo.getTypeName();
        }
        return "NETWORK_INVAILD";
    }

    /**
     * 网络类型，没有网络时返回-1
     */
    public static int getNetWorkType(Context ctx) {

        ConnectivityManager connectManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the ConnectivityManager type code of the connected network, or -1 when none is
        // connected or the service is unavailable. These codes come from the platform, not from
        // the NETWORKTYPE_ constants above.
        NetworkInfo info = connectManager != null ? connectManager.getActiveNetworkInfo() : null;

        if (info != null && info.isConnected()) {
            return info.getType();
        } else {
            return -1;
        }
    }
}
