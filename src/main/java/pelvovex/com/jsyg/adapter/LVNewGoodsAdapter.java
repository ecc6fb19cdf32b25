/*
 * Lists recommended goods. Each row shows the goods name and an image loaded from the URL of its
 * default image. setData replaces the list and asks the ListView to redraw.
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
import pelvovex.com.jsyg.bean.RecommandGoodsBean;

public class LVNewGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<RecommandGoodsBean> list;

    public LVNewGoodsAdapter(Context context, List<RecommandGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list reference and calls notifyDataSetChanged, so getCount and getView run
     * again for the new list. The list must not be null.
     */
    public void setData(List<RecommandGoodsBean> list ){
        this.list = list;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_new_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            // The price view is looked up under the goods_price id, not tv_goodsPrice.
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.goods_price);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        RecommandGoodsBean goods = list.get(position);
        viewHolder.tv_goodsName.setText(goods.getName());
        DecimalFormat fnum = new DecimalFormat("##0.00");
        // getDefaultImage() must return non-null for every bean; otherwise binding this row throws
        // a NullPointerException.
        viewHolder.iv_goodsImage.setImageURI(goods.getDefaultImage().getUrl());
        return convertView;
    }

    class ViewHold {
        TextView tv_goodsName,  tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;
    }

}
