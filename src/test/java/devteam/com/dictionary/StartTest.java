/*
 * Checks the first start and a later start against the app's own database file. On the first
 * start, Dictionary.sqlite is copied into the database folder, the drawer shows its six rows and
 * the home list shows 13 phrases while the banner stays hidden. On a later start, a change written
 * straight to the copy must survive, which shows the copy is not made again.
 */
package devteam.com.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Object.LeftMenuItem;
import Object.PhraseBook;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesTheDataAndShowsDrawerAndPhrases() {
        Application app = RuntimeEnvironment.getApplication();
        // Before the first start, no copy exists.
        assertFalse(app.getDatabasePath("Dictionary.sqlite").exists());
        MainActivity activity = Ui.start();

        assertTrue(app.getDatabasePath("Dictionary.sqlite").exists());
        ListView drawer = activity.findViewById(R.id.lvLeftMenu);
        String titles = "";
        for (int i = 0; i < drawer.getCount(); i++) {
            titles += ((LeftMenuItem) drawer.getItemAtPosition(i)).getTitle() + " ";
        }
        assertEquals("Home Category Favourite Recent Setting MoreApp ", titles);
        ListView phrases = activity.findViewById(R.id.lvPhraseBook);
        assertEquals(13, phrases.getCount());
        // The first row is read from the list's item, not from its view.
        PhraseBook first = (PhraseBook) phrases.getItemAtPosition(0);
        assertEquals("Good morning", first.getEnglish());
        assertEquals("Guten Morgen", first.getTrans_n_female());
        // After start has run its posted work, the banner is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void laterStartKeepsTheCopyAndItsChanges() {
        Ui.start();
        SQLiteDatabase database = Ui.open();
        // Phrase 3 is marked as a favourite by writing straight to the copy.
        database.execSQL("UPDATE phrase SET favorite=? WHERE _id=?", new Object[]{1, 3});
        database.close();

        MainActivity activity = Ui.start();
        ListView phrases = activity.findViewById(R.id.lvPhraseBook);
        // Phrase 3 is home position 2; reading favorite=1 there shows the second start kept the
        // existing file.
        assertEquals(1, ((PhraseBook) phrases.getItemAtPosition(2)).getFavorite());
    }
}
