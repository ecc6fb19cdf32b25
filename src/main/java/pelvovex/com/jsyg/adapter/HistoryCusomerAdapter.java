/*
 * List adapter for past order rows. Each row shows the goods image, name, quantity, total price
 * and a signed profit or loss figure. getView inflates item_history_customer only when no recycled
 * row is passed, keeps the child views in a ViewHolder stored as the view's tag, and then fills
 * them from the bean at that position. setData swaps the list and redraws.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.PreOrderBean;

public class HistoryCusomerAdapter extends BaseAdapter {
    private Context context;
    private List<PreOrderBean> dataList;
    /**
     * Always two decimals and at least one integer digit; for example, 0.5 becomes "0.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public HistoryCusomerAdapter(Context context, List<PreOrderBean> list) {
        this.context = context;
        this.dataList = list;
    }

    public void setData(List<PreOrderBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_history_customer, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goodsImage = view.findViewById(R.id.iv_goodsImage);
            viewHolder.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            viewHolder.tv_priceDgf = view.findViewById(R.id.tv_priceDgf);
            viewHolder.tv_amount = view.findViewById(R.id.tv_amount);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);

            view.setTag(viewHolder);
        } else {
            // Recycled rows reuse the cached holder, so the findViewById lookups run once per
            // inflated view.
            viewHolder = (ViewHolder) view.getTag();
        }
        PreOrderBean bean = dataList.get(position);
        viewHolder.tv_goodsName.setText(bean.getGoodsName());
        viewHolder.iv_goodsImage.setImageURI(bean.getGoodsHeadImgUrl());
        viewHolder.tv_amount.setText("×" + bean.getCreateStock());
        viewHolder.tv_priceDgf.setText(bean.getTotalPriceDg() + "");
       // Positive values get the up colour and a plus sign. Zero and negative values get the down
       // colour and a minus sign before the absolute value, so -3.456 shows "-3.46" and 0 shows
       // "-0.00".
       if(bean.getPriceYk()>0){
           viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.up));
           viewHolder.tv_money.setText("+" + fnum.format(bean.getPriceYk()));
       }else{
           viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.down));
           viewHolder.tv_money.setText("-" + fnum.format(Math.abs(bean.getPriceYk())));
       }
        return view;
    }

    class ViewHolder {
        private SimpleDraweeView iv_goodsImage;
        private TextView tv_goodsName;
        private TextView tv_priceDgf;
        private TextView tv_amount;
        private TextView tv_money;
    }
}
