// Stand-in for the DSBridge library's DWebView (not served): a small working replacement written from its callers.
// The page's script calls _dsbridge.call(method, '{"data": arg, "_dscbstub": callbackName}'); the call reaches the
// @JavascriptInterface method of the object added under the method's namespace: (Object) answers at once,
// (Object, CompletionHandler) answers later through complete(value), which calls the page's callback.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> mObjects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        mObjects.put(namespace == null ? "" : namespace, object);
    }

    public class Bridge {
        @JavascriptInterface
        public String call(String method, String argStr) {
            int dot = method.lastIndexOf('.');
            Object target = mObjects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            JSONObject ret = new JSONObject();
            try {
                JSONObject args = new JSONObject(argStr);
                Object data = args.opt("data");
                String callback = args.optString("_dscbstub", null);
                // Takes the async form only when a callback is named; DSBridge tries it first
                // either way.
                Method m = callback == null ? target.getClass().getMethod(name, Object.class)
                        : target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    throw new NoSuchMethodException(method + " is not a @JavascriptInterface method");
                }
                if (callback == null) {
                    ret.put("data", m.invoke(target, data));
                } else {
                    m.invoke(target, data, (CompletionHandler<Object>) value -> post(() -> loadUrl("javascript:"
                            + callback + "(" + JSONObject.quote(String.valueOf(value)) + ")")));
                }
                ret.put("code", 0);
            } catch (Exception e) {
                return "{\"code\":-1,\"data\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
            return ret.toString();
        }
    }
}
