/*
 * Binds Setting items to rows, each with an icon taken from the item's resource id and its title.
 * It holds the caller's list and reads it directly for the row count and each row's data.
 */
package Adapter;

import Object.Setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import devteam.com.dictionary.R;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<Setting> {
    Context context;
    int resource;
    List<Setting> lstSetting;

    public SettingAdapter(Context context, int resource, List<Setting> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        lstSetting = objects;
    }

    @Override
    public int getCount() {
        return lstSetting.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given. Since icon and title are always reset, it never
        // shows a previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }

        ImageView imvIcon = convertView.findViewById(R.id.imvIcon);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        Setting item = lstSetting.get(position);
        imvIcon.setImageResource(item.getIcon());
        tvTitle.setText(item.getTitle());
        return convertView;
    }
}
