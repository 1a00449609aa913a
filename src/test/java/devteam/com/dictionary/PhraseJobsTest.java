/*
 * Robolectric tests that start MainActivity through Ui and drive the home search, the phrase
 * dialog, the row heart button and the category screen the way a user does. They check both what
 * the views show and what the database holds through Ui.db. The expected texts, positions and ids
 * come from the bundled phrase data: 13 home rows, German translations. Speech is checked by
 * completing the engine's init by hand with Ui.initTts and then reading the last spoken text and
 * rate.
 */
package devteam.com.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Object.Util;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Search, the phrase dialog, the row heart and the categories, run as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseJobsTest {

    @Test
    public void searchFiltersHomeAndFavouriteByEnglishIgnoringCase() {
        MainActivity activity = Ui.start();
        ListView list = activity.findViewById(R.id.lvPhraseBook);
        Ui.search(activity, "PLEASE");
        // The match ignores case and may fall anywhere in the English text; the results keep
        // home-list order.
        assertEquals("A ticket to Berlin, please|The menu, please|The bill, please|Please call a doctor|", Ui.englishOf(list));
        Ui.search(activity, "");
        // An empty query brings back all 13 phrases.
        assertEquals(13, list.getCount());

        // Rows 2 and 9 are marked as favourites; the search on the Favourite screen (drawer row 2)
        // then keeps only the one that contains "please".
        Ui.tapInRow(list, 2, R.id.imvFavorite);
        Ui.tapInRow(list, 9, R.id.imvFavorite);
        list = Ui.show(activity, 2);
        Ui.search(activity, "please");
        assertEquals("The bill, please|", Ui.englishOf(list));
    }

    @Test
    public void phraseDialogSpeaksSavesSpeedMarksFavouriteAndGoesOnTopOfRecent() {
        MainActivity activity = Ui.start();
        Ui.tap((ListView) activity.findViewById(R.id.lvPhraseBook), 4);
        AlertDialog dialog = Ui.dialog();
        assertEquals("Where is the train station?", text(dialog, R.id.tvEnglish));
        assertEquals("Wo ist der Bahnhof?", text(dialog, R.id.tvTrans));
        // Opening the dialog for home position 4 records phrase _id 5 as the newest recent row.
        assertEquals("5|", Ui.db("SELECT _id FROM recent ORDER BY pos DESC"));

        ((SeekBar) dialog.findViewById(R.id.sbSpeed)).setProgress(150);
        // Progress 150 maps to 0.5 + 150 * 0.01 = 2.0.
        assertEquals(2.0f, Util.getSpeed(activity), 1e-6f);
        TextToSpeech tts = Ui.initTts();
        dialog.findViewById(R.id.imbSpeaker).performClick();
        // A rate of 200 is the speed 2.0 expressed as a percent.
        Ui.assertSpoke(tts, "Wo ist der Bahnhof?", 200);

        dialog.findViewById(R.id.imbFavorite).performClick();
        // The favourite flag is written to the phrase row and to its copy in recent.
        assertEquals("1|", Ui.db("SELECT favorite FROM phrase WHERE _id=?", "5"));
        assertEquals("1|", Ui.db("SELECT favorite FROM recent WHERE _id=?", "5"));
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Where is the train station?|", Ui.englishOf(Ui.show(activity, 2)));
        // Closing the dialog must also shut down its speech engine.
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void speedSliderReopensWhereItWasLeft() {
        MainActivity activity = Ui.start();
        ListView list = activity.findViewById(R.id.lvPhraseBook);
        Ui.tap(list, 0);
        ((SeekBar) Ui.dialog().findViewById(R.id.sbSpeed)).setProgress(20);
        // Progress 20 maps to 0.5 + 0.2 = 0.7.
        assertEquals(0.7f, Util.getSpeed(activity), 1e-6f);
        Ui.dialog().findViewById(R.id.btnOk).performClick();

        Ui.tap(list, 1);
        // The next dialog places its slider from the saved 0.7, back at 20.
        assertEquals(20, ((SeekBar) Ui.dialog().findViewById(R.id.sbSpeed)).getProgress());
        assertEquals(0.7f, Util.getSpeed(activity), 1e-6f);
    }

    @Test
    public void recentKeepsOneRowAPhraseAndAtMostFifty() {
        MainActivity activity = Ui.start();
        SQLiteDatabase database = Ui.open();
        // Recent is first filled with 50 rows, ids 100 to 149, so every new phrase after this has
        // to push an old row out.
        for (int i = 100; i < 150; i++) {
            database.execSQL("INSERT INTO recent (_id,category_id,english,trans_n_female,favorite) VALUES (?,1,?,'Satz',0)",
                    new Object[]{i, "Phrase " + i});
        }
        database.close();
        ListView list = activity.findViewById(R.id.lvPhraseBook);
        // These taps open phrase 1, then phrase 2, then phrase 1 again.
        Ui.tap(list, 0);
        Ui.tap(list, 1);
        Ui.tap(list, 0);

        // Phrase 1 drops id 100 and phrase 2 drops id 101, keeping the count at 50; the second
        // open of phrase 1 only moves it to the top and adds no row.
        assertEquals("50|", Ui.db("SELECT count(*) FROM recent"));
        assertEquals("1|2|149|", Ui.db("SELECT _id FROM recent ORDER BY pos DESC LIMIT 3"));
        assertEquals("0|", Ui.db("SELECT count(*) FROM recent WHERE _id IN (100,101)"));
    }

    @Test
    public void rowHeartTogglesAndStoresTheFavouriteAtOnce() {
        MainActivity activity = Ui.start();
        ListView list = activity.findViewById(R.id.lvPhraseBook);
        Ui.tapInRow(list, 2, R.id.imvFavorite);
        // One tap on the heart stores favourite=1 at once, and a second tap stores 0.
        assertEquals("1|", Ui.db("SELECT favorite FROM phrase WHERE _id=?", "3"));
        Ui.tapInRow(list, 2, R.id.imvFavorite);
        assertEquals("0|", Ui.db("SELECT favorite FROM phrase WHERE _id=?", "3"));
    }

    @Test
    public void categoryOpensItsPhrasesWithSearchDialogAndRowHeart() {
        MainActivity activity = Ui.start();
        Ui.show(activity, 1);
        // Drawer row 1 is the Category screen, which lists four categories.
        assertEquals("Category", activity.getSupportActionBar().getTitle());
        ListView categories = activity.findViewById(R.id.lvCategory);
        assertEquals(4, categories.getCount());
        View row = categories.getAdapter().getView(1, null, categories);
        assertEquals("Travel", ((TextView) row.findViewById(R.id.tvTitle)).getText());
        ImageView icon = row.findViewById(R.id.imvIcon);
        assertEquals(R.drawable.travel, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Ui.tap(categories, 1);
        // Tapping a category only sends an intent, so the test builds CategoryActivity from that
        // intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        CategoryActivity category = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("Travel", category.getSupportActionBar().getTitle());
        ListView list = category.findViewById(R.id.lvPhraseBook);
        // Travel lists only its own three phrases.
        assertEquals("Where is the train station?|A ticket to Berlin, please|How much does it cost?|", Ui.englishOf(list));
        Ui.search(category, "BERLIN");
        assertEquals("A ticket to Berlin, please|", Ui.englishOf(list));
        Ui.search(category, "");

        Ui.tap(list, 2);
        assertEquals("Wie viel kostet das?", text(Ui.dialog(), R.id.tvTrans));
        TextToSpeech tts = Ui.initTts();
        Ui.dialog().findViewById(R.id.imbSpeaker).performClick();
        // Rate 100 is the default speed of 1.0.
        Ui.assertSpoke(tts, "Wie viel kostet das?", 100);
        Ui.dialog().findViewById(R.id.imbFavorite).performClick();
        Ui.dialog().findViewById(R.id.btnOk).performClick();
        // The row heart does not record a recent row; only opening a dialog does, and phrase 7 is
        // kept once even though its dialog was opened twice.
        Ui.tapInRow(list, 0, R.id.imvFavorite);
        Ui.tap(list, 2);
        assertEquals("7|", Ui.db("SELECT _id FROM recent"));

        shadowOf(category).clickMenuItem(android.R.id.home);
        assertTrue(category.isFinishing());
        // Destroying the category screen shuts down its speech engine.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
        // Favourites set on the category screen, by the row heart and by the dialog, appear on
        // Favourite.
        assertEquals("Where is the train station?|How much does it cost?|", Ui.englishOf(Ui.show(activity, 2)));
    }

    /**
     * Reads the text of a TextView inside a dialog.
     */
    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
