/*
 * Binds a list of ElpBean tasks to rows built from the layout id given to the constructor, showing
 * reward, description and a status button. Rows are recycled through a ViewHolder kept in the
 * view's tag. The status button reports clicks to the registered OnItemClickListener with the
 * bean's id and task id, but only for items whose receive status is 1.
 */
package com.fenlerio.sdk.inner.ui.elp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.elp.bean.ElpBean;
import com.fenlerio.sdk.inner.ui.uiUtils;

import java.util.List;

public class MissionAdapter extends ArrayAdapter<ElpBean> {

    /**
     * Row layout inflated for every new row; it is also passed to ArrayAdapter as its resource id.
     */
    public int layoutResId;

    public OnItemClickListener itemClickListener;

    public MissionAdapter(Context context, int textViewResourceId, List<ElpBean> objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ElpBean elpBean = getItem(position);
        View view;
        ViewHolder viewHolder;
        // A new row is inflated without attaching it to the parent, and its child views are cached
        // in the tag. A recycled row reuses the cached holder, so findViewById runs once per row.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(MYXRes.id.iv_mission);
            viewHolder.moneyText = (TextView) view.findViewById(MYXRes.id.tv_mission_money);
            viewHolder.contentText = (TextView) view.findViewById(MYXRes.id.tv_mission_content);
            viewHolder.statusText = (TextView) view.findViewById(MYXRes.id.tv_mission_status);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        if(elpBean!=null){
            // The reward gets a plus sign and a yuan suffix, e.g. reward 5 becomes "+5元".
            viewHolder.moneyText.setText("+" + elpBean.getTaskReward() + "元");
            viewHolder.contentText.setText(elpBean.getTaskDesc());
            // Status 1 is claimable and 2 is claimed. Any other value shows as not yet finished,
            // with the same icon as claimable.
            if (elpBean.getIsReceive() == 1) { //待领取
                viewHolder.icon.setImageBitmap(uiUtils.getBitmap("elp_receive"));
                viewHolder.statusText.setText("领取");
                viewHolder.statusText.setBackgroundResource(MYXRes.drawable.myx_rule_bt);
            }else if( elpBean.getIsReceive() == 2  ){ //已领取
                viewHolder.icon.setImageBitmap(uiUtils.getBitmap("elp_received"));
                viewHolder.statusText.setText("已领取");
                viewHolder.statusText.setBackgroundResource(MYXRes.drawable.myx_mission_bt);
            }else{
                viewHolder.icon.setImageBitmap(uiUtils.getBitmap("elp_receive"));
                viewHolder.statusText.setText("待完成");
                viewHolder.statusText.setBackgroundResource(MYXRes.drawable.myx_mission_bt);
            }
            // A listener is set on every bind so a recycled row acts on its current bean. The
            // status is checked again at click time, and nothing happens when no listener is
            // registered.
            viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(elpBean.getIsReceive() == 1 && null!=itemClickListener){
                        itemClickListener.onReceive(elpBean.getId(),elpBean.getTaskId());
                    }
                }
            });
        }
        return view;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onReceive(int id,int taskId);

    }

    /**
     * Inner (non-static) holder caching the four child views of a row.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView moneyText;
        public TextView contentText;
        public TextView statusText;
    }
}
