/*
 * Shows the phrases of one category, read from the SQLite table phrase, in a list that a search
 * box filters by english text. Tapping a row opens a dialog that shows the phrase, speaks its
 * trans_n_female text through German text to speech at a seek-bar speed, and toggles its favorite
 * flag. The tapped phrase is kept in currPhraseBook and the open dialog in dialogCustom, so the
 * click handlers act on the last dialog shown. Each opening writes the phrase to the recent table.
 * Each favorite change updates phrase and recent and sends the new value to MainActivity.handler.
 */
package devteam.com.dictionary;

import Adapter.PhraseBookAdapter;

import DatabaseHelper.SqliteHelper;

import Object.PhraseBook;
import Object.Util;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CategoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextToSpeech.OnInitListener, SearchView.OnQueryTextListener {
    /**
     * Filtered list shown in the list view. It holds the same PhraseBook objects as lstOriginal,
     * so a favorite change made through either list shows in both.
     */
    ArrayList<PhraseBook> lstPhraseBook;
    ListView lvPhraseBook;
    PhraseBookAdapter adapter;
    PhraseBook currPhraseBook;
    AlertDialog.Builder dialog;
    AlertDialog dialogCustom;
    /**
     * Speech rate, derived from seek bar progress as 0.5 plus progress times 0.01 and stored
     * through Util.
     */
    float speakSpeed;
    private TextToSpeech tts;
    SearchView searchView;
    AdView mAdView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initData();
        initAdapter();
        // Gọi Ads
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Visibility follows the load result: the banner is shown once an ad loads and set to GONE
        // on failure, so it takes no space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                mAdView.setVisibility(View.GONE);
            }
        });
        //End Ads
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        // tts is created in initData, which onCreate calls, so it is set by the time the activity
        // is destroyed. shutdown releases the speech engine.
        tts.shutdown();
    }

    /**
     * Unfiltered phrases of the category, loaded once in initData. onQueryTextChange rebuilds
     * lstPhraseBook from it on each query.
     */
    ArrayList<PhraseBook> lstOriginal;

    void initData() {
        speakSpeed = Util.getSpeed(this);
        Intent intent = getIntent();
        // With no "Cattegory_id" extra the id is -1, and the list holds only rows whose
        // category_id matches -1.
        int category_id = intent.getIntExtra("Cattegory_id", -1);
        String title = intent.getStringExtra("Title");
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lstOriginal = new ArrayList<>();
        SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext(), "Dictionary.sqlite");
        sqliteHelper.openDataBase();
