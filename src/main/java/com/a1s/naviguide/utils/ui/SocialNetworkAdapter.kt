/*
 * Shows only the social-network entries of a contact list as icon-and-label rows for an
 * AdapterView. The list is filtered once at construction, and getView maps each entry's type
 * string to a fixed drawable and string resource.
 */
package com.a1s.naviguide.utils.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.misc.ContactInfo

class SocialNetworkAdapter(private val context: Context, data: List<ContactInfo>) : BaseAdapter() {
    /**
     * convertView is ignored, so every call inflates a fresh row; passing parent with attach set
     * to false only supplies its layout params.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_social_network, parent, false)

        val imageView = itemView.findViewById<ImageView>(R.id.image)
        val textView = itemView.findViewById<TextView>(R.id.text)

        // Matching is exact and case-sensitive, so a type of "facebook" lands in the else branch,
        // which resets both views.
        when(items[position].type) {
            "FACEBOOK" -> {
                imageView.setImageResource(R.drawable.ic_social_facebook_color)
                textView.setText(R.string.facebook)
            }

            "INSTAGRAM" -> {
                imageView.setImageResource(R.drawable.ic_social_instagram_color)
                textView.setText(R.string.instagram)
            }

            "TWITTER" -> {
                imageView.setImageResource(R.drawable.ic_social_twitter_color)
                textView.setText(R.string.twitter)
            }

            "VK" -> {
                imageView.setImageResource(R.drawable.ic_social_vk_color)
                textView.setText(R.string.vk)
            }

            "YOUTUBE" -> {
                imageView.setImageResource(R.drawable.ic_social_youtube_color)
                textView.setText(R.string.youtube)
            }

            "VIMEO" -> {
                imageView.setImageResource(R.drawable.ic_social_vimeo_color)
                textView.setText(R.string.vimeo)
            }

            "OK" -> {
                imageView.setImageResource(R.drawable.ic_social_ok_color)
                textView.setText(R.string.ok)
            }

            else -> {
                imageView.setImageResource(0)
                textView.text = ""
            }
        }

        return itemView
    }

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int) = 0L

    override fun getCount() = items.size

    /**
     * Declared last but filled in with the constructor, before any getView call; getCount, getItem
     * and getView all index this filtered list rather than data, so positions follow the filtered
     * order.
     */
    private var items = data.filter { it.isSocialNetwork() }
}
