/*
 * Shows one menu section as swipeable tabs, one per Halaman, with each tab's fragment showing a
 * page's main content in a WebView. onCreate picks a Data list from the "menu-selected" extra and
 * gives it to SectionsPagerAdapter. Each PlaceholderFragment then looks in shared preferences for
 * HTML saved under its Halaman key. With nothing saved, LoadPageOnline fetches, filters, shows and
 * saves the page; with a saved copy, the copy is shown at once and LoadBackground refreshes and
 * re-saves it. The static context and sharedPreferences fields are assigned in onCreate and read
 * by the fragments and tasks.
 */
package com.quavilia.www.kbbidaring;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavilia.www.kbbidaring.Object.Connection;
import com.quavilia.www.kbbidaring.Object.Halaman;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class DetailActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Static so the static nested tasks can pass it to Connection; it holds whichever activity ran
     * onCreate last.
     */
    private static Context context;

    /**
     * Name of the one preferences file that caches filtered page HTML for every page of every
     * section, keyed by Halaman key.
     */
    private static final String MyPREFERENCES = "kbbi";

    // offline
    private static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be assigned before any fragment builds its view, since onCreateView reads this
        // static field.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Starts empty rather than null so the comparisons below work when the intent has no
        // extras. A value matching none of the four leaves mSectionsPagerAdapter null, so the
        // pager gets no pages.
        String menuSelected = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            menuSelected = extras.getString("menu-selected");
        }

        // Each accepted value picks one Data list. For example, "tanda" yields fifteen tabs in the
        // constructor's add order.
        if (menuSelected.equals("huruf")) {
            getSupportActionBar().setTitle("Pemakaian Huruf");
            mSectionsPagerAdapter = new SectionsPagerAdapter(new Data().getSubMenuHuruf(), getSupportFragmentManager());
        } else if (menuSelected.equals("kata")) {
            getSupportActionBar().setTitle("Penulisan Kata");
            mSectionsPagerAdapter = new SectionsPagerAdapter(new Data().getSubMenuKata(), getSupportFragmentManager());
        } else if (menuSelected.equals("tanda")) {
            getSupportActionBar().setTitle("Pemakaian Tanda Baca");
            mSectionsPagerAdapter = new SectionsPagerAdapter(new Data().getSubMenuTandaBaca(), getSupportFragmentManager());
        } else if (menuSelected.equals("serapan")) {
            getSupportActionBar().setTitle("Penulisan Serapan");
            mSectionsPagerAdapter = new SectionsPagerAdapter(new Data().getSubMenuSerapan(), getSupportFragmentManager());
        }

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, and it acts like back. Every item returns true,
        // marking it as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * The count, page titles and fragments all index the same list, so tab n always shows entry n.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Halaman> halamans;

        public SectionsPagerAdapter(ArrayList<Halaman> halamans, FragmentManager fm) {
            super(fm);
            this.halamans = halamans;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment carrying its Halaman. FragmentPagerAdapter calls
            // this only when no fragment for that position exists yet.
            return PlaceholderFragment.newInstance(halamans.get(position));
        }

        @Override
        public int getCount() {
            return halamans.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return halamans.get(position).getJudul();
        }
    }

    public static class PlaceholderFragment extends Fragment {

        /**
         * Both putSerializable and getSerializable use this constant, so its text only has to
         * match itself.
         */
        private static final String ARG_HALAMAN = "section_number";

        public static PlaceholderFragment newInstance(Halaman halaman) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // Keeping the Halaman in arguments rather than in a field lets it survive the
            // framework re-creating the fragment; this relies on Halaman being Serializable.
            args.putSerializable(ARG_HALAMAN, halaman);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_detail, container, false);

            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            TextView textView = rootView.findViewById(R.id.text_view);
            WebView webView = rootView.findViewById(R.id.web_view);

            Halaman halaman = (Halaman) getArguments().getSerializable(ARG_HALAMAN);

            // An empty string means nothing is cached, so the page is fetched while the progress
            // bar shows. Otherwise the saved HTML is shown at once, and a background fetch
            // replaces it only if that fetch succeeds.
            if (sharedPreferences.getString(halaman.getKey(), "").equals("")) {
                new LoadPageOnline(halaman, textView, progressBar, webView).execute();
            } else {
                doingOffline(sharedPreferences.getString(halaman.getKey(), ""), textView, webView);
                new LoadBackground(halaman, webView).execute();
            }
            return rootView;
        }
    }

    public static class LoadPageOnline extends AsyncTask<String, Void, String> {

        private Halaman halaman;
        private TextView textView;
        private ProgressBar progressBar;
        private WebView webView;

        public LoadPageOnline(Halaman halaman, TextView textView, ProgressBar progressBar, WebView webView) {
            this.halaman = halaman;
            this.textView = textView;
            this.progressBar = progressBar;
            this.webView = webView;
        }

        /**
         * Runs off the main thread. Any exception from Connection is logged and becomes a null
         * result, which onPostExecute treats as failure.
         */
        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                response = new Connection(halaman.getUrl(), context).get();
            } catch (Exception e) {
                Log.d("LOADDETAIL", e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.d("LOADDETAIL", "response: " + response);
            // A failed fetch and HTML lacking the expected block both come back null here, so both
            // reach the error branch.
            response = getFilteredHtml(response);
            progressBar.setVisibility(View.GONE);
            if (response == null) {
                webView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("Maaf, telah terjadi kesalahan :( mungkin anda sedang offline.");
                // The cache was empty when this task started, so this call usually leaves the
                // error text showing. It shows a page only if a copy was saved in the meantime.
                doingOffline(sharedPreferences.getString(halaman.getKey(), ""), textView, webView);
            } else{
                webView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                // The padded string is what gets cached, so the saved copy already ends with the
                // two breaks.
                response += "<br><br>";
                webView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");

                //SET OFFLINE
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // apply writes asynchronously. The next fragment created for this key takes the
                // cached path instead of this task.
                editor.putString(halaman.getKey(), response);
                editor.apply();

            }
        }
    }

    /**
     * Same fetch and filter as LoadPageOnline, but it touches only the WebView. A failed refresh
     * therefore leaves the cached page on screen with no error text.
     */
    public static class LoadBackground extends AsyncTask<String, Void, String> {

        private Halaman halaman;
        private WebView webView;

        public LoadBackground(Halaman halaman, WebView webView) {
            this.halaman = halaman;
            this.webView = webView;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                response = new Connection(halaman.getUrl(), context).get();
            } catch (Exception e) {
                Log.d("LOADDETAIL", e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.d("LOADDETAIL", "response: " + response);
            response = getFilteredHtml(response);
            // Only a successful, filtered result overwrites the cache, so a failed refresh never
            // erases the saved copy.
            if (response != null) {
                response += "<br><br>";
                webView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");

                //SET OFFLINE
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(halaman.getKey(), response);
                editor.apply();
            }
        }
    }

    /**
     * An empty string changes nothing and leaves the views as they are. Otherwise the text view is
     * hidden, the web view is shown, and the HTML is loaded into it.
     */
    private static void doingOffline(String response, TextView textView, WebView webView) {
        if (!response.equals("")) {
            webView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            webView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
        }
    }

    /**
     * Keeps the inner HTML of the role="main" elements under the first element of class
     * "rst-content", wrapped in one div. Any exception is swallowed and yields null; for example,
     * with no "rst-content" element, first() gives null and the next call throws.
     */
    public static String getFilteredHtml(String htmlSite) {

        String htmlSuccess = null;

        try {

            Elements el = Jsoup.parse(htmlSite).getElementsByClass("rst-content");
            Elements elsOfContent = el.first().getElementsByAttributeValue("role", "main");
            // With no role="main" element, html() is empty and the result is "<div></div>". That
            // counts as success, so callers show and cache it.
            htmlSuccess = "<div>" + elsOfContent.html() + "</div>";

        } catch (Exception e) {
        }

        return htmlSuccess;

    }

}
