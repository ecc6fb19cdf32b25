/*
 * Shows logistics nodes as a vertical timeline. Each row has the station text, its time, and a
 * connector line above and below. The first row hides its top line and the last row hides its
 * bottom line, so the line starts and stops at the ends of the list.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.LogisticsNodeBean;

public class LVLogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<LogisticsNodeBean> list;

    public LVLogisticsAdapter(Context context, List<LogisticsNodeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHold viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_logistics, null);
            viewHolder = new ViewHold();
            viewHolder.tv_node = convertView.findViewById(R.id.tv_node);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.v_lineBottom = convertView.findViewById(R.id.v_lineBottom);
            viewHolder.v_lineTop = convertView.findViewById(R.id.v_lineTop);
            // The holder goes in the tag so that recycled rows can skip the lookups above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        LogisticsNodeBean bean = list.get(position);
        viewHolder.tv_node.setText(bean.getAcceptStation());
        viewHolder.tv_time.setText(bean.getAcceptTime());
        // Both lines are made visible again first because a recycled view may have had one hidden
        // at its earlier position.
        viewHolder.v_lineTop.setVisibility(View.VISIBLE);
        viewHolder.v_lineBottom.setVisibility(View.VISIBLE);
        if (position == 0) {
            viewHolder.v_lineTop.setVisibility(View.GONE);
        } else if (position == list.size() - 1) {
            viewHolder.v_lineBottom.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHold {
        TextView tv_node, tv_time;
        View v_lineBottom, v_lineTop;
    }

}
