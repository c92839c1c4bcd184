/*
 * Opens a web login page inside a WebView by POSTing the stored admin email and password when the
 * screen is created. Every later navigation stays inside the same view. The WebViewClient records
 * whether a load is in progress and marks a navigation requested during one as a redirect. The top
 * bar's left button closes the screen and the right button reloads the current page.
 */
package com.pelsato.unis_b_ble.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.apache.http.util.EncodingUtils;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.virditechblemanager.Trace;

public class WebviewActivity extends TopBarActivity {
    private static final String TAG = "WebviewActivity";

    TextView mTextView;

    private WebView mWebView;

    private final Handler handler = new Handler();

    String mURL = "https://test.service.example/web/enduser/login.do";

    /**
     * onPageStarted and every intercepted navigation clear loadingFinished. redirect is set when a
     * navigation is intercepted while loadingFinished is false.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    boolean needLogin = true;
    boolean needMyhome = false;

    @Override
    protected void onResume() {
        super.onResume();

   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initTopbar(R.drawable.btn_sign_back, R.drawable.btn_log_reflash);

        mWebView = (WebView) findViewById(R.id.WebView1);

        // With no cache, every load, including a reload from the top bar, is fetched from the
        // network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // File and content URLs may be opened. The next two settings stop scripts on a file page
        // from reading other files or any other origin.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a new load while the previous one is still running counts as a redirect
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;

                // Loading the URL here and returning true keeps the navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);

                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }


        });

        // Uri.encode leaves "@" as it is but percent-encodes form characters such as & and =. A
        // password "a&b=c" is therefore sent as "a%26b%3Dc" and cannot split the body into extra
        // fields.
        String postData = "j_username="+Uri.encode(SharedManager.getAdminEmail(), "@")
                +"&j_password="+Uri.encode(SharedManager.getLoginData().getPassword(), "@");

        mWebView.postUrl(mURL, EncodingUtils.getBytes(postData, "UTF-8"));
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen instead of stepping back through the WebView's page history.
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        onBackPressed();
    }
    @Override
    protected void onTopBarRightClick(View v) {

        mWebView.reload();
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.purchase);
    }


}
