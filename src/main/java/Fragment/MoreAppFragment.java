package Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import devteam.com.dictionary.R;

import java.util.ArrayList;

/**
 * Fills the list with ten labels, "MoreApp 0" through "MoreApp 9".
 */
public class MoreAppFragment extends Fragment {
    ArrayList<String> lstData;
    ArrayAdapter<String> adapter;
    ListView lvMoreApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View converView = inflater.inflate(R.layout.fragment_moreapp, container, false);
        lstData=new ArrayList<>();
        for(int i=0;i<10;i++){
            lstData.add("MoreApp "+i);
        }
        // A plain ArrayAdapter with only a layout id needs that layout's root to be a TextView, as
        // the platform's simple list item is.
        adapter=new ArrayAdapter<>(getActivity().getApplicationContext(),android.R.layout.simple_list_item_1,lstData);
        lvMoreApp=converView.findViewById(R.id.lvMoreApp);
        lvMoreApp.setAdapter(adapter);
        return converView;

    }

}
