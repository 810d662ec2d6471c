/*
 * Shows a web page in a WebView with JavaScript enabled, using the launching Intent's action
 * string as the bar title and its type string as the URL to load.
 */
package com.rallanor.ltpenguins;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rallanor.fanadvantage.R;

public class WebDspHtml extends LTActivityBase implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.webdsphtml);
        
        setBarTitle(this.getIntent().getAction());
                
        WebView webView = (WebView) findViewById(R.id.webviewforhtml_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(this.getIntent().getType());
    }

    @Override
    public void onClick(View v) {
    }
}
