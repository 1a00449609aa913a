package devteam.com.dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Object.PhraseBook;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * What the tests do as a user: start the app, tap rows, type into the search view.
 */
class Ui {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps a drawer row, as the user does after opening the drawer. */
    static ListView show(MainActivity activity, int row) {
        tap((ListView) activity.findViewById(R.id.lvLeftMenu), row);
        return activity.findViewById(R.id.lvPhraseBook);
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button of a list row, drawn as the list draws it. */
    static void tapInRow(ListView list, int position, int button) {
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A touch held on a row past the long-press timeout. */
    static void longPress(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view on screen that shows the text, such as an item of the action bar. */
    static void tapText(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), TextView.class, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses OK in the dialog shown last. */
    static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void search(Activity activity, String query) {
        find(activity.getWindow().getDecorView(), SearchView.class, null).setQuery(query, false);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The first column of each row that the query gives from the app's database. */
    static String db(String sql, String... args) {
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(sql, args);
        String text = "";
        while (cursor.moveToNext()) {
            text += cursor.getString(0) + "|";
        }
        cursor.close();
        database.close();
        return text;
    }

    static SQLiteDatabase open() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("Dictionary.sqlite").getPath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Connections to a database that are still open. */
    static int openDatabases() {
        int open = 0;
        for (SQLiteDatabase database : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")) {
            if (database.isOpen()) {
                open++;
            }
        }
        return open;
    }

    static String englishOf(ListView list) {
        String text = "";
        for (int i = 0; i < list.getCount(); i++) {
            text += ((PhraseBook) list.getItemAtPosition(i)).getEnglish() + "|";
        }
        return text;
    }

    /** The first view of the type in the tree, showing the text where one is given. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null
                || view.isShown() && text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** TextToSpeech starts no engine here: the test gives it its onInit. */
    static TextToSpeech initTts() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    static void assertSpoke(TextToSpeech tts, String text, int ratePercent) {
        assertEquals(text, shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
        assertEquals(ratePercent, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
    }
}
