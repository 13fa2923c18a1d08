// Stand-in for DSBridge's DWebView (not served on Maven Central): a small working replacement on
// android.webkit.WebView. Page scripts call registered Java objects by name through
// window._dsbridge.call("namespace.method", arg); callHandler runs window.<method>(args...) on the page.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Registers the public methods of object for the page; a null namespace means no prefix. */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's window.<method> with the arguments, on the UI thread. */
    public void callHandler(String method, Object[] args) {
        JSONArray array = new JSONArray(Arrays.asList(args == null ? new Object[0] : args));
        final String script = "window." + method + "&&window." + method + ".apply(null," + array + ")";
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private class Bridge {
        /** Runs "namespace.method" (or "method") with the page's argument; returns its result as text. */
        @JavascriptInterface
        public String call(String name, String arg) {
            int dot = name.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            if (target == null) {
                return null;
            }
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterTypes().length > 1) {
                    continue;
                }
                try {
                    Object result = method.getParameterTypes().length == 0
                            ? method.invoke(target) : method.invoke(target, arg);
                    return result == null ? null : result.toString();
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }
}
