/*
 * Hosts a single coupon's detail screen. The coupon id and saved flag come from the launch intent
 * built by createIntent, and they are passed to a CouponDetailFragment that is added once under a
 * fixed tag. A fragment that reports itself through onFragmentResult receives the activity results
 * that arrive afterwards. finishWithResult closes the screen with RESULT_FIRST_USER and the coupon
 * id, and callers test that code with isOkResult.
 */
package com.a1s.naviguide.profile.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.a1s.naviguide.feature.auth.FragmentResultListener
import com.a1s.naviguide.profile.R
import com.dortavia.utils.requestInsetsOnCommit
import com.dortavia.utils.setFullscreen
import kotlinx.android.synthetic.main.activity_coupon_detail.*

class CouponDetailActivity : AppCompatActivity(), FragmentResultListener {

    // Holds the fragment that last called onFragmentResult; it stays null until a fragment does
    // so.
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to -1, which takeIf turns into null so that !! throws; -1 can
        // therefore never be passed as a real coupon id.
        val couponId = intent.getLongExtra(ARG_COUPON_ID, -1L).takeIf { it != -1L }!!
        val saved = intent.getBooleanExtra(ARG_SAVED, false)
        setContentView(R.layout.activity_coupon_detail)
        window.decorView.setFullscreen()
        // After recreation the fragment manager restores the tagged fragment, so this check keeps
        // a second copy from being stacked in content_frame.
        if (supportFragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG) == null) {
            val fragment = CouponDetailFragment.newInstance(couponId, saved)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment, MAIN_FRAGMENT_TAG)
            fragmentTransaction.requestInsetsOnCommit(content_frame).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun finishWithResult(couponId: Long) {
        // The id is stored under the plain key "ID", not under one of the companion's keys, so
        // readers of the result must use that literal.
        setResult(Activity.RESULT_FIRST_USER, Intent().putExtra("ID", couponId))
        finish()
    }

    override fun onFragmentResult(requestCode: Int, fragment: Fragment) {
        currentFragment = fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the most recently reported fragment gets the result; before any report the result
        // goes nowhere beyond the superclass.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        private const val ARG_SAVED = "com.a1s.naviguide.SAVED"
        private const val ARG_COUPON_ID = "com.a1s.naviguide.ID"
        private const val MAIN_FRAGMENT_TAG = "MAIN_FRAGMENT"

        fun createIntent(context: Context, couponId: Long, saved: Boolean): Intent {
            return Intent(context, CouponDetailActivity::class.java)
                    .putExtra(ARG_COUPON_ID, couponId)
                    .putExtra(ARG_SAVED, saved)
        }

        // Result code set by finishWithResult.
        fun isOkResult(resultCode: Int) = resultCode == Activity.RESULT_FIRST_USER
    }
}
