/*
 * Robolectric tests of the search screen. Before each test the activity is built fresh and its
 * query field, hint text and result list are cached. Tests then type into the field and check both
 * what the backend was asked and what the screen shows. Results are grouped into sections through
 * the adapter's header ids, and tapping a row opens the detail screen that matches the kind of
 * result.
 */
package com.dortavia.main.screen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a1s.naviguide.main.R;
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity;
import com.a1s.naviguide.main.screen.network.detail.NetworkDetailActivity;
import com.belridex.backend.StandInBackend;
import com.dortavia.main.screen.BackendScreenTest;
import com.dortavia.main.screen.offer.OfferDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching offers, shops and malls. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BackendScreenTest {
    private SearchActivity activity;
    private EditText query;
    private TextView hint;
    private RecyclerView results;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.SearchIntentFactory.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        query = activity.findViewById(R.id.editQuery);
        hint = activity.findViewById(R.id.firstText);
        results = activity.findViewById(R.id.rv);
    }

    @Test
    public void queryShowsMatchingOffersShopsAndMallsInSectionsAndOpensThem() throws Exception {
        query.setText("pl");
        // Setting the text alone starts the search, with no submit; the await covers the round
        // trip to the backend.
        await("results", () -> count(results) == 3);
        assertEquals("pl", server.backend().lastRequest("search").query("query"));
        SearchResultAdapter adapter = (SearchResultAdapter) results.getAdapter();
        String[] texts = {"Kids play zone opening", "Play Planet", "Central Plaza"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], text(row(results, i), R.id.text));
            assertEquals(i, adapter.getHeaderId(i)); // offers, shops, malls: one section each
        }

        // Rows are tapped in order, and each screen that starts carries the id of that row's
        // offer, shop network or mall.
        tap(results, 0);
        startedWithId(activity, OfferDetailActivity.class, 208);
        tap(results, 1);
        startedWithId(activity, NetworkDetailActivity.class, 108);
        tap(results, 2);
        startedWithId(activity, MallDetailActivity.class, 1);
    }

    @Test
    public void emptyAndOneLetterQueriesGiveHintsAndAMissSaysNothingFound() throws Exception {
        assertEquals("Search for offers, shops and malls", hint.getText().toString());
        // The last search request is kept as an object, so the assertSame further down proves that
        // neither the one-letter query nor the empty query reached the backend.
        StandInBackend.Seen before = server.backend().lastRequest("search");
        query.setText("p");
        await("short hint", () -> "Type at least two letters".equals(hint.getText().toString()));
        query.setText("");
        await("first hint", () -> "Search for offers, shops and malls".equals(hint.getText().toString()));
        assertSame(before, server.backend().lastRequest("search"));

        // Three letters pass the length rule but match nothing, so the miss message has to show
        // over an empty list.
        query.setText("zzz");
        await("no results", () -> "Nothing found".equals(hint.getText().toString()));
        assertEquals(0, count(results));
    }
}
