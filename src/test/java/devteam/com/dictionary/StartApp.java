/*
 * Starts MainActivity through Ui and prints the action bar title, each drawer row and each phrase
 * row, and whether the banner is visible. print builds each row the way the list's adapter does,
 * and text gathers the row's TextViews depth first.
 */
package devteam.com.dictionary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens MainActivity as the launcher does and prints what its first screen shows.
 * Run it with mvn test -Dtest=StartApp (the plain test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Ui.start();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer:");
        print((ListView) activity.findViewById(R.id.lvLeftMenu));
        System.out.println("Phrases:");
        print((ListView) activity.findViewById(R.id.lvPhraseBook));
        System.out.println("Banner shown: " + (activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE));
    }

    static void print(ListView listView) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            // trim removes the separator left after the last text.
            System.out.println("  " + text(row).trim());
        }
    }

    static String text(View view) {
        if (view instanceof TextView) {
            // Two trailing spaces keep the texts of one row apart.
            return ((TextView) view).getText() + "  ";
        }
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += text(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}
