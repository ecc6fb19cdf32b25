/*
 * Shows the goods in one order. Each row has the quantity, freight, tariff, price, name and image,
 * read straight from OrderGoodsBean with nothing formatted or summed. The adapter has no listeners
 * and no setData method. To change the rows, the caller changes the list it passed in and calls
 * notifyDataSetChanged.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.OrderGoodsBean;

public class LVOrderGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<OrderGoodsBean> list;

    public LVOrderGoodsAdapter(Context context, List<OrderGoodsBean> list) {
        this.context = context;
        // Stored by reference, so later edits to the caller's list show up on the next redraw.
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
        // Each view is found once, on inflation, and kept in the holder set as the tag; recycled
        // rows read it back with getTag.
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
        OrderGoodsBean goods = list.get(position);
        // Getter values are joined to the labels as they are, so each number prints in its own
        // default string form and not with a fixed count of decimals. All five visible views are
        // set on each call, so a recycled row keeps nothing from before.
        viewHolder.tv_num.setText("x" + goods.getStock());
        viewHolder.tv_ems.setText("运费:￥" + goods.getPriceYf());
        viewHolder.goods_price.setText("￥" + goods.getPrice());
        viewHolder.tv_tariff.setText("关税:￥" + goods.getPriceGs());
        viewHolder.tv_goodsName.setText(goods.getName());
        viewHolder.iv_goodsImage.setImageURI(goods.getHeadImgUrl());
        return convertView;
    }

    class ViewHold {
        TextView tv_num, tv_ems, tv_tariff, goods_price, tv_goodsName, tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;
    }

}
