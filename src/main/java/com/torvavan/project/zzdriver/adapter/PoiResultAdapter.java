/*
 * Shows AMap search results (PoiItem) as rows of title and snippet, reusing each row view through
 * a ViewHolder kept in its tag. The adapter reads the list it was given on every call and never
 * copies it, so changes to that list show up when the widget next asks for rows.
 */
package com.torvavan.project.zzdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.torvavan.project.zzdriver.R;

import java.util.List;

public class PoiResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PoiItem> poiItems;

    public PoiResultAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code handling a row click gets nothing from getItem
        // and has to index the PoiItem list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so it matches the index into poiItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_nearby_address_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.nearbyName = (TextView) convertView.findViewById(R.id.nearby_parking_name);
            viewHolder.nearbyAddress = (TextView) convertView.findViewById(R.id.nearby_parking_address);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title fills the name line and the snippet fills the address line; both are set on
        // every call, so recycled rows carry nothing over.
        viewHolder.nearbyName.setText(poiItems.get(position).getTitle());
        viewHolder.nearbyAddress.setText(poiItems.get(position).getSnippet());
        return convertView;
    }

    public class ViewHolder{
        public TextView nearbyName;
        public TextView nearbyAddress;
    }

}
