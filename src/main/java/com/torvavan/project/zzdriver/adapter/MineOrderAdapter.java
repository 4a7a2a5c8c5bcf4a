/*
 * Binds Order objects to order-list rows, one row per order, reusing inflated rows through a
 * ViewHolder kept in each view's tag. For each row, getView picks a rounded avatar or a default
 * drawable, the user's name or else their phone number, a status label from the status code, a
 * formatted time or a placeholder, and then copies the price and both addresses straight from the
 * Order. Each of the seven views is written on every call, so a recycled row does not keep values
 * from the order it showed before.
 */
package com.torvavan.project.zzdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.bean.Order;
import com.torvavan.project.zzdriver.util.Utils;

import java.util.List;

public class MineOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Order> orders;

    public MineOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_list_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.userHeader = (ImageView) convertView.findViewById(R.id.order_user_header);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.order_user_name);
            viewHolder.state = (TextView) convertView.findViewById(R.id.order_state);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
            viewHolder.address = (TextView) convertView.findViewById(R.id.order_address);
            viewHolder.addressDetails = (TextView) convertView.findViewById(R.id.order_address_details);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only an exactly empty header string picks the bundled default avatar. A null header is
        // not equal to "" and is passed on to ImageLoader.
        if (("").equals(orders.get(position).getOrderUserHeader())){
            viewHolder.userHeader.setImageResource(R.mipmap.user_header_round);
        }else {
            // The options are rebuilt for every row. RoundedBitmapDisplayer takes a corner radius
            // in pixels, and 200 is larger than half of a small avatar, so the image is drawn as a
            // circle.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(200))
                    .build();
            ImageLoader.getInstance().displayImage(orders.get(position).getOrderUserHeader(),viewHolder.userHeader,defaultOptions);
        }

        // An empty name falls back to the phone number. A null name goes down the else branch
        // unchanged.
        if (("").equals(orders.get(position).getOrderUserName())){
            viewHolder.userName.setText(orders.get(position).getOrderUserPhone());
        } else {
            viewHolder.userName.setText(orders.get(position).getOrderUserName());
        }

        // Status codes are compared as text. "2" and "5" mean awaiting payment, "6" cancelled, "7"
        // completed, and "1", "4" and "8" in progress. Any other code, null included, clears the
        // text left by a recycled row.
        if (("2").equals(orders.get(position).getOrderStatus()) || ("5").equals(orders.get(position).getOrderStatus())){
            viewHolder.state.setText("待付款");
        } else if (("6").equals(orders.get(position).getOrderStatus())){
            viewHolder.state.setText("已取消");
        } else if (("7").equals(orders.get(position).getOrderStatus())){
            viewHolder.state.setText("已完成");
        } else if (("1").equals(orders.get(position).getOrderStatus()) || ("4").equals(orders.get(position).getOrderStatus()) || ("8").equals(orders.get(position).getOrderStatus())){
            viewHolder.state.setText("进行中");
        } else {
            viewHolder.state.setText("");
        }

        // A missing time may arrive as a real null or as the literal text "null", and both show
        // 未知. Any other value goes through Long.parseLong, so it must be all digits.
        if ((orders.get(position).getOrderTime()==null) || ("null").equals(orders.get(position).getOrderTime())){
            viewHolder.orderTime.setText("未知");
        }else {
            viewHolder.orderTime.setText(Utils.formatDate(Long.parseLong(orders.get(position).getOrderTime())));
        }

        // The price text is shown as stored with 元 appended, e.g. "30" becomes "30元".
        viewHolder.orderPrice.setText(orders.get(position).getOrderPrice()+"元");
        // The main address line shows the parked address and the detail line shows the order
        // address. Orders built without parked fields give null here.
        viewHolder.address.setText(orders.get(position).getParkedAddress());
        viewHolder.addressDetails.setText(orders.get(position).getOrderAddress());

        return convertView;
    }

    /**
     * Caches the seven row views so a recycled row is rebound without looking its children up
     * again.
     */
    public class ViewHolder {
        public ImageView userHeader;
        public TextView userName;
        public TextView state;
        public TextView orderTime;
        public TextView orderPrice;
        public TextView address;
        public TextView addressDetails;
    }

}
