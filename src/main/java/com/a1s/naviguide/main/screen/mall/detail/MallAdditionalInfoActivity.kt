/*
 * Shows a title and body text in a screen whose toolbar close icon leaves it. Callers launch it
 * with the intent from createIntent, which stores both strings under private keys that onCreate
 * reads back, so the keys only need to match inside this class.
 */
package com.a1s.naviguide.main.screen.mall.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.a1s.naviguide.entity.misc.AdditionalInfo
import com.a1s.naviguide.main.R
import com.dortavia.utils.setFullscreen

class MallAdditionalInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_info)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        findViewById<Toolbar>(R.id.toolbar).setFullscreen()
        // If the intent lacks these extras, getStringExtra returns null, leaving the title and
        // text empty rather than failing.
        title = intent.getStringExtra(DATA_TITLE)
        findViewById<TextView>(R.id.add_info_text).apply {
            text = intent.getStringExtra(DATA_DESC)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button, drawn with the close icon, behaves exactly like Back and consumes the
            // event.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * The title and body travel as plain string extras, not as the AdditionalInfo object
         * itself.
         */
        fun createIntent(context: Context, additionalInfo: AdditionalInfo): Intent {
            return Intent(context, MallAdditionalInfoActivity::class.java)
                    .putExtra(DATA_TITLE, additionalInfo.title)
                    .putExtra(DATA_DESC, additionalInfo.body)
        }

        private const val DATA_TITLE = "com.a1s.naviguide.TITLE"
        private const val DATA_DESC = "com.a1s.naviguide.DESC"
    }
}
