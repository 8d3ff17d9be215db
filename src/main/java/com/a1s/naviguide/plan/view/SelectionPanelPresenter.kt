/*
 * Drives a selection panel from a PlanViewModel. The constructor wires header clicks to expand and
 * collapse the panel, and offer clicks to the navigation starter. bind subscribes to the selected
 * section and panel-visibility LiveData, and each new section is rendered into the header and the
 * store sub-views, hiding parts that have no data. bind must run before onBackPressed, because
 * reading the lateinit viewModel earlier throws. Back presses first collapse an expanded panel,
 * then clear a non-empty selection.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.feature.navigation.NavigationStarter
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.model.RouteFilter
import com.a1s.naviguide.plan.model.SectionModel
import com.a1s.naviguide.plan.search.PlanViewModel
import com.a1s.naviguide.utils.ui.BaseListAdapter
import com.a1s.naviguide.utils.ui.ScheduleAdapter
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.setOnItemClickListener

class SelectionPanelPresenter(
        planRouter: NavigationStarter,
        private val panel: SelectionPanelView
) {
    private lateinit var viewModel: PlanViewModel

    init {
        panel.addAnimators(panel.header.createAnimators())
        panel.header.setOnClickListener { panel.toggleExpanded() }

        panel.store.offers.let { view ->
            view.recycler.setOnItemClickListener { _, position ->
                val adapter = view.adapter as OfferAdapter? ?: return@setOnItemClickListener
                val offer = adapter.getItem(position)
                planRouter.openOffer(view.context, offer.id)
            }
        }
    }

    /**
     * Both observers are tied to the given lifecycle owner, so they stop receiving updates once it
     * is destroyed.
     */
    fun bind(lifecycle: LifecycleOwner, viewModel: PlanViewModel) {
        this.viewModel = viewModel

        viewModel.selectedSection.observe(lifecycle, Observer {
            it?.let { renderState(it) }
        })
        viewModel.selectionShown.observe(lifecycle, Observer {
            // The panel is shown only while selectionShown is true.
            it?.let { panel.setPanelShown(it) }
        })
    }

    /**
     * Returns true when the press was consumed. For example, with an expanded panel and a
     * selection, the first press collapses the panel, the second clears the selection, and the
     * third returns false.
     */
    fun onBackPressed(): Boolean {
        return when {
            // run discards toggleExpanded's result, so this branch always yields true.
            panel.isExpanded() -> panel.toggleExpanded().run { true }
            viewModel.selection.value?.isEmpty() == false -> {
                // The selection is cleared by submitting an empty pending selection through the
                // view model rather than by changing the panel directly.
                viewModel.setPendingSelection(RouteFilter.PlanSelectionFactory.empty())
                return true
            }
            else -> false
        }
    }

    private fun renderState(section: SectionModel?) {
        section?.let { section ->
            with(panel.header) {
                text.text = section.headerModel.title
                // Clearing the drawable first keeps the previous section's image from showing
                // while the new URL loads.
                image.setImageDrawable(null)
                ImageLoader.loadUrl(image, section.headerModel.imageUrl)
            }
            // The expandable flag comes from the section itself, so some sections can be shown
            // without being expandable.
            panel.isExpandable = section.expanded
            renderDetails(section)
            panel.showIfNotHidden()
        }
    }

    private fun renderDetails(section: SectionModel) {
        val content = section.contentModel

        // rendering schedule
        with(panel.store.schedule) {
            // When there is no schedule, the adapter is removed and the store is shown as closed.
            content.schedule?.let {
                setAdapter(ScheduleAdapter(context, it))
                setOpen(it.isOpenNow())
            } ?: run {
                setAdapter(null)
                setOpen(false)
            }
        }

        // rendering contacts
        with(panel.store.contacts) {
            setContacts(content.contacts)
            setOrganization(section.headerModel.title)
            // The contacts view is hidden whenever setContacts leaves it with nothing to show.
            visibility = if (hasContacts()) View.VISIBLE else View.GONE
        }

        // rendering description
        with(panel.store.description) {
            text = content.description
            // Only a null description hides the view; an empty one stays visible.
            visibility = if (content.description == null) View.GONE else View.VISIBLE
        }

        // rendering offers
        with(panel.store.offers) {
            content.offers.let {
                // Only a null list hides the offers; an empty list keeps the view visible with no
                // rows.
                if (it == null) {
                    adapter = null
                    visibility = View.GONE
                } else {
                    adapter = OfferAdapter(context, it)
                    visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Fills each item_offer row with the offer's name and a bordered image; the click handler in
     * init looks up the offer by position through this adapter.
     */
    private class OfferAdapter(context: Context, data: List<MapOffer>)
        : BaseListAdapter<MapOffer, OfferAdapter.OfferViewHolder>(context, data, R.layout.item_offer) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OfferViewHolder(inflateItemView(parent, viewType))
        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
            val offer = getItem(position)
            ImageLoader.loadBorderedUrl(holder.image, offer.description)
            holder.text.text = offer.name
        }

        class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image = itemView.findViewById<ImageView>(R.id.image)
            val text = itemView.findViewById<TextView>(R.id.text)
        }
    }
}
