/*
 * Loads every row of the category table into Category objects, shows them in a list through
 * CategoryAdapter, and opens CategoryActivity for a tapped category. onCreateView fixes the order:
 * initData fills lstCategory before initAdapter wraps that same list, so list positions match
 * adapter positions. The chosen category's id and English title travel as the intent extras
 * Cattegory_id and Title.
 */
package Fragment;

import Adapter.CategoryAdapter;

import DatabaseHelper.SqliteHelper;

import Object.Category;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import devteam.com.dictionary.CategoryActivity;
import devteam.com.dictionary.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener{
    ArrayList<Category> lstCategory;
    CategoryAdapter adapter;
    ListView lvCategory;
    final int FRAGMENT_PHRASEBOOK=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView=inflater.inflate(R.layout.fragmnet_category,container,false);
        initData();
        initAdapter(convertView);
        return convertView;
    }

    /**
     * Opens the database, reads all category rows as column-name maps, and closes it after
     * converting them. A missing or non-numeric _id makes Integer.parseInt throw, which stops the
     * load.
     */
    void initData(){
        lstCategory=new ArrayList<>();
        SqliteHelper sqliteHelper=new SqliteHelper(getActivity().getApplicationContext(),"Dictionary.sqlite");
        sqliteHelper.openDataBase();
        String sql="Select * From category";
        ArrayList<HashMap<String,String>>hashMaps=sqliteHelper.excuteQuery(sql);
        for (int i=0;i<hashMaps.size();i++){
            int _id=Integer.parseInt(hashMaps.get(i).get("_id"));
            String english =hashMaps.get(i).get("english");
            String thumbnail=hashMaps.get(i).get("thumbnail");
            lstCategory.add(new Category(_id,english,thumbnail));
        }
        sqliteHelper.close();
    }

    void initAdapter(View convertView){
        adapter=new CategoryAdapter(getActivity().getApplicationContext(),R.layout.row_category,lstCategory);
        lvCategory=convertView.findViewById(R.id.lvCategory);
        lvCategory.setAdapter(adapter);
        // The fragment itself receives row taps through onItemClick.
        lvCategory.setOnItemClickListener(CategoryFragment.this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("Cattegory_id",lstCategory.get(position).get_id());
        intent.putExtra("Title",lstCategory.get(position).getEnglish());
        startActivity(intent);
    }
}
