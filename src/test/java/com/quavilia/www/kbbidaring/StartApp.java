/*
 * Runs the app screen by screen, as a launch would. The splash runs until it asks for the next
 * activity, and SearchActivity is built from that intent. An optional search and an optional menu
 * follow, and each screen is printed once its progress bar is gone. Printing walks the visible
 * views and writes texts, or their hints, and the last HTML each WebView was given.
 */
package com.quavilia.www.kbbidaring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, from its launcher SplashActivity, on Robolectric, against the
 * stand-in in stubs/, and prints each screen it reaches. Not one of the tests: the README's start
 * command runs it, with -Dsearch=PHRASE to search and -Dmenu=huruf|kata|tanda|serapan to open a menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This class has no @BeforeClass, so the server is started here, inside the test.
        TestSupport.startStandIn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // peek leaves the intent in place, so getNextStartedActivity below can take it and pass it
        // to SearchActivity.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        print(search);

        String phrase = System.getProperty("search");
        if (phrase != null) {
            ((EditText) search.findViewById(R.id.search_input)).setText(phrase);
            search.findViewById(R.id.search_btn).performClick();
            TestSupport.idleUntil(() -> search.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            print(search);
        }
        String menu = System.getProperty("menu");
        if (menu != null) {
            // The card's id is looked up by its resource name, so -Dmenu=kata finds menu_btn_kata.
            search.findViewById(search.getResources().getIdentifier("menu_btn_" + menu, "id", search.getPackageName())).performClick();
            Intent next = shadowOf(search).getNextStartedActivity();
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
            View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
            // Only the first tab's load is waited for before the screen is printed.
            TestSupport.idleUntil(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            print(detail);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    /** Prints each shown text, hint and web page of the view tree. */
    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in brackets instead, so an empty EditText shows as
            // its hint.
            System.out.println(indent + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof WebView) {
            WebView web = (WebView) view;
            // A WebView that was never given data prints nothing.
            if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                System.out.println(indent + shadowOf(web).getLastLoadDataWithBaseURL().data);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level deeper in the view tree adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
