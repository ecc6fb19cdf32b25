/*
 * Shows a fixed list of goods rows with name, yuan-prefixed price and image, bound through a view
 * holder stored in each row's tag. The list is taken once at construction and there is no setter,
 * so a refresh needs that same list changed in place and the adapter notified.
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
import pelvovex.com.jsyg.bean.GeneralGoodsBean;

public class LVGeneralGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GeneralGoodsBean> list;

    public LVGeneralGoodsAdapter(Context context, List<GeneralGoodsBean> list) {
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
            // Uses the same item_new_goods layout and view ids as the focus goods list, so a
            // change to that layout affects both.
            convertView = mInflater.inflate(R.layout.item_new_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.goods_price);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        // get throws for a position outside the list, so getCount and the list must stay in step.
        GeneralGoodsBean goods = list.get(position);
        viewHolder.tv_goodsName.setText(goods.getName());
        viewHolder.tv_goodsPrice.setText("￥" + goods.getPrice());
        viewHolder.iv_goodsImage.setImageURI(goods.getHeadImgUrl());

        return convertView;
    }

    class ViewHold {
        TextView tv_goodsName, tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;
    }

}
