/*
 * Draws an economic calendar as a vertical timeline, one row per event in the item_wealth_calendar
 * layout. Each row shows the event content, its time and a line holding the previous, forecast and
 * actual values. The connector lines above and below each row are hidden at the ends of the list,
 * so the timeline starts at the first row and stops at the last. A round icon is chosen by
 * matching a country name inside the content text. setData swaps in the whole list and redraws.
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
import pelvovex.com.jsyg.bean.WealthCalendarBean;
import pelvovex.com.jsyg.view.MineCircleImageView;

/**
 * listView 财经日历
 */
public class LVWealthCalendarAdapter extends BaseAdapter {
    private Context context;
    private List<WealthCalendarBean> list;

    public LVWealthCalendarAdapter(Context context, List<WealthCalendarBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given reference instead of a copy, then asks the list view to rebind.
     */
    public void setData(List<WealthCalendarBean> dataList) {
        this.list = dataList;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            // Only inflated when there is no recycled view; otherwise the cached holder is reused.
            convertView = mInflater.inflate(R.layout.item_wealth_calendar, null);
            viewHolder = new ViewHold();
            viewHolder.tv_node = convertView.findViewById(R.id.tv_node);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_value = convertView.findViewById(R.id.tv_value);
            viewHolder.v_lineBottom = convertView.findViewById(R.id.v_lineBottom);
            viewHolder.v_lineTop = convertView.findViewById(R.id.v_lineTop);
            viewHolder.mMineCircleImageView = convertView.findViewById(R.id.mMineCircleImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        WealthCalendarBean item = list.get(position);
        viewHolder.tv_node.setText(item.getContent());
        viewHolder.tv_time.setText(item.getTime());
        // Builds one line from three values, labelled as the previous value, the forecast value
        // and the actual value.
        viewHolder.tv_value.setText("前值:" + item.getQz() + " 预测值:" + item.getYqz() + " 实际值:" + item.getSjz());
        // Both lines are reset to visible first, because a recycled row may have been at an end of
        // the list before.
        viewHolder.v_lineTop.setVisibility(View.VISIBLE);
        viewHolder.v_lineBottom.setVisibility(View.VISIBLE);

        // The branches are exclusive. With one item, position 0 is also the last position, so only
        // the top line is hidden and the bottom line stays. With three items, row 0 hides its top
        // line, row 2 hides its bottom line, and row 1 keeps both.
        if (position == 0) {
            viewHolder.v_lineTop.setVisibility(View.INVISIBLE);
        } else if (position == list.size() - 1) {
            viewHolder.v_lineBottom.setVisibility(View.INVISIBLE);
        }

        // The checks run in a fixed order and the first match wins. Content that names both China
        // and the United States gets the China icon, because 中国 is tested first. getContent must
        // not be null, or contains throws.
        if (item.getContent().contains("中国")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.zhongguo);
        } else if (item.getContent().contains("德国")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.deguo);

        } else if (item.getContent().contains("美国")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.meiguo);

        } else if (item.getContent().contains("英国")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.yingguo);

        } else if (item.getContent().contains("日本")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.riben);

        } else if (item.getContent().contains("法国")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.faguo);
        } else if (item.getContent().contains("加拿大")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.jianada);
        } else if (item.getContent().contains("澳大利亚")) {
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.aodaliya);
        } else {
            // Any content that names none of the listed countries falls back to the launcher icon,
            // so a recycled row never keeps an earlier flag.
            viewHolder.mMineCircleImageView.setImageResource(R.mipmap.ic_launcher);
        }
        return convertView;
    }


    class ViewHold {

        TextView tv_node;// 内容
        TextView tv_time;// 时间
        TextView tv_value;// 数值
        View v_lineTop;//顶端线
        View v_lineBottom;// 底部线

        MineCircleImageView mMineCircleImageView;
    }
}
