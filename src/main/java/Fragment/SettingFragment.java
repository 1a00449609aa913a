/*
 * Builds a one-row settings list and, when that row is tapped, shows a dialog whose slider writes
 * the speaking speed through Util.saveSpeed on every move. onCreateView fills the list and
 * registers the fragment as its click listener. onItemClick builds the slider from the stored
 * speed and makes the fragment its change listener, so onProgressChanged does the saving.
 */
package Fragment;

import Adapter.SettingAdapter;

import Object.Setting;
import Object.Util;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import devteam.com.dictionary.R;

import java.util.ArrayList;

/**
 * Lists the settings. The one setting is the speaking speed, which the phrase dialogs read when
 * they are built.
 */
public class SettingFragment extends Fragment implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    ArrayList<Setting> lstSetting;
    SettingAdapter adapter;
    ListView lvSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_setting, container, false);
        // The list is rebuilt each time the view is created, so it holds exactly one Setting.
        lstSetting = new ArrayList<>();
        lstSetting.add(new Setting("Speaking speed", R.drawable.ic_setting));
        adapter = new SettingAdapter(getActivity().getApplicationContext(), R.layout.row_leftmenu_item, lstSetting);
        lvSetting = convertView.findViewById(R.id.lvSetting);
        lvSetting.setAdapter(adapter);
        lvSetting.setOnItemClickListener(this);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same mapping as the phrase dialogs: progress 0 is speed 0.5, 150 is 2.0.
        SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(150);
        // Turns the stored speed back into a slider position, e.g. 0.7 gives (0.7 - 0.5) * 100 =
        // 20; Math.round absorbs float error such as 19.999.
        seekBar.setProgress(Math.round((Util.getSpeed(getActivity()) - 0.5f) * 100));
        // The listener is attached after setProgress, so placing the slider at its start position
        // does not fire a save.
        seekBar.setOnSeekBarChangeListener(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Speaking speed");
        dialog.setView(seekBar);
        // OK has no action of its own: the speed is already saved while the slider moves, and
        // nothing undoes it.
        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step is saved at once, e.g. progress 100 gives 0.5 + 1.0 = 1.5.
        Util.saveSpeed(getActivity(), (float) (0.5 + progress * 0.01));
    }

    /**
     * Both touch callbacks are required by the listener interface and are left empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
