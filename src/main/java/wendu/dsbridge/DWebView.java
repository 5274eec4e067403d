package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * WebView with a JS bridge: page scripts call {@code _dsbridge.call(method, jsonArgs)}, which runs
 * the method of the same name on the object given to setJavascriptInterface.
 */
public class DWebView extends WebView {

    /**
     * The global name page scripts must use to reach the bridge.
     */
    public static final String BRIDGE_NAME = "_dsbridge";
    private static final String TAG = "DWebView";

    /**
     * 网页选择文件时待回复的回调
     */
    public static ValueCallback<Uri> valueCallback;
    /**
     * Static, so shared by all DWebView instances; this one holds the Uri[] form.
     */
    public static ValueCallback<Uri[]> valueCallbackV5;

    private Object jsInterface;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Registered once at construction; the target object can be set or swapped later with
        // setJavascriptInterface.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void setJavascriptInterface(Object object) {
        jsInterface = object;
    }

    /**
     * The object registered with the page under BRIDGE_NAME.
     */
    public class Bridge {

        /**
         * @param methodName a @JavascriptInterface method taking one JSONObject
         * @param args       its argument as JSON text, or empty for null
         * @return the method's String result, or "" when it returns nothing or fails
         */
        @JavascriptInterface
        public String call(String methodName, String args) {
            // Runs on a WebView background thread, not the UI thread. With no target object set,
            // every call answers "".
            if (jsInterface == null) {
                return "";
            }
            try {
                // getMethod finds only public methods with exactly one JSONObject parameter; other
                // overloads throw NoSuchMethodException and answer "".
                Method method = jsInterface.getClass().getMethod(methodName, JSONObject.class);
                // Page scripts can reach only methods marked @JavascriptInterface.
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    Log.e(TAG, "not a JavascriptInterface method: " + methodName);
                    return "";
                }
                method.setAccessible(true);
                // Invalid JSON throws JSONException, which lands in the catch and answers "".
                JSONObject json = args == null || args.length() == 0 ? null : new JSONObject(args);
                Object result = method.invoke(jsInterface, json);
                // Void and non-String results both become "".
                return result instanceof String ? (String) result : "";
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName + " failed", e);
                return "";
            }
        }
    }
}
