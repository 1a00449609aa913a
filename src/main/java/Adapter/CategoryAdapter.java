/*
 * Binds Category items to list rows, each showing an icon and the item's English text. The icon is
 * found by looking up the item's thumbnail string among the app's drawables. The adapter keeps the
 * caller's list and reads it directly, both for the row count and for each row's data.
 */
package Adapter;

import Object.Category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import devteam.com.dictionary.R;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {
    Context context;
    int resource;
    List<Category> lstCategory;

    public CategoryAdapter(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        lstCategory = objects;
    }

    @Override
    public int getCount() {
        return lstCategory.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one. Icon and title are both set on every
        // call, so a reused row never keeps an earlier item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        ImageView imvIcon = convertView.findViewById(R.id.imvIcon);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        Category item = lstCategory.get(position);
        // The thumbnail column holds the name of a drawable resource
        int imgID = context.getResources().getIdentifier(item.getThumbnail(), "drawable", context.getPackageName());
        imvIcon.setImageResource(imgID);
        tvTitle.setText(item.getEnglish());
        return convertView;
    }
}
