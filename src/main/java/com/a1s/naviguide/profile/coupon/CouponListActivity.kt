/*
 * Shows the coupon list layout in fullscreen mode; createIntent builds a plain intent with no
 * extras, so the screen gets no arguments from its caller.
 */
package com.a1s.naviguide.profile.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.a1s.naviguide.profile.R
import com.dortavia.utils.setFullscreen

class CouponListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)
        window.decorView.setFullscreen()
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, CouponListActivity::class.java)
        }
    }
}
