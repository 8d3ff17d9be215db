/*
 * Callback that is handed a request code together with a Fragment.
 */
package com.a1s.naviguide.feature.auth

import androidx.fragment.app.Fragment

interface FragmentResultListener {

    fun onFragmentResult(requestCode: Int, fragment: Fragment)

}
