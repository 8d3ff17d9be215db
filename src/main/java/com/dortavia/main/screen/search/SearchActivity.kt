/*
 * Hosts a search screen where typed text goes to SearchViewModel, whose LiveData values drive the
 * results list, the first text view and the clear button's visibility. Each new result list
 * replaces both the RecyclerView adapter and its sticky header decoration. Tapping a row opens the
 * detail screen that matches the result's type. The keyboard is requested shortly after creation
 * and hidden whenever the list is touched.
 */
package com.dortavia.main.screen.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity
import com.a1s.naviguide.main.screen.network.detail.NetworkDetailActivity
import com.dortavia.main.screen.offer.OfferDetailActivity
import com.dortavia.utils.bindActivity
import com.dortavia.utils.bindText
import com.dortavia.utils.setFullscreen
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : AppCompatActivity() {

    // The launch Intent carries no extras.
    companion object SearchIntentFactory {
        fun createIntent(context: Context) =
                Intent(context, SearchActivity::class.java)
    }

    private lateinit var viewModel: SearchViewModel
    // Holds the decoration currently on rv so showResults can remove it before adding the next
    // one; otherwise decorations from earlier adapters would pile up.
    private var decoration: StickyRecyclerHeadersDecoration? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders returns the same view model for this activity across configuration
        // changes, so search state outlives rotation.
        viewModel = ViewModelProviders.of(this, SearchViewModelFactory()).get(SearchViewModel::class.java)
        setContentView(R.layout.activity_search)
        window.decorView.setFullscreen()

        rv.layoutManager = LinearLayoutManager(this)
        // The position indexes searchResults.value, the same list showResults gave the current
        // adapter; the non-null assertion relies on results having been emitted before any row can
        // be clicked.
        rv.setOnItemClickListener { _, position -> openResult(viewModel.searchResults.value!![position]) }
        // Any touch on the list hides the soft keyboard.
        rv.setOnTouchListener(createKeyboardHider())
        editQuery.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit sends the whole current text, not just the changed part.
                viewModel.onQueryChanged(text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        // Setting an empty builder fires onTextChanged, so the view model also receives the
        // cleared empty query.
        action_clear.setOnClickListener { editQuery.text = SpannableStringBuilder() }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Show the keyboard for the query field after a short delay
        Handler().postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT marks the request as implicit rather than forced.
            imm.showSoftInput(editQuery, InputMethodManager.SHOW_IMPLICIT)
        }, 300)

        bindActivity(this, viewModel, status, rv, firstText)

        // Null values are ignored, so the views keep their last state.
        viewModel.clearButtonVisible.observe(this, Observer<Boolean> {
            if (it != null) action_clear.setVisible(it)
        })
        viewModel.hintText.observe(this, Observer<String> {
            if (it != null) firstText.bindText(it)
        })

        viewModel.searchResults.observe(this, Observer<List<SearchResultItem>> {
            if (it != null) showResults(it)
        })

    }

    // A fresh adapter is built for each result list. The old decoration is removed first because
    // it was built from the old adapter.
    fun showResults(result: List<SearchResultItem>) {
        decoration?.also { rv.removeItemDecoration(it) }
        val adapter = SearchResultAdapter(this, result)
        val newDecoration = StickyRecyclerHeadersDecoration(adapter)
        rv.adapter = adapter
        rv.addItemDecoration(newDecoration)
        decoration = newDecoration

    }

    // Any result type other than OFFER, NETWORK or MALL falls into the else branch and does
    // nothing.
    private fun openResult(item: SearchResultItem) = when (item.type) {
        SearchResultItem.ResultType.OFFER -> startActivity(OfferDetailActivity.createIntent(this, item.id))
        SearchResultItem.ResultType.NETWORK -> startActivity(NetworkDetailActivity.createIntent(this, item.id))
        SearchResultItem.ResultType.MALL -> startActivity(MallDetailActivity.createIntent(this, item.id))
        else -> { }
    }

    // The toolbar's up arrow behaves like the back button.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun createKeyboardHider() =
            HideKeyboardOnTouch(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)

    private class HideKeyboardOnTouch(val imm: InputMethodManager) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // item clicks.
            return false
        }
    }
}
