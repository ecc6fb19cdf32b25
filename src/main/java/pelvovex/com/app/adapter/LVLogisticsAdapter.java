/*
 * Draws a vertical timeline of delivery nodes, each row showing the station text and time with
 * connector lines above and below. The first row drops its top line and the last row drops its
 * bottom line, so the timeline has open ends.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.app.R;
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_logistics, null);
            viewHolder = new ViewHold();
            viewHolder.tv_node = convertView.findViewById(R.id.tv_node);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.v_lineBottom = convertView.findViewById(R.id.v_lineBottom);
            viewHolder.v_lineTop = convertView.findViewById(R.id.v_lineTop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        LogisticsNodeBean bean = list.get(position);
        viewHolder.tv_node.setText(bean.getAcceptStation());
        viewHolder.tv_time.setText(bean.getAcceptTime());

        // Both lines are reset to visible first, because a recycled row may still have one hidden
        // from its earlier position.
        viewHolder.v_lineTop.setVisibility(View.VISIBLE);
        viewHolder.v_lineBottom.setVisibility(View.VISIBLE);
        // 设置ListView隐藏线问题
        if (position == 0) {
            viewHolder.v_lineTop.setVisibility(View.GONE);
        } else if (position == list.size() - 1) {
            viewHolder.v_lineBottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_node, tv_time;
        View v_lineBottom, v_lineTop;// 中间的线
    }

}
