/*
 * Binds LeftMenuItem entries to menu rows, setting each row's icon from the item's resource id and
 * its title text. The caller's list is held and read directly, so getCount and getView see any
 * later changes to it.
 */
package Adapter;

import Object.LeftMenuItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import devteam.com.dictionary.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<LeftMenuItem> {

    Context context;
    int resource;
    ArrayList<LeftMenuItem> lstLeftMenu;

    public MenuAdapter(Context context, int resource, ArrayList<LeftMenuItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        lstLeftMenu = objects;
    }

    @Override
    public int getCount() {
        return lstLeftMenu.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle. Both views are rebound on each
        // call, so a reused row shows the current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        ImageView imvIcon = convertView.findViewById(R.id.imvIcon);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        LeftMenuItem item = lstLeftMenu.get(position);
        imvIcon.setImageResource(item.getIcon());
        tvTitle.setText(item.getTitle());
        return convertView;
    }
}
