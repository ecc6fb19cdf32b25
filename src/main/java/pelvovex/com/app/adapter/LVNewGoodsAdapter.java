/*
 * Binds recommended goods to rows of the item_new_goods layout, showing each good's name and its
 * default image. setData swaps in a new list and triggers a redraw, so the caller can refresh the
 * whole list after it is built. Rows are recycled through a holder stored in the view's tag.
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
import pelvovex.com.jsyg.bean.RecommandGoodsBean;

public class LVNewGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<RecommandGoodsBean> list;

    public LVNewGoodsAdapter(Context context, List<RecommandGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference instead of copying, so later edits to dataList by the caller also
     * change what the list shows. notifyDataSetChanged makes the list view call getCount and
     * getView again.
     */
    public void setData(List<RecommandGoodsBean> dataList) {
        this.list = dataList;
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse.
            convertView = mInflater.inflate(R.layout.item_new_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.goods_price);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final RecommandGoodsBean item = list.get(position);
        viewHolder.tv_goodsName.setText(item.getName());
        DecimalFormat fnum = new DecimalFormat("##0.00");
        // getDefaultImage() is dereferenced directly, so every item needs a default image object
        // or binding throws a NullPointerException.
        viewHolder.iv_goodsImage.setImageURI(item.getDefaultImage().getUrl());
        return convertView;
    }


    /**
     * The price view is cached here, but getView never writes to it.
     */
    class ViewHold {
        TextView tv_goodsName, tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;
    }

}
