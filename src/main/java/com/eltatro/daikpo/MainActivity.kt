/*
 * Shows a fixed web address full-screen in an AgentWeb-managed WebView with the system bars
 * hidden, and watches each page load for a timeout. onCreate builds the view, tunes its settings
 * and installs a WebViewClient: onPageStarted starts a Timer, and onPageFinished cancels it. The
 * timer field is shared by these callbacks, the timer task and onDestroy. If a load is still below
 * 100 percent progress when the timeout passes, a message with what 1 goes to mHandler. The back
 * key is consumed, and activity lifecycle events are passed on to AgentWeb.
 */
package com.eltatro.daikpo

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import java.util.Timer
import java.util.TimerTask

class MainActivity :AppCompatActivity() {
    var mAgentWeb: AgentWeb?=null


    /**
     * Holds at most one live countdown: each new page start replaces it, and it is cancelled on
     * finish, on timeout or on destroy.
     */
    private var timer: Timer? = null
    /**
     * 1000 * 5 = 5000 milliseconds before the first timeout check.
     */
    var timeout: Long = 1000 * 5

    var mHandler= Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        val mContainer = findViewById<LinearLayout>(R.id.web_view)
        WebviewKeyboardUtils.assistActivity(this)
        val mUrl = "https://app.portal.example/OPEN/"
        LogUtils.d("print--mUrl--" + mUrl)
        // Every later use of mAgentWeb relies on this assignment through !!, including the
        // lifecycle overrides.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                mContainer,
                -1,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(mUrl)

        val webView: WebView = mAgentWeb!!.webCreator.webView


        //設置不回彈(阻止回彈)
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        //允許js
        webView.settings.javaScriptEnabled = true

        //允許網路圖片(加速)
        webView.settings.blockNetworkImage = false

        //允許 DOM Storage
        webView.settings.domStorageEnabled = true


        mAgentWeb!!.agentWebSettings.webSettings.useWideViewPort = true
        mAgentWeb!!.agentWebSettings.webSettings.loadWithOverviewMode = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        webView.webViewClient = object : WebViewClient() {
            // Each navigation clears the cache and reloads the target in this same view. Returning
            // true stops the WebView from also loading it itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request?.url.toString()
                    view?.clearCache(true) //清除快取
                    view?.loadUrl(url)
                } else {
                    val url = request.toString()
                    view?.clearCache(true) //清除快取
                    view?.loadUrl(url)
                }

                return true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

            }


            //重點：當網頁開始載入，就開始計時
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogUtils.d("testTimeout", "onPageStarted...........")
                super.onPageStarted(view, url, favicon)
                // The previous countdown is cancelled first, so a redirect or new page never
                // leaves two timers racing.
                timer?.cancel()
                timer = Timer()
                //This code is for load data time over
                val timerTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        // Timer tasks run on the timer's own thread, so the WebView progress is
                        // read on the UI thread.
                        runOnUiThread {

                            //如果計時時間到，網頁還沒載入完成，送出 timeout 訊息 (timer will be run on UI Thread)
                            if (webView.progress < 100) {
                                //send error msg
                                LogUtils.d("testTimeout", "timeout...........")
                                val msg = Message()
                                msg.what = 1
                                mHandler.sendMessage(msg)

                                //取消計時器
                                timer?.cancel()
                                timer?.purge()
                            }
                        }
                    }
                }
                //give a while to load, if time is up and still can't load, will go timerTask's code
                //如果 5秒 後還沒反應就做 timertask
                timer?.schedule(timerTask, timeout, 1)
            }

            //頁面完成載入
            override fun onPageFinished(view: WebView, url: String) {

                super.onPageFinished(view, url)
                LogUtils.d("testTimeout", "onPageFinished+++++++++++++++++++++++++")
                LogUtils.d("testTimeout", "+++++++++++++++++++++++++" + webView.progress)

                //網頁載入結束，取消timer
                timer?.cancel()
                timer?.purge()

            }

        }


    }


    /**
     * Back presses are consumed in both onKeyDown and onKeyUp, so the back key never closes the
     * activity or navigates web history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyUp(keyCode, event)
        }

    }

    override fun onPause() {
        mAgentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is cancelled so no pending task reads the web view after teardown.
        timer?.cancel()
        mAgentWeb!!.webLifeCycle.onDestroy()
        mAgentWeb!!.clearWebCache()
    }

}
