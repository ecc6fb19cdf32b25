/*
 * Renders TicketBean coupons as selectable item_ticket_use rows, and each inflated row reuses a
 * ViewHolder kept in its tag. setData replaces the referenced list and calls notifyDataSetChanged,
 * and getCount, getItem and getView all read that same list. No amount is shown. Instead,
 * tv_select's selected state mirrors each bean's isSelect flag, so changing a selection means
 * updating the bean and then asking the adapter to redraw.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.TicketBean;

public class TicketUserAdapter extends BaseAdapter {
    private Context context;
    private List<TicketBean> dataList;


    /**
     * The list reference is kept as given, so the adapter and the caller share one list.
     */
    public TicketUserAdapter(Context context, List<TicketBean> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    public void setData(List<TicketBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null for the adapter to be laid out.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row, not a particular coupon.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // With a null parent, the root layout params in the XML are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_ticket_use, null);
            holder = new ViewHolder();
            holder.tv_type = view.findViewById(R.id.tv_type);
            holder.tv_enddata = view.findViewById(R.id.tv_enddata);
            holder.ll_all = view.findViewById(R.id.ll_all);
            holder.img_guoqi = view.findViewById(R.id.img_guoqi);
            holder.tv_select = view.findViewById(R.id.tv_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TicketBean bean = dataList.get(i);
        holder.tv_enddata.setText("有效期："+bean.getEndTime());
        // Both branches set the state explicitly because a recycled row may still be marked
        // selected from a different bean.
        if(bean.isSelect()){
            holder.tv_select.setSelected(true);
        }else{
            holder.tv_select.setSelected(false);
        }


        // type 1: 打折券, otherwise 代金券
        if (bean.getType() == 1) {
            // The discount is appended after two spaces, e.g. a discount of 9 shows 打折券  9折.
            holder.tv_type.setText("打折券" + "  " + bean.getDiscount() + "折");
            holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_dzq);

        } else {
            holder.tv_type.setText("代金券");
            holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_djq);
        }
        // status 1: usable, 2: used, 3: expired; only an expired one shows the stamp
        holder.img_guoqi.setVisibility(View.GONE);
        // The stamp is reset because views are recycled. Any status other than 1 to 3 leaves the
        // type-based text and background from above.
        if (bean.getStatus() == 1) {
            if (bean.getType() == 1) {
                holder.tv_type.setText("打折券" + "  " + bean.getDiscount() + "折");
                holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_dzq);
            } else {
                holder.tv_type.setText("代金券");
                holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_djq);
            }
        } else if (bean.getStatus() == 2) {
            // Used coupons switch to the shared coupon_10_yiyong background whatever their type.
            if (bean.getType() == 1) {
                holder.tv_type.setText("打折券" + "  " + bean.getDiscount() + "折");
                holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_yiyong);
            } else {
                holder.tv_type.setText("代金券");
                holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_yiyong);
            }
        } else if (bean.getStatus() == 3) {

            // Expired coupons look the same as used ones apart from this visible stamp.
            holder.img_guoqi.setVisibility(View.VISIBLE);
            if (bean.getType() == 1) {
                holder.tv_type.setText("打折券" + "  " + bean.getDiscount() + "折");
                holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_yiyong);
            } else {
                holder.tv_type.setText("代金券");
                holder.ll_all.setBackgroundResource(R.mipmap.coupon_10_yiyong);
            }

        }


        return view;
    }

    /**
     * Holds the row's child views so getView finds them once per inflated row.
     */
    class ViewHolder {
        TextView tv_type;
        TextView tv_enddata;
        LinearLayout ll_all;
        ImageView img_guoqi;
        TextView tv_select;
    }
}
