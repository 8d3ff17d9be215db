/*
 * Shows categories of networks as swipeable cards in a pager, either as the top-level list (no
 * mall id) or for one mall. newInstance stores the optional mall id in the arguments. onCreate
 * reads it back and gets a view model built for that id. onViewCreated sets up the pager and
 * toolbar, swaps in a new adapter for each non-null list the view model publishes, and then starts
 * loading. Tapping a card's image opens NetworkListActivity for that category.
 */
package com.dortavia.main.screen.network.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.common.getId
import com.a1s.naviguide.main.common.putId
import com.dortavia.main.screen.search.SearchActivity
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.ToolbarCallback
import com.dortavia.utils.bindFragment
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.setVisible
import com.a1s.naviguide.utils.ui.BasePagerAdapter
import kotlinx.android.synthetic.main.fragment_category_list.*

class CategoryListFragment : Fragment() {
    private var mallId: Long? = null
    private lateinit var viewModel: CategoryListViewModel

    companion object {
        /**
         * The id goes into the arguments bundle rather than a field, so it is restored with the
         * fragment. Passing no id gives the top-level list.
         */
        fun newInstance(mallId: Long? = null): CategoryListFragment {
            val fragment = CategoryListFragment()
            val args = Bundle()
            args.putId(mallId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle the id stays null, and the fragment acts as the top-level list.
        mallId = arguments?.getId()
        // Only the top-level list, with no mall, shows the search menu.
        setHasOptionsMenu(mallId == null)

        // Scoped to this fragment, so the view model outlives configuration changes, and the
        // factory runs only when none exists yet.
        viewModel = ViewModelProviders.of(
            this, CategoryListViewModelFactory(mallId)
        ).get(CategoryListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_category_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps up to three pages on each side of the current one alive instead of rebuilding
        // them.
        vp.offscreenPageLimit = 3
        // A negative margin pulls neighbouring cards in so their edges show beside the current
        // one.
        vp.pageMargin = DimensionUtils.dpToPx(-56f)
        // The app bar and toolbar belong only to the top-level list. A mall's screen shows
        // neither.
        appbar.setVisible(mallId == null)
        // The host must be an AppCompatActivity, or the first cast throws. The ToolbarCallback
        // cast is optional.
        if (mallId == null) {
            (activity as AppCompatActivity).setSupportActionBar(activity?.findViewById(R.id.toolbar))
            (activity as AppCompatActivity).setTitle(R.string.shops)
            (activity as? ToolbarCallback)?.onToolbarCreated(toolbar)
        }
        bindFragment(this, viewModel, status, vp)

        // Tied to the view lifecycle, so the observer goes away with the view. Each non-null list
        // builds a new adapter.
        viewModel.categories.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                vp.adapter = CategoryAdapter(context!!, it, mallId)
            }
        })

        viewModel.load()
    }

    // Called only while the options menu is enabled, which onCreate allows just for the top-level
    // list.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                startActivity(SearchActivity.createIntent(context!!))
            }
            // The toolbar's up button acts as back.
            android.R.id.home -> {
                activity!!.onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Keeps the mall id so each card's tap can pass it on to the network list.
    private class CategoryAdapter(context: Context,
                                  data: List<Network>,
                                  private val mallId: Long?) : BasePagerAdapter<Network>(context, data) {
        @SuppressLint("ClickableViewAccessibility")
        override fun createView(container: ViewGroup, position: Int): View {
            val item = getItem(position)

            val view =
                LayoutInflater.from(context).inflate(R.layout.category_card, container, false)
            val name: TextView = view.findViewById(R.id.name)
            val numShops: TextView = view.findViewById(R.id.num_shops)
            val image: ImageView = view.findViewById(R.id.image)

            ImageLoader.loadUrl(image, item.image)

            name.text = item.name
            numShops.text = formatShopCount(item.networkCount, context)

            // A tap on the image opens the card's network list. item.name!! throws if the category
            // has no name.
            image.setOnTouchListener(
                SingleTapListener(
                    context,
                    onClick = {
                        context.startActivity(
                            NetworkListActivity.newIntent(
                                container.context,
                                item.id,
                                item.name!!,
                                mallId
                            )
                        )
                    }
                )
            )

            return view
        }

        // Picks the plural form of the shop count string.
        private fun formatShopCount(count: Int, context: Context): String {
            // Counts 11 to 20, and any count whose last digit is 0 or 5..9, use shops3 (0, 12,
            // 25). Otherwise a last digit of 1 gives shops1 (1, 21), and 2..4 gives shops2 (3,
            // 34).
            return if (count in 11..20 || count % 10 !in (1..4)) {
                context.getString(R.string.shops3, count.toString())
            } else if (count % 10 == 1) {
                context.getString(R.string.shops1, count.toString())
            } else {
                context.getString(R.string.shops2, count.toString())
            }
        }
    }
}
