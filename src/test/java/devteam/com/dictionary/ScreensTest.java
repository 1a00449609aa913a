/*
 * Robolectric tests that drive the drawer and the Favourite, Recent, Setting and MoreApp screens
 * through Ui, checking list contents, multi-select deletion, the empty text and the stored rows.
 * slide advances the drawer animation, which would otherwise never move. deleteSelected performs
 * the full contextual delete: long press, extra taps, Delete and OK.
 */
package devteam.com.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fragment.MoreAppFragment;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The drawer, Favourite, Recent, Setting and MoreApp, run as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void homeButtonTogglesTheDrawerAndARowShowsItsScreen() {
        MainActivity activity = Ui.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        // The home button opens the drawer when it is closed and closes it when it is open.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawer);
        // Choosing a drawer row closes the drawer and sets the action bar title to that screen.
        Ui.show(activity, 3);
        slide(drawer);
        assertEquals("Recent", activity.getSupportActionBar().getTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** The drawer slides a step on each frame drawn; Robolectric draws none, so the test runs the steps. */
    static void slide(DrawerLayout drawer) {
        // Fifty steps of 20 ms give the animation one second of clock time.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Long-presses the first row given, taps the others, then Delete and OK. */
    static void deleteSelected(MainActivity activity, ListView list, int first, int... others) {
        // The long press starts selection with that row checked; each later tap toggles another
        // row.
        Ui.longPress(list, first);
        for (int row : others) {
            Ui.tap(list, row);
        }
        Ui.tapText(activity, "Delete");
        Ui.ok();
    }

    @Test
    public void favouriteRowDeleteAsksThenUnmarksAndDropsTheRow() {
        MainActivity activity = Ui.start();
        ListView home = activity.findViewById(R.id.lvPhraseBook);
        Ui.tapInRow(home, 0, R.id.imvFavorite);
        Ui.tapInRow(home, 3, R.id.imvFavorite);
        // A phrase dialog is opened and closed first; the open-connection count is then compared,
        // so showing Favourite must leave no database connection open.
        Ui.tap(home, 3);
        Ui.dialog().findViewById(R.id.btnOk).performClick();
        int open = Ui.openDatabases();
        ListView list = Ui.show(activity, 2);
        // Home rows 0 and 3 are listed in their home order.
        assertEquals("Good morning|Goodbye|", Ui.englishOf(list));
        assertEquals(open, Ui.openDatabases());

        // The row delete button asks first, in a dialog titled Delete Favorite.
        Ui.tapInRow(list, 1, R.id.imvDelete);
        assertEquals("Delete Favorite", shadowOf(Ui.dialog()).getTitle());
        Ui.ok();
        assertEquals("Good morning|", Ui.englishOf(list));
        // A search after the delete must not bring the removed row back.
        Ui.search(activity, "good");
        assertEquals("Good morning|", Ui.englishOf(list));
        // Deleting a favourite clears the flag for phrase 4 in both phrase and recent.
        assertEquals("0|", Ui.db("SELECT favorite FROM phrase WHERE _id=?", "4"));
        assertEquals("0|", Ui.db("SELECT favorite FROM recent WHERE _id=?", "4"));
        assertEquals("Good morning|", Ui.englishOf(Ui.show(activity, 2)));
    }

    @Test
    public void multiSelectOnFavouriteSelectsAllTogglesAndDeleteUnmarksAll() {
        MainActivity activity = Ui.start();
        ListView home = activity.findViewById(R.id.lvPhraseBook);
        for (int i = 0; i < 3; i++) {
            Ui.tapInRow(home, i, R.id.imvFavorite);
        }
        ListView list = Ui.show(activity, 2);
        Ui.longPress(list, 1);
        assertEquals(1, list.getCheckedItemCount());
        // Select all checks every row, 3 here; pressed again it clears every check.
        Ui.tapText(activity, "Select all");
        assertEquals(3, list.getCheckedItemCount());
        Ui.tapText(activity, "Select all");
        assertEquals(0, list.getCheckedItemCount());

        // Deleting rows 0 and 2 leaves How are you?, phrase 2, as the only favourite.
        deleteSelected(activity, list, 0, 2);
        assertEquals("How are you?|", Ui.englishOf(list));
        assertEquals("2|", Ui.db("SELECT _id FROM phrase WHERE favorite=1"));
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());

        deleteSelected(activity, list, 0);
        // Once the last row is removed, the empty text replaces the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void recentListsNewestFirstWithTheHeartAndMultiSelectDeletesRows() {
        MainActivity activity = Ui.start();
        ListView home = activity.findViewById(R.id.lvPhraseBook);
        for (int i = 0; i < 3; i++) {
            Ui.tap(home, i);
            Ui.dialog().findViewById(R.id.btnOk).performClick();
        }
        ListView list = Ui.show(activity, 3);
        // Three dialogs were opened in home order, so Recent lists them newest first.
        assertEquals("Thank you|How are you?|Good morning|", Ui.englishOf(list));
        View row = list.getAdapter().getView(0, null, list);
        // Recent rows show the heart and hide the delete button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imvFavorite).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imvDelete).getVisibility());

        deleteSelected(activity, list, 0, 2);
        assertEquals("How are you?|", Ui.englishOf(list));
        // Deleting from Recent removes recent rows only and marks nothing as a favourite.
        assertEquals("2|", Ui.db("SELECT _id FROM recent"));
        assertEquals("0|", Ui.db("SELECT count(*) FROM phrase WHERE favorite=1"));
    }

    @Test
    public void emptyTextShowsOnAFreshInstall() {
        MainActivity activity = Ui.start();
        // Screens 2 and 3 are Favourite and Recent, which are both empty before any tap.
        for (int screen = 2; screen <= 3; screen++) {
            ListView list = Ui.show(activity, screen);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        }
    }

    @Test
    public void speedSetOnTheSettingScreenIsTheSpeedOfTheNextDialog() {
        MainActivity activity = Ui.start();
        Ui.show(activity, 4);
        assertEquals("Setting", activity.getSupportActionBar().getTitle());
        ListView settings = activity.findViewById(R.id.lvSetting);
        Ui.tap(settings, 0);
        // The slider is found by type because the dialog has only this one.
        SeekBar seekBar = Ui.find(Ui.dialog().getWindow().getDecorView(), SeekBar.class, null);
        // Progress 50 is the default speed, 0.5 + 0.5 = 1.0.
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(100);
        Ui.ok();

        ListView home = Ui.show(activity, 0);
        Ui.tap(home, 2);
        // Progress 100 set here is speed 1.5; the next phrase dialog starts at 100 and speaks at
        // rate 150.
        assertEquals(100, ((SeekBar) Ui.dialog().findViewById(R.id.sbSpeed)).getProgress());
        TextToSpeech tts = Ui.initTts();
        Ui.dialog().findViewById(R.id.imbSpeaker).performClick();
        Ui.assertSpoke(tts, "Danke", 150);
    }

    @Test
    public void moreAppOpensTheStorePageAndTheScreenBehindStays() {
        MainActivity activity = Ui.start();
        // The MoreApp row opens the store page with a view intent and leaves the 13-row home list
        // in place.
        Ui.show(activity, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", intent.getDataString());
        assertEquals(13, ((ListView) activity.findViewById(R.id.lvPhraseBook)).getCount());
    }

    @Test
    public void moreAppFragmentListsTenRows() {
        MainActivity activity = Ui.start();
        // The fragment is placed directly, since the MoreApp drawer row opens the store instead.
        activity.getFragmentManager().beginTransaction().replace(R.id.frameLayout, new MoreAppFragment()).commit();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.lvMoreApp);
        assertEquals(10, list.getCount());
        // Row 9 is the last of the ten rows.
        assertEquals("MoreApp 9", ((TextView) list.getAdapter().getView(9, null, list)).getText());
    }
}
