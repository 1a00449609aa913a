/*
 * Shows phrase entries in one of three modes picked by the menu id in the arguments: 0 shows the
 * passed list as is, 1 keeps only entries whose favorite flag is 1, and 2 loads the recent table
 * from the SQLite database, newest first. lstOriginal holds the full set for the mode and
 * lstPhraseBook is the view the adapter draws; search text rebuilds the view from lstOriginal, and
 * deletions remove from both. Tapping an entry records it as recent and opens a dialog with the
 * translation, a favorite toggle, a speaker button and a speed slider. Favorite changes are
 * written to the phrase and recent tables and posted to MainActivity's handler. In modes 1 and 2,
 * a long press starts multi-select for deleting several rows.
 */
package Fragment;

import Adapter.PhraseBookAdapter;

import DatabaseHelper.SqliteHelper;

import Object.PhraseBook;
import Object.Util;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import devteam.com.dictionary.MainActivity;
import devteam.com.dictionary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment is itself the listener for search, list taps, TTS start-up, dialog buttons, the
 * seek bar, adapter delete taps and contextual multi-choice, so onClick has to tell the dialog's
 * views apart by id.
 */
public class PhraseBookFragment extends Fragment implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, TextToSpeech.OnInitListener, View.OnClickListener
        , SeekBar.OnSeekBarChangeListener, PhraseBookAdapter.OnClickDeleteListener,AbsListView.MultiChoiceModeListener {
    /**
     * Only 0, 1 and 2 are handled by initData; any other value skips both cases and leaves
     * lstPhraseBook empty.
     */
    int leftMenu_id;

    private TextToSpeech tts;
    /**
     * Replaced by the saved speed in initData; the slider maps it as 0.5 + progress/100, so
     * progress 50 gives 1.0.
     */
    float speakSpeed = 1f;
    ListView lvPhraseBook;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned, and then the adapter is notified.
     */
    ArrayList<PhraseBook> lstPhraseBook;
    PhraseBookAdapter adapter;
    SearchView searchView;
    /**
     * The unfiltered set for the current mode; search always filters from here, so entries deleted
     * in this fragment must be removed here too or a later search brings them back.
     */
    ArrayList<PhraseBook> lstOriginal;
    /**
     * Set on each tap and read by the dialog's favorite and speaker buttons, so those buttons act
     * on the entry last opened.
     */
    PhraseBook currPhraseBook;
    AlertDialog.Builder dialog;
    AlertDialog dialogCustom;
    TextView tvEmpty;

    /**
     * Static, so one flag is shared by every instance; it is true only between the creation and
     * the destruction of the contextual action mode.
     */
    public static boolean isMultiChoise = false;

    /**
     * The bundle keys written here must match the ones read in onCreate; the list has to be
     * serializable to travel in the arguments.
     */
    public static PhraseBookFragment newInstance(int leftMenu_id, ArrayList<PhraseBook> lstPhraseBook) {
        PhraseBookFragment phraseBookFragment = new PhraseBookFragment();
        Bundle args = new Bundle();
        args.putInt("leftMenu_id", leftMenu_id);
        args.putSerializable("LST_PHRASEBOOK", lstPhraseBook);

        phraseBookFragment.setArguments(args);
        return phraseBookFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftMenu_id = getArguments().getInt("leftMenu_id");
        // Unchecked cast of the serialized list; initData needs this to be set before it runs.
        lstOriginal = (ArrayList<PhraseBook>) getArguments().getSerializable("LST_PHRASEBOOK");
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_phrasebook, container, false);
        initData();
        initAdapter(convertView);
        return convertView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData creates a new engine each time the view is built, so it is shut down with the
        // view rather than in onDestroy.
        tts.shutdown();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_phrasebook, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        // Typing in the search box calls onQueryTextChange on every change, and submitting the
        // query does nothing more.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        return item.getItemId() == R.id.action_search || super.onOptionsItemSelected(item);

    }


    /**
     * Relies on leftMenu_id and lstOriginal from onCreate; it runs on each view creation, so the
     * list is rebuilt from lstOriginal as it stands at that time.
     */
    void initData() {
        speakSpeed = Util.getSpeed(getActivity());
        tts = new TextToSpeech(getActivity().getApplicationContext(), this);
        lstPhraseBook = new ArrayList<>();

        if (leftMenu_id == 0) {
            lstPhraseBook.addAll(lstOriginal);

        } else {
            SqliteHelper sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "Dictionary.sqlite");
            sqliteHelper.openDataBase();
            switch (leftMenu_id) {
                case 1:
                    lstPhraseBook.clear();
                    for (int i = 0; i < lstOriginal.size(); i++) {
                        if (lstOriginal.get(i).getFavorite() == 1) {
                            lstPhraseBook.add(lstOriginal.get(i));
                        }
                    }
                    // lstOriginal is replaced by a copy of the favorites, so later searches and
                    // deletions work only on favorites and leave the argument list untouched; the
                    // entry objects are still shared.
                    lstOriginal = new ArrayList<>();
                    lstOriginal.addAll(lstPhraseBook);
                    sqliteHelper.close();
                    break;
                case 2:
                    lstOriginal = new ArrayList<>();
                    // Descending pos gives the newest first, because updateRecent removes an entry
                    // and inserts it again each time it is opened.
                    String sql = "Select * From recent order by pos DESC";
                    ArrayList<HashMap<String, String>> hashMaps = sqliteHelper.excuteQuery(sql);
                    for (int i = 0; i < hashMaps.size(); i++) {
                        // Columns come back as strings; a missing or non-numeric value makes
                        // Integer.parseInt throw NumberFormatException.
                        int _id = Integer.parseInt(hashMaps.get(i).get("_id"));
                        int category_id = Integer.parseInt(hashMaps.get(i).get("category_id"));
                        String english = hashMaps.get(i).get("english");
                        String trans = hashMaps.get(i).get("trans_n_female");
                        int favorite = Integer.parseInt(hashMaps.get(i).get("favorite"));
                        lstOriginal.add(new PhraseBook(_id, category_id, english, trans, favorite));

                    }
                    sqliteHelper.close();
                    lstPhraseBook.addAll(lstOriginal);
                    break;
            }
        }

    }

    void initAdapter(View convertView) {
        adapter = new PhraseBookAdapter(getActivity().getApplicationContext(),
                R.layout.row_pharsebook, lstPhraseBook, leftMenu_id);
        adapter.setOnClickDeleteListener(this);

        lvPhraseBook = convertView.findViewById(R.id.lvPhraseBook);
        lvPhraseBook.setAdapter(adapter);
        lvPhraseBook.setOnItemClickListener(this);
        // Multi-select deletion exists only for favorites and recent; mode 0 has no database rows
        // to delete.
        if(leftMenu_id != 0){
            lvPhraseBook.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            lvPhraseBook.setMultiChoiceModeListener(this);
        }
        tvEmpty = convertView.findViewById(R.id.tvEmpty);
        // The empty view is only set here and after multi-delete; single deletes and search
        // results do not toggle it.
        if (lstPhraseBook == null || lstPhraseBook.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvPhraseBook.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Case-insensitive substring match on the English text only, so "HEL" matches "Hello
        // there" and an empty query restores every entry.
        lstPhraseBook.clear();
        PhraseBook phraseBook;
        for (int i = 0; i < lstOriginal.size(); i++) {
            phraseBook = lstOriginal.get(i);
            if (phraseBook.getEnglish().toLowerCase().contains(s.toLowerCase())) {
                lstPhraseBook.add(phraseBook);
            }
        }
        adapter.notifyDataSetChanged();
        // Returning false lets the SearchView handle the change as usual as well.
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_phrasebook, null);
        AppCompatTextView tvEnglish = v.findViewById(R.id.tvEnglish);
        AppCompatTextView tvTrans = v.findViewById(R.id.tvTrans);
        ImageButton imbFavorite = v.findViewById(R.id.imbFavorite);
        ImageButton imbSpeaker = v.findViewById(R.id.imbSpeaker);
        AppCompatButton btnOk = v.findViewById(R.id.btnOk);

        SeekBar seekBar = v.findViewById(R.id.sbSpeed);
        seekBar.setOnSeekBarChangeListener(this);
        // Inverse of onProgressChanged: speed 1.0 gives (1.0 - 0.5) * 100 = 50, so the slider
        // opens at the saved speed.
        seekBar.setProgress((int) Math.round((speakSpeed - 0.5) * 100));

        imbSpeaker.setOnClickListener(this);
        // In favorites mode the toggle is disabled, so entries can leave that list only through
        // its delete actions.
        if (leftMenu_id == 1) {
            imbFavorite.setEnabled(false);
        }

        imbFavorite.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        // position indexes the filtered list, which is the one the ListView shows.
        PhraseBook phraseBook = lstPhraseBook.get(position);
        currPhraseBook = lstPhraseBook.get(position);
        // Written before the dialog opens, so just viewing an entry moves it to the top of recent.
        updateRecent(currPhraseBook);

        tvEnglish.setText(phraseBook.getEnglish());
        tvTrans.setText(phraseBook.getTrans_n_female());
        if (phraseBook.getFavorite() == 0) {
            imbFavorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            imbFavorite.setImageResource(R.drawable.ic_favorite_red);
        }

        dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(v);
        // The shown dialog is kept so that the OK button in onClick can dismiss it.
        dialogCustom = dialog.show();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech is German; a missing or unsupported language is only logged, so speak calls
            // may then produce nothing.
            int result = tts.setLanguage(Locale.GERMAN);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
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
            case R.id.imbFavorite:
                ImageButton imbFavorite = (ImageButton) v;

                // Flips the flag on the shared entry object, so the row in the list shows the new
                // state once the adapter is notified in updateFavorite.
                if (currPhraseBook.getFavorite() == 0) {
                    currPhraseBook.setFavorite(1);
                    imbFavorite.setImageResource(R.drawable.ic_favorite_red);
                } else {
                    currPhraseBook.setFavorite(0);
                    imbFavorite.setImageResource(R.drawable.ic_favorite_white);
                }
                updateFavorite(currPhraseBook);
                break;
            case R.id.imbSpeaker:
                // The rate is applied on each tap because the slider may have changed it since the
                // last one.
                tts.setSpeechRate(speakSpeed);
                tts.speak(currPhraseBook.getTrans_n_female(), TextToSpeech.QUEUE_FLUSH, null);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saved on every slider step, so the next dialog and the next fragment start at this
        // speed.
        speakSpeed = (float) (0.5 + progress * 0.01);
        Util.saveSpeed(getActivity(), speakSpeed);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //FAVORITE
    void updateFavorite(PhraseBook phraseBook) {
        // Posts the id and new flag to MainActivity's static handler, redraws the list, and then
        // updates both tables so a recent entry shows the same favorite state as its phrase.
        int _id = phraseBook.get_id();
        int favorite = phraseBook.getFavorite();
        Message message = new Message();
        Bundle b = new Bundle();
        b.putInt("_id", _id);
        b.putInt("favorite", favorite);
        message.setData(b);
        MainActivity.handler.sendMessage(message);

        //NOTIFY DATA
        adapter.notifyDataSetChanged();

        //UPDATE TO DB
        SqliteHelper sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "Dictionary.sqlite");
        sqliteHelper.openDataBase();
        String sql = "UPDATE phrase SET favorite='" + favorite + "' WHERE _id= '" + _id + "'";
        sqliteHelper.excute(sql);

        sql = "UPDATE recent SET favorite='" + favorite + "' WHERE _id= '" + _id + "'";
        sqliteHelper.excute(sql);

        sqliteHelper.close();
    }

    // Doubles single quotes so text can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // Example: don't becomes don''t, which keeps the quote inside the SQL literal built in
        // updateRecent.
        return value == null ? null : value.replace("'", "''");
    }

    //RECENT
    void updateRecent(PhraseBook phraseBook) {
        SqliteHelper sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "Dictionary.sqlite");
        sqliteHelper.openDataBase();
        String sql = "DELETE FROM recent WHERE _id='" + phraseBook.get_id() + "'";
        sqliteHelper.excute(sql);
        sql = "INSERT INTO recent (_id,category_id,english,trans_n_female,favorite)VALUES ('"
                + phraseBook.get_id() + "','" + phraseBook.getCategory_id() + "','"
                + escapeSql(phraseBook.getEnglish()) + "','"
                + escapeSql(phraseBook.getTrans_n_female()) + "','" + phraseBook.getFavorite() + "')";

        if (sqliteHelper.excute(sql)) {
            Log.d("Dev", "Succuss Insert");
        }

        //KT size table
        sql = "Select * From recent order by pos DESC";
        ArrayList<HashMap<String, String>> hashMaps = sqliteHelper.excuteQuery(sql);
        Log.d("Dev", "Size delete: " + hashMaps.size());
        // When more than 50 rows exist, the row at index 50, the 51st newest, is deleted; for
        // example 51 rows drop to 50. Only one row is removed per call.
        if (hashMaps.size() > 50) {
            sql = "DELETE FROM recent WHERE _id='"
                    + hashMaps.get(50)
                    .get("_id") + "'";
            Log.d("Dev", "SQL: " + sql);
            if (sqliteHelper.excute(sql)) {
                Log.d("Dev", "Succuss delete");
            }
        }
        sqliteHelper.close();
    }

    //DB RECENT OR FAVORITE
    @Override
    public void clickDelete(final PhraseBook phraseBook, final int leftMenu_id) {
        String title;
        if (leftMenu_id == 1) {
            title = "Delete Favorite";
        } else {
            title = "Delete Recent";
        }

        dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage("Do you want to delete " + phraseBook.getEnglish() + " ?");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Favorites are cleared through updateFavorite, so the phrase table, the recent
                // table and the handler all see it; recent entries only lose their recent row.
                if (leftMenu_id == 1) {
                    phraseBook.setFavorite(0);
                    updateFavorite(phraseBook);
                } else {
                    SqliteHelper sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "Dictionary.sqlite");
                    sqliteHelper.openDataBase();
                    String sql = "DELETE FROM recent WHERE _id='" + phraseBook.get_id() + "'";
                    sqliteHelper.excute(sql);
                    sqliteHelper.close();
                }
                // remove(Object) drops the first element equal to the entry, so both the full list
                // and the filtered view lose it.
                lstOriginal.remove(phraseBook);
                lstPhraseBook.remove(phraseBook);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Counts checked rows in the ListView, so the title follows every check and uncheck.
        mode.setTitle(lvPhraseBook.getCheckedItemCount() + " item(s) selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_contextual_actionbar, menu);
        // notifyDataSetInvalidated makes every row redraw now that the shared flag is set.
        isMultiChoise = true;
        adapter.notifyDataSetInvalidated();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is left unchanged after creation, so false is returned.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_delete:
                // Read before the dialog opens so that the message and the final title report the
                // same count.
                final int countSelectedItem = lvPhraseBook.getCheckedItemCount();

                dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Delete item(s)");
                dialog.setMessage("Delete " + countSelectedItem + " selected item(s)");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked positions index lstPhraseBook and are read when OK is pressed,
                        // before any row is removed.
                        SparseBooleanArray arr = lvPhraseBook.getCheckedItemPositions();
                        if(leftMenu_id == 1){
                            deleteMultiItemFavorite(arr);
                        }else {
                            deleteMultiItemRecent(arr);
                        }

                        mode.setTitle("Deleted " + countSelectedItem + " item(s)");
                        mode.finish();

                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();
                break;
            case R.id.action_select_all:
                SparseBooleanArray arr = lvPhraseBook.getCheckedItemPositions();
                boolean isSelectAll = false;
                for (int i = 0; i < lvPhraseBook.getCount(); i++) {
                    // If any row is unchecked, every row gets checked; only when all are already
                    // checked are all cleared. With 3 rows and 2 checked, all 3 become checked.
                    if (!arr.get(i)) {
                        isSelectAll = true;
                    }
                }
                for (int i = 0; i < lvPhraseBook.getCount(); i++) {
                    lvPhraseBook.setItemChecked(i, isSelectAll);
                }

                break;
        }
        // Returning false leaves the action mode open after Select all; Delete closes it through
        // mode.finish in the dialog.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the shared flag and redraws, so the rows leave multi-select.
        isMultiChoise = false;
        adapter.notifyDataSetChanged();
    }

    //DELETE MULTI
    public void deleteMultiItemFavorite(SparseBooleanArray arr) {
        PhraseBook phraseBook;
        for (int i = lstPhraseBook.size() - 1; i >= 0; i--) {

            if (arr.get(i)) {
                phraseBook = lstPhraseBook.get(i);
                phraseBook.setFavorite(0);
                lstOriginal.remove(phraseBook);
                lstPhraseBook.remove(phraseBook);
                // Called once per removed entry, so each one opens its own database connection and
                // notifies the adapter.
                updateFavorite(phraseBook);
            }


            // Checked on each pass, so the empty view appears as soon as the last row is removed.
            if (lstPhraseBook == null || lstPhraseBook.size() == 0) {

                tvEmpty.setVisibility(View.VISIBLE);
                lvPhraseBook.setVisibility(View.GONE);
            }
        }
    }

    //DELETE RECENT
    public void deleteMultiItemRecent(SparseBooleanArray arr) {
        PhraseBook phraseBook;
        // One connection serves all deletes and is closed after the loop; reverse order keeps
        // positions valid as rows are removed.
        SqliteHelper sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "Dictionary.sqlite");
        sqliteHelper.openDataBase();
        for (int i = lstPhraseBook.size() - 1; i >= 0; i--) {
            if (arr.get(i)) {
                phraseBook = lstPhraseBook.get(i);
                lstOriginal.remove(phraseBook);
                lstPhraseBook.remove(phraseBook);

                String sql = "DELETE FROM recent WHERE _id='" + phraseBook.get_id() + "'";
                sqliteHelper.excute(sql);

            }

        }
        sqliteHelper.close();
        if (lstPhraseBook == null || lstPhraseBook.size() == 0) {

            tvEmpty.setVisibility(View.VISIBLE);
            lvPhraseBook.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
