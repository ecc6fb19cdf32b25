/*
 * Lists a user's fund records in rows of the item_my_income layout. Each row shows the record
 * type, a signed amount coloured by direction, the date, the serial number and the running
 * balance. setData replaces the whole list and redraws. Rows are recycled through a holder kept in
 * the view's tag.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.MyIncomeBean;
import pelvovex.com.jsyg.utils.CommonUtil;

/**
 * ListView  资金明细
 */
public class MyIncomeAdapter extends BaseAdapter {
    private Context context;
    private List<MyIncomeBean> dataList;
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public MyIncomeAdapter(Context context, List<MyIncomeBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Keeps the given reference instead of a copy; notifyDataSetChanged makes the list view rebind
     * every visible row.
     */
    public void setData(List<MyIncomeBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Unlike the other adapters here, the row id is the position itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated only when there is no recycled view, and the holder is then cached on the
            // view's tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_income, null);
            holder = new ViewHolder();
            holder.tv_type = view.findViewById(R.id.tv_type);
            holder.tv_money = view.findViewById(R.id.tv_money);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.tv_total = view.findViewById(R.id.tv_total);
            holder.tv_orderNum = view.findViewById(R.id.tv_orderNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyIncomeBean income = dataList.get(i);
        holder.tv_type.setText(income.getBillTypeName());
        // Negative amounts already carry their own minus sign, so only non-negative ones get a "+"
        // added. For example, -5 shows as -5 in the down colour, while 0 and 8 show as +0 and +8
        // in the up colour. The colour is set in both branches so that a recycled row never keeps
        // the wrong one.
        if (income.getBillPrice() < 0) {
            holder.tv_money.setText(income.getBillPrice() + "");
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.down));
        } else {
            holder.tv_money.setText("+" + income.getBillPrice());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.up));
        }
        // Passes only the first ten characters of the creation time to CommonUtil.times. A
        // creation time shorter than ten characters throws StringIndexOutOfBoundsException, and a
        // null one throws NullPointerException.
        holder.tv_time.setText(CommonUtil.times(income.getCreateTime().substring(0, 10)));
        holder.tv_orderNum.setText("流水号：" + income.getOrderNum());
        // Shows the balance stored on the record, not a running sum computed here, so the list
        // order does not change the shown values.
        holder.tv_total.setText("结余：" + income.getBalance());
        return view;
    }


    class ViewHolder {
        TextView tv_orderNum;//流水号
        TextView tv_type;//类型：消费等
        TextView tv_money;//费用
        TextView tv_time;//时间
        TextView tv_total;//当前结余
    }
}
