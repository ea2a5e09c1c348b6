/* Stand-in for the AgentWeb library's web view holder. */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