//Phrase
        String sql = "SELECT * FROM phrase WHERE category_id ='" + category_id + "'";
        ArrayList<HashMap<String, String>> hashMaps = sqliteHelper.excuteQuery(sql);
        for (int i = 0; i < hashMaps.size(); i++) {
            // Each row comes back as a column-name-to-string map, so _id and favorite are parsed.
            // Integer.parseInt throws NumberFormatException if either is missing or not a whole
            // number.
            int _id = Integer.parseInt(hashMaps.get(i).get("_id"));
            String english = hashMaps.get(i).get("english");
            String trans = hashMaps.get(i).get("trans_n_female");
            int favorite = Integer.parseInt(hashMaps.get(i).get("favorite"));
            lstOriginal.add(new PhraseBook(_id, category_id, english, trans, favorite));

        }
        Log.d("Dana", "size = " + lstOriginal.size());
        sqliteHelper.close();
        lstPhraseBook = new ArrayList<>();
        // The shown list starts as a copy of every loaded phrase, so before any search all of them
        // appear.
        lstPhraseBook.addAll(lstOriginal);
        // Setup finishes asynchronously; onInit sets the language once the engine reports back.
        tts = new TextToSpeech(this.getApplicationContext(), this);
    }

    void initAdapter() {
        // Passes lstPhraseBook itself. Search later modifies that list in place before calling
        // notifyDataSetChanged.
        adapter = new PhraseBookAdapter(getApplicationContext(), R.layout.row_pharsebook, lstPhraseBook, 0);
        lvPhraseBook = findViewById(R.id.lvPhraseBook);
        lvPhraseBook.setAdapter(adapter);
        lvPhraseBook.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fragment_phrasebook, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        // Each change of the search text goes to onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow enabled in initData closes this screen and returns to the previous one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new dialog view is built for every tap. Its buttons and seek bar all report to this
        // activity, and onClick tells them apart by view id.
        View v = getLayoutInflater().inflate(R.layout.dialog_phrasebook, null);
        AppCompatTextView tvEnglish = v.findViewById(R.id.tvEnglish);
        AppCompatTextView tvTrans = v.findViewById(R.id.tvTrans);
        ImageButton imbFavorite = v.findViewById(R.id.imbFavorite);
        ImageButton imbSpeaker = v.findViewById(R.id.imbSpeaker);
        AppCompatButton btnOk = v.findViewById(R.id.btnOk);
        SeekBar seekBar = v.findViewById(R.id.sbSpeed);
        seekBar.setOnSeekBarChangeListener(this);
        // Converts the saved speed back to progress, e.g. speed 1.0 gives round(0.5 * 100) = 50.
        // The listener is already attached, so when the progress changes this call runs
        // onProgressChanged. That recomputes 0.5 + 50 * 0.01 = 1.0 and saves it again.
        seekBar.setProgress((int) Math.round((speakSpeed - 0.5) * 100));
        imbSpeaker.setOnClickListener(this);
        imbFavorite.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // position indexes the filtered list, so after a search it refers to the visible rows, not
        // to lstOriginal.
        PhraseBook phraseBook = lstPhraseBook.get(position);
        // Kept in a field because onClick has no other way to learn which phrase the open dialog
        // shows.
        currPhraseBook = lstPhraseBook.get(position);
        // Every opening moves the phrase to the top of recent.
        updataRecent(currPhraseBook);
        tvEnglish.setText(phraseBook.getEnglish());
        tvTrans.setText(phraseBook.getTrans_n_female());
        if (phraseBook.getFavorite() == 0) {
            imbFavorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            imbFavorite.setImageResource(R.drawable.ic_favorite_red);
        }
        dialog = new AlertDialog.Builder(CategoryActivity.this);
        dialog.setView(v);
        // show returns the dialog, so btnOk can dismiss it later in onClick.
        dialogCustom = dialog.show();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // German is used for every spoken phrase. If its voice data is missing or unsupported,
            // only a log line is written, and speak is still called later.
            int result = tts.setLanguage(Locale.GERMAN);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("TTS", "This Language is not supported");
            }
        } else {
            Log.d("TTS", "Initilization Failed!");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnOk:
                dialogCustom.dismiss();
                break;
            case R.id.imbSpeaker:
                // The rate is applied on every press, so a speed changed on the seek bar since the
                // last press takes effect. QUEUE_FLUSH cuts off any phrase still being spoken.
                tts.setSpeechRate(speakSpeed);
                tts.speak(currPhraseBook.getTrans_n_female(), TextToSpeech.QUEUE_FLUSH, null);
                break;
            case R.id.imbFavorite:
                ImageButton imbFavorite = (ImageButton) v;
                // Toggle: 0 becomes 1 and any other value becomes 0, and the icon follows the new
                // value.
                if (currPhraseBook.getFavorite() == 0) {
                    currPhraseBook.setFavorite(1);
                    imbFavorite.setImageResource(R.drawable.ic_favorite_red);
                } else {
                    currPhraseBook.setFavorite(0);
                    imbFavorite.setImageResource(R.drawable.ic_favorite_white);
                }
                updataFavorite(currPhraseBook.getFavorite(), currPhraseBook.get_id());
                break;

        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress to speed: progress 0 gives 0.5, 50 gives 1.0 and 150 gives 2.0. The speed
        // is saved on every step, so the next dialog and the next launch start from the last
        // position.
        speakSpeed = (float) (0.5 + progress * 0.01);
        Util.saveSpeed(this, speakSpeed);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    void updataRecent(PhraseBook phraseBook) {
        // Opens its own database connection, as initData and updataFavorite do, and closes it
        // before returning.
        SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext(), "Dictionary.sqlite");
        sqliteHelper.openDataBase();
        // An earlier row of the phrase goes first, so it has one row in recent.
        sqliteHelper.excute("DELETE FROM recent WHERE _id=?", phraseBook.get_id());
        // Single quotes in the text are doubled so they stay inside the SQL literals
        String sql = "INSERT INTO recent (_id,category_id,english,trans_n_female,favorite)VALUES ('" + phraseBook.get_id() + "','" + phraseBook.getCategory_id() + "','" + String.valueOf(phraseBook.getEnglish()).replace("'", "''") + "','" + String.valueOf(phraseBook.getTrans_n_female()).replace("'", "''") + "','" + phraseBook.getFavorite() + "')";
        // Ids and the favorite value are written as quoted literals. String.valueOf turns a null
        // english or translation into the text "null" rather than failing.
        if (sqliteHelper.excute(sql)) {
            Log.d("Robin", "Succuss Insert");
        }
        sqliteHelper.close();
    }

    void updataFavorite(int Favorite, int _id) {
        // The new favorite goes to MainActivity.handler in a Message whose Bundle carries it under
        // "favorite" and the id under "_id".
        Message message = new Message();
        Bundle b = new Bundle();
        b.putInt("_id", _id);
        b.putInt("favorite", Favorite);
        message.setData(b);
        MainActivity.handler.sendMessage(message);
        // The PhraseBook object was already changed in onClick, so this only redraws the list with
        // its new state.
        adapter.notifyDataSetChanged();

        SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext(), "Dictionary.sqlite");
        sqliteHelper.openDataBase();
        // Both tables are updated so the flag matches in phrase and in recent. An id absent from
        // recent just changes no row there.
        String sql = "UPDATE phrase SET favorite='" + Favorite + "' WHERE _id= '" + _id + "'";
        sqliteHelper.excute(sql);
        sql = "UPDATE recent SET favorite='" + Favorite + "' WHERE _id= '" + _id + "'";
        sqliteHelper.excute(sql);
        sqliteHelper.close();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Clears and refills the same list in place, in lstOriginal order. The match is a
        // case-insensitive substring test on english text, so an empty query matches every phrase.
        lstPhraseBook.clear();
        for (int i = 0; i < lstOriginal.size(); i++) {
            PhraseBook phraseBook = lstOriginal.get(i);
            if (phraseBook.getEnglish().toLowerCase().contains(s.toLowerCase())) {
                lstPhraseBook.add(phraseBook);
            }
        }
        adapter.notifyDataSetChanged();
        return false;
    }
}
