/*
 * Drives MainActivity under Robolectric and checks its web page host. It covers the hidden system
 * bars, the container and WebView settings, in-view link handling, the page-load timeout, back-key
 * handling, lifecycle forwarding and the keyboard resize. JUnit builds a fresh instance for each
 * test, so the field initializers set up a new activity every time. They also reach the WebView
 * through the AgentWeb stub and its client through ShadowWebView.
 */
package com.eltatro.daikpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String URL = "https://app.portal.example/OPEN/";
    /**
     * setup runs create, start, resume and visible. By the time a test body runs, the first URL
     * has already been loaded and onResume forwarded.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final WebView webView = activity.getMAgentWeb().getWebCreator().getWebView();
    private final ShadowWebView shadowWebView = shadowOf(webView);
    /**
     * This is the client MainActivity installed. Tests call its callbacks directly instead of
     * loading real pages.
     */
    private final WebViewClient client = shadowWebView.getWebViewClient();

    @Test
    public void portalFillsContainerWithBarsHidden() {
        int visible = activity.getWindow().getDecorView().getWindowInsetsController().getRequestedVisibleTypes();
        // Zero means neither the status bars nor the navigation bars are requested visible.
        assertEquals(0, visible & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
        ViewGroup container = activity.findViewById(R.id.web_view);
        // The WebView sits in the first child of the web_view container, which in the stub is
        // AgentWeb's frame.
        assertEquals(container.getChildAt(0), webView.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getChildAt(0).getLayoutParams().height);
        assertEquals(URL, shadowWebView.getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && !settings.getBlockNetworkImage());
        assertTrue(settings.getUseWideViewPort() && settings.getLoadWithOverviewMode());
        assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());
        assertEquals(View.OVER_SCROLL_NEVER, webView.getOverScrollMode());
    }

    @Test
    public void linkLoadsInSameWebViewWithCacheCleared() {
        // WebResourceRequest is an interface, so a dynamic proxy builds one. Its handler answers
        // every method with the same Uri, so getUrl gives URL plus next. A call to a method with
        // another return type, such as isForMainFrame, would fail with ClassCastException.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(URL + "next"));
        // True means the client handled the navigation itself. The next checks show it loaded the
        // URL in the same WebView and cleared the cache first.
        assertTrue(client.shouldOverrideUrlLoading(webView, request));
        assertEquals(URL + "next", shadowWebView.getLastLoadedUrl());
        assertTrue(shadowWebView.wasClearCacheCalled());
    }

    /**
     * Records the what of every message the activity posts during one page load. A handler on the
     * main looper replaces the activity's own, and the timeout is set to 20. After two starts and
     * end, it sleeps 200 ms of real time, ten times that timeout. It then idles the main looper,
     * so anything posted in that window is handled and listed.
     */
    private List<Integer> loadPage(Runnable end) throws InterruptedException {
        List<Integer> messages = new ArrayList<>();
        activity.setMHandler(new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));
        activity.setTimeout(20);
        client.onPageStarted(webView, URL, null);
        // onPageStarted is called twice in a row, as for a load that starts again before
        // finishing.
        client.onPageStarted(webView, URL, null);
        end.run();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void onlyUnfinishedPageTimesOut() throws InterruptedException {
        // A page finished in time posts nothing. A page left unfinished posts a message whose what
        // is 1 and logs under tag testTimeout a line starting with timeout.
        assertTrue(loadPage(() -> client.onPageFinished(webView, URL)).isEmpty());
        assertEquals(Integer.valueOf(1), loadPage(() -> { }).get(0));
        assertTrue(ShadowLog.getLogsForTag("testTimeout").stream().anyMatch(log -> log.msg.startsWith("timeout")));
    }

    @Test
    public void onlyBackKeyIsSwallowed() {
        // Back is consumed on both down and up, yet the activity does not finish. Other keys fall
        // through to Activity's default, which returns false for A.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void lifecycleReachesWebView() throws InterruptedException {
        assertTrue(shadowWebView.wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowWebView.wasOnPauseCalled());
        // Stopping and destroying while a load is pending must leave no timeout message behind.
        assertTrue(loadPage(() -> controller.stop().destroy()).isEmpty());
        assertTrue(shadowWebView.wasDestroyCalled() && shadowWebView.wasClearCacheCalled());
    }

    @Test
    public void keyboardShrinksAndRestoresContent() {
        View content = activity.findViewById(R.id.web_view);
        // The test relies on the window's visible frame following the default display height.
        // Halving that height plays the keyboard covering half the screen.
        Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight();
        shadowOf(display).setHeight(height / 2);
        // Dispatching a global layout runs the keyboard helper's resize on web_view. With a
        // display of 800 px, the visible height is 400, so the view gets 400. Once 800 px are
        // visible again, the height is no longer smaller and MATCH_PARENT returns.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(height / 2, content.getLayoutParams().height);
        shadowOf(display).setHeight(height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
    }
}
