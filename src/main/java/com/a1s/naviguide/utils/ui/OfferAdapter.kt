/*
 * Binds SpecialOffer items to offer_card rows showing an image, the info text and the issuer name,
 * and reports taps through onItemClick. The click listener is attached once per holder when it is
 * created. At tap time it looks up the item at the holder's current position, not the item bound
 * earlier, so a rebound or moved row never reports a stale offer.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.SpecialOffer
import com.dortavia.utils.ImageLoader

class OfferAdapter(
    context: Context,
    data: List<SpecialOffer>
) : BaseListAdapter<SpecialOffer, OfferAdapter.OfferViewHolder>(context, data, R.layout.offer_card) {

    /**
     * While null, taps are ignored.
     */
    var onItemClick: ((SpecialOffer) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val holder = OfferViewHolder(inflateItemView(parent, viewType))
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            // adapterPosition is -1 (NO_POSITION) while the holder is being removed or is not yet
            // laid out, so this range check drops those taps.
            if (position in 0..itemCount - 1) {
                val offer = getItem(position)
                onItemClick?.invoke(offer)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = getItem(position)
        ImageLoader.loadBorderedUrl(holder.image, offer.imageShort)
        holder.title.text = offer.info
        holder.issuer.text = offer.getName()
    }

    class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: ImageView = itemView.findViewById(R.id.image)
        val title: TextView = itemView.findViewById(R.id.title)
        val issuer: TextView = itemView.findViewById(R.id.issuer)
    }
}
