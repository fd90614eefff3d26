/*
 * Robolectric tests for SearchActivity. A phrase is looked up through the local dictionary server.
 * The matching entry is shown in a WebView and kept in the "kbbisearch" preferences, and the
 * surrounding views change to match each state. tapSearch runs one search by button and waits for
 * the progress bar to close. As a result, every search is checked to show the progress bar when it
 * starts and to hide it when it ends.
 */
package com.quavilia.www.kbbidaring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private SharedPreferences stored;

    @BeforeClass
    public static void standIn() throws Exception {
        TestSupport.startStandIn();
    }

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // These are the activity's own preferences, which Robolectric resets between tests.
        stored = activity.getSharedPreferences("kbbisearch", Context.MODE_PRIVATE);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private EditText input() {
        return activity.findViewById(R.id.search_input);
    }

    private String shown() {
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        // Every read of the shown page also checks that it was loaded as UTF-8.
        assertEquals("UTF-8", page.encoding);
        return page.data;
    }

    private void tapSearch(String phrase) throws Exception {
        input().setText(phrase);
        activity.findViewById(R.id.search_btn).performClick();
        // Checked right after the click, before any idling, so the progress bar has to appear
        // without waiting for the search.
        assertEquals(View.VISIBLE, visibility(R.id.progress_bar));
        TestSupport.idleUntil(() -> visibility(R.id.progress_bar) == View.GONE);
    }

    @Test
    public void searchShowsStoresTheEntryAndHidesTheKeyboard() throws Exception {
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(input(), 0);
        input().setText("rumah sakit");
        // The keyboard's search action starts a search just as the button does.
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, visibility(R.id.progress_bar));
        TestSupport.idleUntil(() -> visibility(R.id.progress_bar) == View.GONE);

        String entry = "<h2>rumah sakit</h2><ol><li>gedung tempat merawat dan mengobati orang sakit</li></ol>";
        assertEquals(entry, shown());
        assertEquals(View.VISIBLE, visibility(R.id.result_holder));
        assertEquals(View.GONE, visibility(R.id.text_message));
        // The storage key is the phrase with its space removed: "rumah sakit" is stored as
        // "rumahsakit".
        assertEquals(entry, stored.getString("rumahsakit", ""));
        // After the search, the soft keyboard is hidden.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // A percent sign reaches the page as it is.
        tapSearch("persen");
        assertEquals("<h2>persen</h2><ol><li>per seratus, ditulis %</li></ol>", shown());
    }

    @Test
    public void phraseNotFoundShowsTheMessageOrTheStoredResult() throws Exception {
        // With no entry and nothing stored, the message shows and the result holder is hidden.
        tapSearch("kata lama");
        assertEquals(View.VISIBLE, visibility(R.id.text_message));
        assertEquals(View.GONE, visibility(R.id.result_holder));

        // Once a copy is stored under "katalama", the same unmatched search shows that copy in
        // place of the message.
        stored.edit().putString("katalama", "<p>50% tersimpan</p>").commit();
        tapSearch("kata lama");
        assertEquals("<p>50% tersimpan</p>", shown());
        assertEquals(View.VISIBLE, visibility(R.id.result_holder));
        assertEquals(View.GONE, visibility(R.id.text_message));
    }

    @Test
    public void emptySearchOnlyFocusesTheField() {
        // Focus is cleared first, so the check below shows that the click brought it back. No
        // progress bar appears, because no search starts.
        input().clearFocus();
        activity.findViewById(R.id.search_btn).performClick();
        assertTrue(input().isFocused());
        assertEquals(View.GONE, visibility(R.id.progress_bar));
    }

    @Test
    public void clearButtonAndTintFollowTheText() throws Exception {
        ImageView searchBtn = activity.findViewById(R.id.search_btn);
        // Any text, found or not, shows the clear button and tints the search icon with
        // colorPrimary.
        tapSearch("tidak ada");
        assertEquals(View.VISIBLE, visibility(R.id.search_close));
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP), searchBtn.getColorFilter());

        // Clearing empties the field, hides the clear button and both result areas, and tints the
        // icon with grey20 again.
        activity.findViewById(R.id.search_close).performClick();
        assertEquals("", input().getText().toString());
        assertEquals(View.GONE, visibility(R.id.search_close));
        assertEquals(View.GONE, visibility(R.id.text_message));
        assertEquals(View.GONE, visibility(R.id.result_holder));
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.grey20),
                PorterDuff.Mode.SRC_ATOP), searchBtn.getColorFilter());
    }

    @Test
    public void menuCardsOpenTheirMenu() {
        // Cards and menu names pair up by index. Each click must start DetailActivity with the
        // matching menu-selected extra.
        int[] cards = {R.id.menu_btn_huruf, R.id.menu_btn_kata, R.id.menu_btn_tanda, R.id.menu_btn_serapan};
        String[] menus = {"huruf", "kata", "tanda", "serapan"};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // card's intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(menus[i], next.getStringExtra("menu-selected"));
        }
    }

    @Test
    public void firstBackOnlyWarnsAndTheSecondLeaves() {
        // The first back press shows the toast and keeps the activity open; the second press
        // finishes it.
        activity.onBackPressed();
        assertEquals("Tekan lagi untuk keluar", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filteredHtmlKeepsTheH2SectionUpToTheHr() {
        String page = "<html><div class=\"body-content\"><p>sebelum</p><h2>kata</h2>"
                + "<p><a href=\"../entri/kata\">kata</a></p><hr /><p>sesudah</p></div></html>";
        // Only the part from the h2 up to, but not including, the hr is kept. The relative link
        // ../entri/kata is rewritten as an absolute address on the dictionary site.
        assertEquals("<h2>kata</h2><p><a href=\"https://kbbi.kemdikbud.go.id/entri/kata\">kata</a></p>",
                activity.getFilteredHtml(page));
        // Without a body-content div the result is "", unlike DetailActivity's filter, which
        // returns null.
        assertEquals("", activity.getFilteredHtml("<html><div><h2>kata</h2></div></html>"));
    }
}
