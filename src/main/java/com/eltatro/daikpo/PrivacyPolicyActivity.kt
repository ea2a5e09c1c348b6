/*
 * Shows a one-time consent screen before MainActivity, keyed on the boolean isRead in sp. If the
 * flag is already true, the screen forwards straight to MainActivity and closes itself. Otherwise
 * confirm stores true and forwards, and cancel stores false and just closes.
 */
package com.eltatro.daikpo

import android.content.Intent
import android.os.Bundle
import android.widget.Button

class PrivacyPolicyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy_layout)
        val btn_confirm = findViewById<Button>(R.id.btn_confirm)
        val btn_cancel = findViewById<Button>(R.id.btn_cancel)

        val isRead = sp.getBoolean("isRead", false)

        if (isRead) {
            val intent = Intent(this@PrivacyPolicyActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // A focused button is scaled to 110 percent and goes back to normal size when it loses
            // focus, so focus-based navigation shows which button is selected.
            btn_confirm.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    btn_confirm.scaleX = 1.1f
                    btn_confirm.scaleY = 1.1f
                } else {
                    btn_confirm.scaleX = 1.0f
                    btn_confirm.scaleY = 1.0f
                }
            }
            btn_cancel.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    btn_cancel.scaleX = 1.1f
                    btn_cancel.scaleY = 1.1f
                } else {
                    btn_cancel.scaleX = 1.0f
                    btn_cancel.scaleY = 1.0f
                }
            }

            btn_confirm.setOnClickListener {
                // The flag is written before MainActivity starts, so later launches skip this
                // screen.
                sp.edit().putBoolean("isRead", true).commit()
                val intent = Intent(this@PrivacyPolicyActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }

            btn_cancel.setOnClickListener {
                sp.edit().putBoolean("isRead", false).commit()
                finish()
            }
        }
    }
}
