/*
 * Shows the goods of one order in rows of the item_order_goods layout. Each row shows the count,
 * price, shipping fee, tariff, name and image. The adapter holds the caller's list and has no
 * setter, so a different list needs a new adapter instance. Rows are recycled through a holder
 * kept in the view's tag.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.OrderGoodsBean;

/**
 * ListView订单商品适配器
 */
public class LVOrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderGoodsBean> list;

    public LVOrderGoodsAdapter(Context context, List<OrderGoodsBean> list) {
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
        // Every row reports id 0, so the row id does not identify the item.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated only when the list view offers no recycled row; the holder is then attached as
        // the view's tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.tv_ems = convertView.findViewById(R.id.tv_ems);
            viewHolder.tv_tariff = convertView.findViewById(R.id.tv_tariff);
            viewHolder.goods_price = convertView.findViewById(R.id.goods_price);
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.tv_goodsPrice);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        OrderGoodsBean dataBean = list.get(position);
        // All fields are overwritten on each bind, so no text from a recycled row's earlier item
        // remains.
        viewHolder.tv_num.setText("x" + dataBean.getStock());
        // The shipping fee and tariff are shown with the labels and currency sign built in here,
        // so the bean supplies only the numbers. For example, a PriceYf of 10 shows as 运费:￥10.
        viewHolder.tv_ems.setText("运费:￥" + dataBean.getPriceYf());
        viewHolder.goods_price.setText("￥" + dataBean.getPrice());
        viewHolder.tv_tariff.setText("关税:￥" + dataBean.getPriceGs());
        viewHolder.tv_goodsName.setText(dataBean.getName());
        viewHolder.iv_goodsImage.setImageURI(dataBean.getHeadImgUrl());
        return convertView;
    }


    /**
     * tv_goodsPrice is looked up but not written to by getView.
     */
    class ViewHold {
        TextView tv_num, tv_ems, tv_tariff, goods_price, tv_goodsName, tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;
    }
}
