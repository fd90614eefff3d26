/*
 * Robolectric tests for DetailActivity. It opens one tab for each Halaman of the chosen menu,
 * shows each tab's page in a WebView and keeps a copy in the "kbbi" preferences under the Halaman
 * key. Pages come from the local HTTP server that standIn() starts once per JVM.
 * TestSupport.idleUntil pumps the main looper until a tab's progress bar is gone. The helpers find
 * a tab's root view by its index in the fragment manager's list, so they rely on that list being
 * in tab order.
 */
package com.quavilia.www.kbbidaring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavilia.www.kbbidaring.Object.Halaman;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Must match, character for character, the text DetailActivity shows when a tab has neither a
     * fetched nor a stored page.
     */
    private static final String ERROR = "Maaf, telah terjadi kesalahan :( mungkin anda sedang offline.";

    private SharedPreferences stored;

    @BeforeClass
    public static void standIn() throws Exception {
        TestSupport.startStandIn();
    }

    @Before
    public void preferences() {
        // These are the preferences the activity writes. Robolectric resets them between tests, so
        // no test sees another test's pages.
        stored = RuntimeEnvironment.getApplication().getSharedPreferences("kbbi", Context.MODE_PRIVATE);
    }

    /** Opens DetailActivity with the intent that a menu card sends. */
    private DetailActivity open(String menu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("menu-selected", menu);
        // setup() takes the activity through create, start and resume, so the tabs and their
        // fragments exist when this returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** The root view of the tab at position, as the pager made it. */
    private View page(DetailActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    private ShadowWebView web(View page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    /**
     * A tab counts as loaded once its progress bar is GONE, whether the fetch succeeded or failed.
     */
    private boolean loaded(View page) {
        return page.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
    }

    @Test
    public void tabsFollowTheMenuAndUpGoesBack() throws Exception {
        DetailActivity activity = open("tanda");
        assertEquals("Pemakaian Tanda Baca", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tab count and each tab title are checked, in order, against Data's list for the
        // "tanda" menu.
        List<Halaman> halamans = new Data().getSubMenuTandaBaca();
        assertEquals(halamans.size(), tabs.getTabCount());
        for (int i = 0; i < halamans.size(); i++) {
            assertEquals(halamans.get(i).getJudul(), tabs.getTabAt(i).getText());
        }

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Waiting for both tabs after finishing lets their fetches complete before this test ends.
        TestSupport.idleUntil(() -> loaded(page(activity, 0)) && loaded(page(activity, 1)));
    }

    @Test
    public void pageNotStoredIsFetchedShownAndStored() throws Exception {
        DetailActivity activity = open("serapan");
        View page = page(activity, 0);
        TestSupport.idleUntil(() -> loaded(page));

        String shown = web(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<h1>Unsur Serapan</h1>"));
        // The shown page has been filtered, so neither of these fragments of the full page is left
        // in it.
        assertFalse(shown, shown.contains("Beranda") || shown.contains("bukan situs aslinya"));
        assertEquals(View.GONE, page.findViewById(R.id.text_view).getVisibility());
        // The stored copy equals the shown HTML exactly, and is stored under the Halaman key.
        assertEquals(shown, stored.getString("unsur-serapan", ""));
    }

    @Test
    public void storedPageShowsAtOnceThenTheFetchedCopy() throws Exception {
        String old = "<p><a href=\"#abjad\">Abjad</a> 100%</p>";
        stored.edit().putString("unsur-serapan", old).commit();
        // Holds the refresh back until the stored copy has been checked.
        List<Runnable> fetches = new ArrayList<>();
        // Robolectric gives each AsyncTask runnable to this executor. Adding the runnables to the
        // list leaves them unrun.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        DetailActivity activity = open("serapan");
        View page = page(activity, 0);
        // The stored HTML, including its % sign and # link, is shown unchanged as UTF-8 before any
        // fetch runs.
        assertEquals(old, web(page).getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", web(page).getLastLoadDataWithBaseURL().encoding);
        // Each held fetch runs on its own thread. Connection.get() blocks, and the main looper
        // that idleUntil pumps must keep running for Volley to deliver the response.
        fetches.forEach(fetch -> new Thread(fetch).start());

        // Done once the WebView's last loaded data is no longer the stored copy.
        TestSupport.idleUntil(() -> !old.equals(web(page).getLastLoadDataWithBaseURL().data));
        String fetched = web(page).getLastLoadDataWithBaseURL().data;
        assertTrue(fetched, fetched.contains("<h1>Unsur Serapan</h1>"));
        assertEquals(fetched, stored.getString("unsur-serapan", ""));
    }

    @Test
    public void failedFetchKeepsTheStoredCopyOrShowsTheError() throws Exception {
        // Only the first tab's key has a stored copy; the second tab starts with nothing.
        stored.edit().putString("kata-dasar", "<p>lama</p>").commit();
        DetailActivity activity = open("kata");
        View storedPage = page(activity, 0);
        View emptyPage = page(activity, 1);
        // Both fetches fail (the stand-in has no kata pages); they run one after the other.
        TestSupport.idleUntil(() -> loaded(emptyPage));

        // A failed fetch leaves the stored page on screen and leaves the stored value unchanged.
        assertEquals("<p>lama</p>", web(storedPage).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, storedPage.findViewById(R.id.web_view).getVisibility());
        assertEquals("<p>lama</p>", stored.getString("kata-dasar", ""));

        // With nothing stored, the failure shows the error text and hides the WebView.
        TextView error = emptyPage.findViewById(R.id.text_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(ERROR, error.getText().toString());
        assertEquals(View.GONE, emptyPage.findViewById(R.id.web_view).getVisibility());
        // The "" default shows that nothing was written for the failed, empty tab.
        assertEquals("", stored.getString("kata-berimbuhan", ""));
    }

    @Test
    public void filteredHtmlNeedsRstContent() {
        // Only the div with role main inside the rst-content element is kept. The outer menu
        // paragraph is dropped, and the kept div loses its attribute.
        assertEquals("<div><p>isi</p></div>", DetailActivity.getFilteredHtml(
                "<div class=\"rst-content\"><p>menu</p><div role=\"main\"><p>isi</p></div></div>"));
        // Without an rst-content element, or with null input, the result is null rather than an
        // empty string.
        assertNull(DetailActivity.getFilteredHtml("<div role=\"main\"><p>isi</p></div>"));
        assertNull(DetailActivity.getFilteredHtml(null));
    }
}
