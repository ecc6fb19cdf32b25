/*
 * Feeds a ListView with one row per CityBean, showing its name and toggling an arrow icon by the
 * mode string passed in. The list is held by reference, so changes to it show only after the owner
 * asks the adapter to refresh.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.CityBean;

/**
 * Rows of banks, provinces or cities: one name per row. mode is "银行", "省份" or "城市"; only
 * province rows show the arrow, since a tap on them opens their cities.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> list;
    private String mode;

    public CityAdapter(Context context, List<CityBean> list, String mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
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
        // Position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating with a null root makes the row ignore the layout_ attributes of its root
            // element.
            view = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.iv_arrow = view.findViewById(R.id.iv_arrow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(list.get(position).getName());
        // The constant is the receiver, so a null mode simply hides the arrow.
        if ("省份".equals(mode)) {
            viewHolder.iv_arrow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_arrow.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        private TextView tv_name;
        private ImageView iv_arrow;
    }
}
