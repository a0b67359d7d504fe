/*
 * Loads a page from the web service into a WebView with JavaScript turned on, and shows a loading
 * dialog until the first page finishes. onCreate reads the title and page fields, so the values
 * they hold when the activity is created decide the dialog title and the URL. That URL is
 * Utils.WEBSERVICEURL followed by page. Links the user follows stay inside the same WebView.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanridor.marathavivaha.constants.Utils;

public class AboutUs extends AppCompatActivity {

    private WebView webview;
    private ProgressDialog progressBar;
    // Terms shows its own page the same way
    protected String title = "About Us", page = "about.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        webview = (WebView) findViewById(R.id.termsweb);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The dialog opens before loading starts and onPageFinished closes it; the isShowing check
        // stops a later finished page, such as a followed link, from dismissing it a second time.
        progressBar = ProgressDialog.show(this, title, "Loading...");
        webview.setWebViewClient(new WebViewClient() {
            // Loads each followed link in this WebView and returns true, which tells the WebView
            // the load is handled here rather than by another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                if ((progressBar.isShowing())) {
                    progressBar.dismiss();
                }
            }

            // Only shows a short toast with the error text; nothing here closes the loading
            // dialog.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(AboutUs.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

        });
        webview.loadUrl(Utils.WEBSERVICEURL + page);
    }

    /**
     * The Up arrow acts like Back; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
