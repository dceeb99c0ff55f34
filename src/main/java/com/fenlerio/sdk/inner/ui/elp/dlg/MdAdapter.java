/*
 * Adapts a list of history beans to rows that show a formatted time and a plus-prefixed amount,
 * and reuses inflated rows through a view holder stored in the row's tag.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.elp.bean.MdBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MdAdapter extends ArrayAdapter<MdBean> {

    public int itemLayoutId;

    public MdAdapter(Context context, int resource, List<MdBean> objects) {
        super(context, resource, objects);
        this.itemLayoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MdBean item = getItem(position);
        View view;
        ViewHolder viewHolder;

        // A fresh row is inflated and its two text views are looked up once; recycled rows get
        // them back from the tag and skip the lookups.
        if(convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dateView = (TextView) view.findViewById(MYXRes.id.tv_md_date_time);
            viewHolder.moneyView = (TextView) view.findViewById(MYXRes.id.tv_md_money);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Long.parseLong throws NumberFormatException when addtime is null or is not a whole
        // number.
        if(item != null) {
            // 将时间戳转为可读的时间
            viewHolder.dateView.setText(formatTime(Long.parseLong(item.getAddtime()), "yyyy-MM-dd HH:mm:ss"));
            viewHolder.moneyView.setText("+" + item.getTotalAmount());
        }

        return view;
    }

    // 将时间戳转为字符串
    public static String formatTime(long timeStamp, String format) {
        // A null or empty pattern falls back to the default pattern.
        if(format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The input is in seconds and is multiplied by 1000 to get milliseconds, so 60 becomes
        // 60000. SimpleDateFormat formats in the device's default time zone.
        return sdf.format(new Date(timeStamp * 1000));
    }

    class ViewHolder {

        public TextView dateView;
        public TextView moneyView;
    }
}
