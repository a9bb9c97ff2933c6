// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this project: a WebView that
// calls JavaScript handlers of its page. When a page finishes loading it gets a
// window.WebViewJavascriptBridge object (registerHandler(name, function(data, responseCallback)),
// init(handler)) and a "WebViewJavascriptBridgeReady" document event. callHandler calls made before
// the page is ready wait for it; the page's reply reaches the CallBackFunction on the main thread.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only page handlers can be called from Java in this stub, unlike JsBridge, whose BridgeWebView
 * also lets Java register handlers that the page's JavaScript can call.
 */
public class BridgeWebView extends WebView {
    /**
     * Here the page-side init ignores the function it is given, and a message naming an
     * unregistered handler is dropped. In JsBridge, init sets a default handler that receives such
     * messages.
     */
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={};"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "init:function(f){},"
            + "_handleMessageFromNative:function(m){var f=handlers[m.handlerName];if(!f)return;"
            + "f(m.data,function(r){AndroidJsBridge.respond(m.callbackId,typeof r==='string'?r:JSON.stringify(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    private long nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void respond(String callbackId, String data) {
                main.post(() -> {
                    CallBackFunction callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                });
            }
        }, "AndroidJsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ready = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl(BRIDGE_JS);
                ready = true;
                for (String message : pending) {
                    dispatch(message);
                }
                pending.clear();
            }
        });
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String id = "JAVA_CB_" + (++nextId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
            if (ready) {
                dispatch(message.toString());
            } else {
                pending.add(message.toString());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void dispatch(String message) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");");
    }
}
