/* Stand-in for the AgentWeb library's settings holder. */
package com.just.agentweb;

import android.webkit.WebSettings;

public interface AgentWebSettings {
    WebSettings getWebSettings();
}
