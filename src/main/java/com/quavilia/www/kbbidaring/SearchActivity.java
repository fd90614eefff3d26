/*
 * Dictionary search screen: the typed phrase is sent as a form POST, and the returned page is
 * trimmed to its entry section. That section is shown in a WebView and cached in SharedPreferences
 * under the phrase without spaces. When the trimmed result is empty or the request fails, the
 * cached copy for that key is shown instead, if there is one. Four menu cards open DetailActivity
 * with a section name, and leaving needs two back presses within two seconds.
 */
package com.quavilia.www.kbbidaring;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quavilia.www.kbbidaring.Object.MySingleton;
import com.quavilia.www.kbbidaring.Object.MyUrl;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the private preferences file that serves as the offline cache of result HTML.
     */
    private static final String MyPREFERENCES = "kbbisearch";

    private ProgressBar progressBar;
    private EditText searchInput;
    private ImageView searchBtn;
    private CardView resultHolder;
    private TextView resultText;
    private WebView webView;
    private TextView messageText;
    private ImageView searchClose;
    private CardView btnHuruf, btnKata, btnTanda, btnSerapan;
    /**
     * Static, so every instance shares one handle; onCreate sets it before any listener that can
     * call search is registered.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Static flag for the double-press exit; it stays set across instances until the delayed
     * runnable clears it.
     */
    private static boolean isBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //DATA
        progressBar = findViewById(R.id.progress_bar);
        searchInput = findViewById(R.id.search_input);
        searchBtn = findViewById(R.id.search_btn);
        resultHolder = findViewById(R.id.result_holder);
        resultText = findViewById(R.id.result_text);
        webView = findViewById(R.id.web_view);
        messageText = findViewById(R.id.text_message);
        searchClose = findViewById(R.id.search_close);

        btnHuruf = findViewById(R.id.menu_btn_huruf);
        btnKata = findViewById(R.id.menu_btn_kata);
        btnTanda = findViewById(R.id.menu_btn_tanda);
        btnSerapan = findViewById(R.id.menu_btn_serapan);

        sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        btnHuruf.setOnClickListener(this);
        btnKata.setOnClickListener(this);
        btnTanda.setOnClickListener(this);
        btnSerapan.setOnClickListener(this);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only moves focus back to the field; no request is sent.
                if(TextUtils.isEmpty(searchInput.getText().toString())){
                    searchInput.requestFocus();
                } else {
                    search();
                }
                // Both result views are hidden at once; when a request was sent, its callbacks
                // decide what to show.
                messageText.setVisibility(View.GONE);
                resultHolder.setVisibility(View.GONE);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear icon and tints the search icon with the primary colour;
                // empty text reverts both.
                if (s.toString().length()>0){
                    searchClose.setVisibility(View.VISIBLE);
                    searchBtn.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.colorPrimary));
                } else {
                    searchClose.setVisibility(View.GONE);
                    searchBtn.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.grey20));
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides this clear icon; the
                // grey tint is set here as well.
                searchInput.setText("");
                messageText.setVisibility(View.GONE);
                resultHolder.setVisibility(View.GONE);
                searchBtn.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.grey20));
            }
        });
    }

    /**
     * The view supplies the window token the soft keyboard is bound to, so any view in the same
     * window works.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void search (){
        progressBar.setVisibility(View.VISIBLE);
        // Captured as final so the callbacks and getParams all use the phrase as it was at submit
        // time, not later edits.
        final String searchText = searchInput.getText().toString();
        Log.d("SEARCHRESULT", searchText);
        // Volley delivers the response and error callbacks on the main thread, so they can change
        // views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyUrl.KBBIURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Log.d("SEARCHRESULT", response);
                String html = getFilteredHtml(response);
                // An empty string means no entry section was found or parsing failed, so the cache
                // is tried instead.
                if (!html.equals("")){
                    messageText.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                    resultHolder.setAlpha(0f);
                    resultHolder.setVisibility(View.VISIBLE);
                    resultHolder.animate().alpha(1f).setDuration(400);
                    //simpan ke cache offline
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The cache key is the phrase with spaces removed, so "big cat" becomes
                    // "bigcat". Both spellings share one entry, and a new result overwrites the
                    // old one.
                    editor.putString(searchText.replace(" ",""), html);
                    editor.apply();
                    hideKeyboardFrom(SearchActivity.this, searchInput);
                } else {
                    //load dari offline
                    resultHolder.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    // The message stays visible unless loadOffline finds a cached copy and hides
                    // it.
                    loadOffline(sharedPreferences.getString(searchText.replace(" ",""),""));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //load dari offline
                resultHolder.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Network and HTTP errors fall back to the cache the same way an empty result
                // does.
                loadOffline(sharedPreferences.getString(searchText.replace(" ",""),""));
                Log.d("CONNECTION", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Frasa", searchText);
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequestQueue(stringRequest);

    }

    public void loadOffline (String value){
        // An empty value means nothing was cached for the key, so the views stay as the caller
        // left them, with the message showing.
        if(!value.equals("")){
            messageText.setVisibility(View.GONE);
            // The base URL is empty; links starting with ../ were already made absolute before the
            // HTML was cached.
            webView.loadDataWithBaseURL("", value, "text/html", "UTF-8", "");
            resultHolder.setAlpha(0f);
            resultHolder.setVisibility(View.VISIBLE);
            resultHolder.animate().alpha(1f).setDuration(400);
        } 
    }

    public String getFilteredHtml (String document){
        try {
            // Parsed with the XML parser, so elements are not moved or wrapped the way the HTML
            // parser would arrange them.
            Document doc = Jsoup.parse(document, "", Parser.xmlParser());
            Elements body = doc.getElementsByClass("body-content");
            // If no element has the class body-content, first() returns null and children()
            // throws; the catch turns that into an empty result.
            Element bodyContent = body.first();
            Elements children = bodyContent.children();
            Log.d("SEARCHRESULT", "banyak elemen: "+children.size());
            boolean isAppendToHtmlReturn= false;
            String htmlReturn = "";
            // Copying starts at the first h2 child and stops at the next hr; an hr before any h2
            // is passed over. For children div, h2, p, ol, hr, p, the result holds h2, p and ol.
            for (Element el: children) {
                Log.d("SEARCHRESULT", "tag: "+el.tag());
                if (el.tag().toString().toLowerCase().equals("h2")){
                    isAppendToHtmlReturn = true;
                }
                if(isAppendToHtmlReturn){
                    if (el.tag().toString().toLowerCase().equals("hr")){
                        break;
                    } else {
                        // Each element is rebuilt from its tag name and inner HTML only, so
                        // attributes on the element itself are dropped.
                        htmlReturn += "<"+el.tag()+">"+el.html()+"</"+el.tag()+">";
                        Log.d("SEARCHRESULT","append: <"+el.tag()+">"+el.html()+"</"+el.tag()+">");
                    }
                }
            }
            // Turns relative links such as ../img/x.png into absolute ones on the site root, since
            // the WebView is given no base URL.
            htmlReturn = htmlReturn.replace("../","https://kbbi.kemdikbud.go.id/");
            Log.d("SEARCHRESULT", htmlReturn);
            return htmlReturn;
        } catch (Exception e){
            Log.d("SEARCHRESULT", "ERROR: "+e.toString());
        }
        // Reached only after an exception; callers treat the empty string as no result.
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the four menu cards register this listener, so one branch always sets the
        // menu-selected extra.
        Intent nextActivity = new Intent(SearchActivity.this, DetailActivity.class);
        if (v == btnHuruf){
            nextActivity.putExtra("menu-selected", "huruf");
        } else if (v == btnKata){
            nextActivity.putExtra("menu-selected", "kata");
        } else if (v == btnTanda){
            nextActivity.putExtra("menu-selected", "tanda");
        } else if (v == btnSerapan){
            nextActivity.putExtra("menu-selected", "serapan");
        }
        startActivity(nextActivity);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set finishes the activity through the default handler.
        if (isBackPressed){
            super.onBackPressed();
        } else {
            isBackPressed = true;
            Toast.makeText(this, "Tekan lagi untuk keluar", Toast.LENGTH_SHORT).show();
            // A second press leaves only while the toast shows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Disarms after 2000 ms, so a later single press shows the toast again.
                    isBackPressed = false;
                }
            }, 2000);
        }
    }
}
