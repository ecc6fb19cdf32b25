/*
 * Renders open trade positions in a ListView, one PreOrderBean per row, reusing row views through
 * a ViewHolder kept in each view's tag. getView fills the fixed fields from the bean and hands the
 * money field to setProfit, which looks up a stored quote for the position's catalog code. setData
 * swaps in a new list by reference and redraws; the adapter keeps no copy.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.PreOrderBean;

/**
 * Open positions: goods, hands, direction, order price and the floating profit/loss against the
 * current price kept in the local database (the same sums as PreOrderDetialActivity).
 */
public class MyPreOrderAdapter extends BaseAdapter {
    private Context context;
    private List<PreOrderBean> dataList;
    /**
     * Two decimal places with at least one integer digit, e.g. 3.456 becomes 3.46 and 0.5 becomes
     * 0.50.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public MyPreOrderAdapter(Context context, List<PreOrderBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pre_order, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goodsImage = view.findViewById(R.id.iv_goodsImage);
            viewHolder.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            viewHolder.tv_amount = view.findViewById(R.id.tv_amount);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            viewHolder.tv_priceDgj = view.findViewById(R.id.tv_priceDgj);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PreOrderBean bean = dataList.get(position);
        viewHolder.tv_goodsName.setText(bean.getGoodsName());
        viewHolder.iv_goodsImage.setImageURI(bean.getGoodsHeadImgUrl());
        viewHolder.tv_amount.setText("×" + bean.getCreateStock());
        // Any trade type other than 1 is labelled as a buy-down.
        if (bean.getTradeType() == 1) {
            viewHolder.tv_type.setText("买涨");
        } else {
            viewHolder.tv_type.setText("买跌");
        }
        viewHolder.tv_priceDgj.setText(fnum.format(bean.getCreatePrice()));
        setProfit(viewHolder.tv_money, bean);
        return view;
    }

    /**
     * Profit/loss = createStock × priceFdyk × |createPrice − current|, the percent is that amount /
     * totalPriceDg × 100. Type 2 gains when the price is below createPrice, type 1 otherwise. With
     * no current price for the catalog code the row shows "--".
     */
    private void setProfit(TextView tv_money, PreOrderBean bean) {
        // Reset first: a recycled row would otherwise keep the previous position's colour and
        // figures when no quote matches.
        tv_money.setTextColor(Color.GRAY);
        tv_money.setText("--");
        // The price list is read from the database on every row bind.
        List<ExchangeRatePrice> priceList = BaseApp.getInstance().getDb().selectPriceList();
        if (priceList == null) {
            return;
        }
        // No break after a match: if several quotes share the code, the last one's text is what
        // stays.
        for (int j = 0; j < priceList.size(); j++) {
            ExchangeRatePrice price = priceList.get(j);
            if (price.getCode().equals(bean.getCatalogCode())) {
                float cha = Math.abs(bean.getCreatePrice() - price.getPrice());
                float money = bean.getCreateStock() * bean.getPriceFdyk() * cha;
                boolean up;
                // Equal prices fall to the else branch, so type 1 shows +0.00 and type 2 shows
                // -0.00.
                if (bean.getCreatePrice() > price.getPrice()) {
                    up = bean.getTradeType() == 2;
                } else {
                    up = bean.getTradeType() == 1;
                }
                // Example: createPrice 100, quote 98, stock 2, priceFdyk 10, totalPriceDg 400
                // gives cha 2 and money 40; the price fell, so type 2 shows +40.00    +10.00% in
                // the up colour and type 1 shows -40.00    -10.00% in the down colour.
                if (up) {
                    // A zero totalPriceDg turns the percent into an infinite or NaN float before
                    // formatting.
                    tv_money.setTextColor(context.getResources().getColor(R.color.up));
                    tv_money.setText("+" + fnum.format(money) + "    +"
                            + fnum.format((money / bean.getTotalPriceDg()) * 100) + "%");
                } else {
                    tv_money.setTextColor(context.getResources().getColor(R.color.down));
                    tv_money.setText("-" + fnum.format(money) + "    -"
                            + fnum.format((money / bean.getTotalPriceDg()) * 100) + "%");
                }
            }
        }
    }

    class ViewHolder {
        private SimpleDraweeView iv_goodsImage;
        private TextView tv_goodsName;
        private TextView tv_amount;
        private TextView tv_type;
        private TextView tv_priceDgj;
        private TextView tv_money;
    }
}
