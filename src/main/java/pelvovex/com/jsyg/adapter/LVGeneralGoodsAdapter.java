/*
 * List adapter for goods rows built from item_new_goods, showing the name, the price after a ￥
 * sign, and the head image. The list is fixed at construction, so new data means changing that
 * list and calling notifyDataSetChanged.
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
import pelvovex.com.jsyg.bean.GeneralGoodsBean;

public  class LVGeneralGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<GeneralGoodsBean> list;

    public LVGeneralGoodsAdapter(Context activity, List<GeneralGoodsBean> list) {
        context = activity;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHold viewHolder;
        // Inflates only when no recycled row is passed; otherwise the ViewHold saved as the tag
        // supplies the child views.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_new_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = view.findViewById(R.id.goods_price);
            viewHolder.iv_goodsImage = view.findViewById(R.id.iv_goodsImage);

            view.setTag(viewHolder);
        } else viewHolder = (ViewHold) view.getTag();


        final GeneralGoodsBean goods = list.get(i);
        viewHolder.tv_goodsName.setText(goods.getName());
        // The price is shown as given after the ￥ sign, with no formatting applied.
        viewHolder.tv_goodsPrice.setText("￥" + goods.getPrice());
        viewHolder.iv_goodsImage.setImageURI(goods.getHeadImgUrl());


        return view;
    }

    class ViewHold {
        TextView tv_goodsName;
        TextView tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;
    }
}
