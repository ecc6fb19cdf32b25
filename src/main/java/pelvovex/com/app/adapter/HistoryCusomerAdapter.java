/*
 * Binds a list of pre-order records to list rows, each showing goods name, image, quantity, total
 * price and a signed profit or loss figure colored by its sign. setData swaps the whole backing
 * list and asks the list view to redraw. The other methods read that list directly, so it must not
 * be null.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.PreOrderBean;

/**
 * 历史客户适配器
 *
 */
public class HistoryCusomerAdapter extends BaseAdapter {

    private Context context;
    private List<PreOrderBean> dataList;
    /**
     * Shared by every row: the pattern gives at least one integer digit and exactly two decimals,
     * so 3.5 becomes "3.50" and 0.456 becomes "0.46".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public HistoryCusomerAdapter(Context context,List<PreOrderBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List<PreOrderBean> list){
        this.dataList = list;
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_customer, null);
            vh = new ViewHolder();
            vh.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            vh.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            vh.tv_priceDgf = convertView.findViewById(R.id.tv_priceDgf);
            vh.tv_amount = convertView.findViewById(R.id.tv_amount);
            vh.tv_money = convertView.findViewById(R.id.tv_money);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
       final PreOrderBean preOrderBean = dataList.get(i);
       vh.tv_goodsName.setText(preOrderBean.getGoodsName());
       vh.iv_goodsImage.setImageURI(preOrderBean.getGoodsHeadImgUrl());
        vh.tv_amount.setText("×" + preOrderBean.getCreateStock());
        vh.tv_priceDgf.setText(preOrderBean.getTotalPriceDg() + "");
        // The sign is written by hand: a positive value shows "+" in the up color, and anything
        // else shows "-" with the absolute value in the down color. So -12.5 shows "-12.50", and
        // exactly 0 takes the else branch and shows "-0.00" in the down color.
        if(preOrderBean.getPriceYk() > 0){
            vh.tv_money.setTextColor(context.getResources().getColor(R.color.up));
            vh.tv_money.setText("+" + fnum.format(preOrderBean.getPriceYk()));
        }else{
            vh.tv_money.setTextColor(context.getResources().getColor(R.color.down));
            vh.tv_money.setText("-" + fnum.format(Math.abs(preOrderBean.getPriceYk())));
        }
        return convertView;
    }


    class ViewHolder{
        private TextView tv_goodsName,tv_priceDgf, tv_amount, tv_money;

        private SimpleDraweeView iv_goodsImage;
    }
}
