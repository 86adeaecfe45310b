/*
 * Hosts a WebView inside a pull-to-refresh layout and bridges it to Flutter. Page JavaScript calls
 * the annotated methods, which forward named events through invokeMethod to a per-view
 * MethodChannel. Flutter calls back through onMethodCall to load a URL, refresh, or return an
 * install check result into the page. setChannel must run before any event can reach Flutter,
 * since invokeMethod drops calls while mChannel is null. Every refresh path reuses the URL kept in
 * mUrl, and onDestroy unhooks the channel and destroys the WebView.
 */
package com.gardaza.sprain.bravery.nativeview.xw.view;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.R;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class XWGameView extends FrameLayout implements MethodChannel.MethodCallHandler {
    private static final String TAG = "XWGameView";
    private SwipeRefreshLayout mRefreshLayout;
    private WebView mWebView;
    private MethodChannel mChannel;
    private Handler mHandler;
    /**
     * Last URL passed to reload, even an empty one; it is null until the first load, so a refresh
     * before then only shows the empty-URL toast.
     */
    private String mUrl;

    public XWGameView(Context context) {
        this(context, null);
    }

    public XWGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this FrameLayout; the two lookups below rely on it containing
        // swipe_refresh and web_view.
        View.inflate(context, R.layout.view_game_xw, this);
        mRefreshLayout = findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls reload with the stored URL rather than WebView.reload, so
                // it repeats the last requested load.
                reload(mUrl);
            }
        });
        mWebView = findViewById(R.id.web_view);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        // 允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //默认文本编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //注入JS
        mWebView.addJavascriptInterface(this, "android");

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //webView使用alert时以Toast显示
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                // Confirming the result lets the page script continue past alert(), and returning
                // true tells the WebView the dialog was handled so it shows none of its own.
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Keeps the spinner in step with loading: any progress below 100 turns it on once,
            // with the isRefreshing check avoiding repeated calls, and 100 turns it off; e.g. 30
            // then 100 shows and then hides it.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //进度改变时更新刷新状态
                if (newProgress == 100) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理链接跳转，拦截跳转
                invokeMethod("navigationUrl", url);
                // Returning true stops the WebView from navigating, so a link click only sends its
                // target URL to Flutter under navigationUrl.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports the finished page's title to Flutter under setTitle.
                invokeMethod("setTitle", view.getTitle());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        };

        mWebView.setWebViewClient(webViewClient);
    }

    public void reload(String url) {
        mUrl = url;
        // mUrl is set before this check, so an empty URL also replaces the stored one.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "URL为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }

    }

    public void setChannel(String jsChannelName, int viewId) {
        if (mWebView != null) {
            // Exposes this object to page scripts under the given name as well as android, so the
            // same bridge methods are reachable by either name.
            mWebView.addJavascriptInterface(this, jsChannelName);
        }
        if (App.getInstance().getFlutterEngine() != null) {
            // Each platform view gets its own channel named by its id, e.g. viewId 3 gives
            // com.lele.web.view.3, so several views talk to Flutter independently.
            mChannel = new MethodChannel(
                    App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                    "com.lele.web.view." + viewId
            );
            mChannel.setMethodCallHandler(this);
            GeneratedPluginRegistrant.registerWith(App.getInstance().getFlutterEngine());
            // Tells Flutter the channel is ready; without a Flutter engine none of this runs and
            // mChannel stays null.
            invokeMethod("onCreaded", "");
        }
    }

    @JavascriptInterface
    public void CheckInstall(String value) {
        //webView交互,校验是否安装该APP
        invokeMethod("CheckInstall", value);
    }

    @JavascriptInterface
    public void OpenAPP(String value) {
        //webView交互,打开APP
        invokeMethod("OpenAPP", value);
    }

    @JavascriptInterface
    public void InstallAPP(String value) {
        //webView交互，安装APP
        invokeMethod("InstallAPP", value);
    }

    @JavascriptInterface
    public void Browser(String value) {
        //webView交互，拉取系统浏览器
        invokeMethod("Browser", value);
    }

    @JavascriptInterface
    public void setJsContent(String eventName, String data) {
        Log.d(TAG, "setJsContent-->eventName:" + eventName + ",data:" + data);
        // Only refresh is handled natively; any other event name is forwarded to Flutter as the
        // method name with data as its argument.
        if (eventName.equals("refresh")) {
            //JS桥在后台线程回调，WebView须在主线程加载
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    reload(mUrl);
                }
            });
        } else {
            invokeMethod(eventName, data);
        }
    }

    private void invokeMethod(final String method, final String params) {
        //通过视图的Handler调用Flutter方法
        Log.d(TAG, "JavascriptInvokeMethod-->method:" + method + ",params:" + params);
        // Calls are dropped silently while no channel exists; otherwise they are posted to
        // getViewHandler's thread rather than sent from the JavaScript bridge thread.
        if (mChannel != null) {
            getViewHandler().post(new Runnable() {
                @Override
                public void run() {
                    mChannel.invokeMethod(method, params);
                }
            });
        }
    }

    /**
     * Caches a Handler on first use: the attached view's Handler, which runs on the UI thread, or,
     * when the view is not attached, one built on the calling thread's Looper.
     */
    private Handler getViewHandler() {
        if (mHandler == null) {
            if (getHandler() != null) {
                mHandler = getHandler();
            } else {
                mHandler = new Handler(Looper.myLooper());
            }
        }
        return mHandler;
    }

    @Override
    public void onMethodCall(final MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments);
        if ("load".equals(call.method)) {
            // A load without a non-empty url argument is ignored and keeps the current page.
            if (!TextUtils.isEmpty(call.argument("url"))) {
                reload(call.argument("url"));
            }
        } else if ("CheckInstall_Return".equals(call.method)) {
            //Flutter回传安装校验结果
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The isInstall argument is unboxed and passed to the page's global
                        // CheckInstall_Return as 1 or 0, e.g. true loads
                        // javascript:CheckInstall_Return(1).
                        boolean isInstall = (Boolean) call.argument("isInstall");
                        mWebView.loadUrl("javascript:CheckInstall_Return(" + (isInstall ? "1" : "0") + ")");
                    }
                });
            }
        } else if ("onRefresh".equals(call.method)) {
            reload(mUrl);
        }
        // Every call, including unknown method names, is answered with a null success, so Flutter
        // never receives notImplemented.
        if (result != null) {
            result.success(null);
        }
    }

    //销毁WebView并解除通道
    public void onDestroy() {
        if (mChannel != null) {
            // Clearing the handler stops Flutter calls from reaching this view after disposal.
            mChannel.setMethodCallHandler(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
