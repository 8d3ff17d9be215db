/*
 * Hosts the drawer navigation: a menu pick, a launch extra or saved state chooses a screen, and
 * navigateTo swaps the matching fragment into content_frame. selectedItem survives recreation
 * through onSaveInstanceState and readNavItem, while createIntent lets other screens reuse the
 * running instance, which then gets the item in onNewIntent. The drawer header mirrors the profile
 * LiveData and opens the profile screen on tap. Back presses first close the drawer and then let
 * the shown fragment consume them, and activity results go to the fragment last registered through
 * onFragmentResult.
 */
package com.belridex.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.feature.FragmentFeature
import com.a1s.naviguide.feature.auth.FragmentResultListener
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.navigation.LocationActivity
import com.a1s.naviguide.main.screen.mall.map.MallMapFragment
import com.dortavia.main.screen.network.list.CategoryListFragment
import com.dortavia.main.screen.offer.OfferFragment
import com.dortavia.utils.Condition
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.ToolbarCallback
import com.dortavia.utils.requestInsetsOnCommit
import com.dortavia.utils.setFullscreen
import com.google.android.material.navigation.NavigationView
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : LocationActivity(), FragmentResultListener, ToolbarCallback,
        NavigationView.OnNavigationItemSelectedListener {
    private lateinit var profileFeature: FragmentFeature
    // Holds the last fragment passed to showFragment; it is null after recreation until a new
    // screen is shown.
    private var currentFragment: Fragment? = null
    // Receives forwarded activity results; it is set by onFragmentResult and never cleared here.
    private var attachedFragment: Fragment? = null
    // Menu id of the chosen screen, saved in onSaveInstanceState; it is -1 only until onCreate
    // sets it.
    private var selectedItem = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        drawer_layout.setFullscreen()

        // Supplies the coupons and profile fragments and the profile LiveData; App.onCreate sets
        // the holder that is read here.
        profileFeature = AppDependenciesHolder.dependencies.fragmentFeature

        nav_view.setNavigationItemSelectedListener(this)

        // Precedence is saved state, then intent extra, then malls. For example, after a rotation
        // the saved item wins over the launch extra, and both absent gives malls.
        val intentNavItem = readNavItem(savedInstanceState, readNavItem(intent?.extras, R.id.nav_malls))
        selectedItem = intentNavItem
        navigateTo(intentNavItem)

        nav_view.getHeaderView(0).setOnClickListener {
            navigateTo(R.id.nav_profile)
            drawer_layout.closeDrawer(Gravity.START)
        }

        build_info.text = getString(R.string.app_name) + " v1.13 build 724"

        observeUser()
    }

    private fun observeUser() {
        // Observation starts from this layout listener once the drawer has a nonzero size, and a
        // new observer is registered on each such layout pass.
        nav_view.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            if (right - left > 0 && bottom - top > 0) {
                profileFeature.profileData.observe(this@MainActivity, object: Observer<Profile?> {
                    override fun onChanged(profile: Profile?) {
                        // A null profile leaves the header as it is; a profile without a social id
                        // shows the sign-in prompt and the launcher icon.
                        profile?.let {
                            if (it.hasSocialId()) {
                                nav_view.findViewById<TextView>(R.id.nav_header_title).text = it.name
                                nav_view.findViewById<TextView>(R.id.nav_header_subtitle).text =
                                        getString(R.string.signed_in_via, it.socialType)
                                val iv = nav_view.findViewById<ImageView>(R.id.nav_header_image)
                                ImageLoader.loadUrlOrDrawable(iv, it.avatar,
                                        ContextCompat.getDrawable(this@MainActivity, R.mipmap.ic_launcher_round))
                            } else {
                                nav_view.findViewById<TextView>(R.id.nav_header_title).text =
                                        getString(R.string.not_authorized)
                                nav_view.findViewById<TextView>(R.id.nav_header_subtitle).text =
                                        getString(R.string.tap_to_sign_in)
                                val iv = nav_view.findViewById<ImageView>(R.id.nav_header_image)
                                ImageLoader.loadUrlOrDrawable(iv, null,
                                        ContextCompat.getDrawable(this@MainActivity, R.mipmap.ic_launcher_round))
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onToolbarCreated(toolbar: Toolbar) {
        // Links the toolbar's navigation button to the drawer, and syncState sets the button's
        // icon from the current drawer state.
        ActionBarDrawerToggle(this, drawer_layout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close).apply {
            drawer_layout.addDrawerListener(this)
            syncState()
        }
    }

    override fun onToolbarReady() =
        drawer_layout.openDrawer(Gravity.START)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // -1 marks an intent without the extra, and such an intent leaves the current screen as it
        // is.
        readNavItem(intent.extras, -1).takeIf { it != -1 }?.let {
            Log.d("MAIN", "setChecked $it, offers: 2131296569")
            navigateTo(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(NAV_ITEM, selectedItem)
    }

    override fun onBackPressed() {
        // A screen restored after a rotation is not in currentFragment, so the shown one is asked.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)
        } else if (((currentFragment ?: supportFragmentManager.findFragmentById(R.id.content_frame)) as? Condition)
                        ?.check() != true) {
            // Reached when the shown fragment is not a Condition or its check() does not return
            // true; a true result consumes the press.
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        selectedItem = item.itemId
        navigateTo(selectedItem)

        drawer_layout.closeDrawer(Gravity.START)
        return true
    }

    private fun navigateTo(id: Int) {
        // Ids missing from the drawer menu are ignored; a menu id with no branch below is only
        // checked.
        if (nav_view.menu.findItem(id) != null) {
            nav_view.setCheckedItem(id)
            when(id) {
                R.id.nav_coupons -> { showFragment(profileFeature.couponsFragment) }
                R.id.nav_offers -> { showFragment(OfferFragment.newInstance()) }
                R.id.nav_malls -> { showFragment(MallMapFragment.newInstance()) }
                R.id.nav_shops -> { showFragment(CategoryListFragment.newInstance()) }
                R.id.nav_profile -> { showFragment(profileFeature.profileFragment) }
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Tags are class names, so at most one fragment per class is shown; picking the current
        // screen again keeps it and drops the new instance built by the caller.
        if (isNotShown(fragment)) {
            currentFragment = fragment
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment, getTagFor(fragment))
                    .requestInsetsOnCommit(content_frame).commit()
        }
    }

    private fun isNotShown(fragment: Fragment) =
            supportFragmentManager.findFragmentByTag(getTagFor(fragment)) == null

    // canonicalName is null for anonymous and local classes, so such a fragment makes the !!
    // throw.
    private fun getTagFor(fragment: Fragment): String = fragment.javaClass.canonicalName!!

    override fun onFragmentResult(requestCode: Int, fragment: Fragment) {
        attachedFragment = fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the last fragment registered through onFragmentResult gets the result.
        attachedFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object{
        /**
         * Maps each screen that other code can open to its drawer menu id, for use in
         * createIntent.
         */
        enum class NavItem(val itemId: Int) {
            OFFERS(R.id.nav_offers),
            MALLS(R.id.nav_malls),
            NETWORKS(R.id.nav_shops),
            PROFILE(R.id.nav_profile),
            COUPONS(R.id.nav_coupons)
        }

        fun createIntent(context: Context, navItem: NavItem) =
                Intent(context, MainActivity::class.java).apply {
                    putExtra(NAV_ITEM, navItem.itemId)
                    // With CLEAR_TOP and SINGLE_TOP, an existing instance is brought forward and
                    // gets the extra in onNewIntent instead of a new activity being created.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

        /**
         * Falls back when the bundle is null or has no value; because -1 also serves as the
         * missing marker, a stored -1 yields defaultItem as well.
         */
        private fun readNavItem(bundle: Bundle?, defaultItem: Int) = bundle?.getInt(NAV_ITEM, -1)
                .takeIf { it != -1 } ?: defaultItem

        /**
         * One key serves both the intent extra and the saved instance state.
         */
        private const val NAV_ITEM = "NAV_ITEM"
    }
}
