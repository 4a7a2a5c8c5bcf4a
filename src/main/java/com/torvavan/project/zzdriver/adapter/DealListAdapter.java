/*
 * Binds a list of Record objects to list rows, inflating item_deal_list_layout once per row view
 * and reusing it through a ViewHolder kept in the view's tag. getView fills only the time and
 * amount text, so the picture and location views keep whatever the layout or an earlier bind gave
 * them.
 */
package com.torvavan.project.zzdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.bean.Record;
import com.torvavan.project.zzdriver.util.Utils;

import java.util.List;

public class DealListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Record> records;

    public DealListAdapter(Context context, List<Record> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not tied to a record and shift when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_deal_list_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.dealPic = (ImageView) convertView.findViewById(R.id.deal_pic);
            viewHolder.dealLocation = (TextView) convertView.findViewById(R.id.deal_location);
            viewHolder.dealTime = (TextView) convertView.findViewById(R.id.deal_time);
            viewHolder.dealMoney = (TextView) convertView.findViewById(R.id.deal_money);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The record time is stored as text and parsed to a long before formatting, so it must
        // hold only digits; Long.parseLong throws NumberFormatException on null or any other text.
        viewHolder.dealTime.setText(Utils.formatDate(Long.parseLong(records.get(position).getRecordTime())));
        // The cash value is put between a plus sign and the currency unit, e.g. "12.5" becomes
        // "+12.5元"; a null value is turned into the text "null" by string concatenation.
        viewHolder.dealMoney.setText("+"+records.get(position).getRecordCash()+"元");
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every scroll.
     */
    public class ViewHolder{
        public ImageView dealPic;
        public TextView dealLocation;
        public TextView dealTime;
        public TextView dealMoney;
    }

}
