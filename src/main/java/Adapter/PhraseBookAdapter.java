/*
 * Shows phrase rows with English text and a translation, plus either a favorite toggle or a delete
 * button, chosen by the left-menu id given at construction. Tapping the favorite flips the item's
 * flag in memory, swaps the heart icon, then passes the new state to MainActivity's handler and
 * writes it to the phrase and recent tables. Tapping delete hands the item and menu id to the
 * registered OnClickDeleteListener. While PhraseBookFragment's static multi-choice flag is set,
 * both buttons are hidden.
 */
package Adapter;

import DatabaseHelper.SqliteHelper;

import Fragment.PhraseBookFragment;

import Object.PhraseBook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import devteam.com.dictionary.MainActivity;
import devteam.com.dictionary.R;

import java.util.List;

public class PhraseBookAdapter extends ArrayAdapter<PhraseBook> {
    Context context;
    int resource;
    List<PhraseBook> lstPhraseBook;
    /**
     * Receives delete taps. It must be set through setOnClickDeleteListener before any delete
     * button is pressed, because the click calls it without a check.
     */
    OnClickDeleteListener listener;
    AlertDialog.Builder dialog;
    AlertDialog dialogCustom;
    /**
     * Picks the row's action: 1 shows delete and hides favorite, and any other value shows
     * favorite and hides delete.
     */
    int leftMenu_id;
    Activity activity;


    public void setOnClickDeleteListener(OnClickDeleteListener listener) {
        this.listener = listener;
    }

    public PhraseBookAdapter(Context context, int resource, List<PhraseBook> objects, int leftMenu_id) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.lstPhraseBook = objects;
        this.leftMenu_id = leftMenu_id;

    }

    @Override
    public int getCount() {
        return lstPhraseBook.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so images and visibility start from the layout's
        // defaults each time.
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        TextView tvEnglish = view.findViewById(R.id.tvEnglish);
        TextView tvTrans = view.findViewById(R.id.tvTrans);
        final ImageButton imbFavorite = view.findViewById(R.id.imvFavorite);
        final ImageButton imbDelete = view.findViewById(R.id.imvDelete);

        final PhraseBook phraseBook = lstPhraseBook.get(position);
        tvEnglish.setText(phraseBook.getEnglish());
        tvTrans.setText(phraseBook.getTrans_n_female());
        if (leftMenu_id == 1) {
            imbFavorite.setVisibility(View.GONE);
        } else {
            imbDelete.setVisibility(View.GONE);
        }
        // Any nonzero favorite value counts as set. A zero leaves the layout's default image.
        if (phraseBook.getFavorite() != 0) {
            imbFavorite.setImageResource(R.drawable.ic_favorite_red);
        }
        // Buttons in a ListView row take focus and stop the row's own item clicks, so both are
        // made non-focusable.
        imbFavorite.setFocusable(false);
        imbFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhraseBook phraseBook = lstPhraseBook.get(position);
                // Toggles 0 to 1 and any other value to 0. For example, a stored 1 becomes 0 and
                // shows the white icon.
                if (lstPhraseBook.get(position).getFavorite() == 0) {
                    phraseBook.setFavorite(1);
                    imbFavorite.setImageResource(R.drawable.ic_favorite_red);
                } else {
                    phraseBook.setFavorite(0);
                    imbFavorite.setImageResource(R.drawable.ic_favorite_white);
                }
                updateFavorite(phraseBook);
            }
        });
        imbDelete.setFocusable(false);
        imbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhraseBook phraseBook=lstPhraseBook.get(position);
                listener.clickDelete(phraseBook, leftMenu_id);
            }
        });
        // Checked last, so multi-choice mode overrides the per-menu visibility set above.
        if (PhraseBookFragment.isMultiChoise) {
            imbDelete.setVisibility(View.GONE);
            imbFavorite.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Both tables are updated by the same _id, so the flag matches wherever the phrase appears.
     * The helper is opened and closed on each call.
     */
    void updateFavorite(PhraseBook phraseBook) {
        int _id = phraseBook.get_id();
        int favorite = phraseBook.getFavorite();
        // Notify MainActivity of the changed favorite state
        Message message = new Message();
        Bundle b = new Bundle();
        b.putInt("_id", _id);
        b.putInt("favorite", favorite);
        message.setData(b);
        MainActivity.handler.sendMessage(message);
        SqliteHelper sqliteHelper = new SqliteHelper(context, "Dictionary.sqlite");
        sqliteHelper.openDataBase();
        String sql = "UPDATE phrase SET favorite='" + favorite + "' WHERE _id= '" + _id + "'";
        sqliteHelper.excute(sql);
        sql = "UPDATE recent SET favorite='" + favorite + "' WHERE _id= '" + _id + "'";
        sqliteHelper.excute(sql);
        sqliteHelper.close();
    }

    public interface OnClickDeleteListener {
        void clickDelete(PhraseBook phraseBook, int leftMenuID);
    }
}
