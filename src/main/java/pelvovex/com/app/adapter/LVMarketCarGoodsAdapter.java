/*
 * Binds a list of cart goods to rows of the item_car_goods layout, showing each good's name, stock
 * count prefixed with "x", image and price. The radio button in each row reflects a status list
 * that the caller passes in and keeps. The status list runs parallel to the goods list by index. A
 * click on a row's button flips that row's entry in the shared status list and then reports the
 * new value to an optional listener. Both lists must be the same length, because getView indexes
 * each of them by the row position.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.MarketCarGoodsBean;

public class LVMarketCarGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<MarketCarGoodsBean> list;// 所有源数据
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Held by reference, not copied, so toggles made here are visible to the caller and the
     * caller's edits show on the next bind. A value of 0 means selected, and any other value means
     * not selected.
     */
    private List<Integer> selectStatusList;// 单选按钮的状态信息,list的index和条目的index保持一致
    public LVMarketCarGoodsAdapter(Context context,
                                   List<MarketCarGoodsBean> list, List<Integer> selectStatusList) {
        this.selectStatusList = selectStatusList;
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
        // Every row reports id 0, so row ids carry no identity in this adapter.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            // Built only when the list has no recycled row to reuse; otherwise the cached holder
            // from the tag is used, which avoids repeating the findViewById lookups.
            convertView = mInflater.inflate(R.layout.item_car_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.goods_price);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            viewHolder.rb_select = convertView.findViewById(R.id.rb_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final MarketCarGoodsBean item = list.get(position);
        viewHolder.tv_goodsName.setText(item.getGoodsName());
        viewHolder.tv_num.setText("x" + item.getStock());
        viewHolder.iv_goodsImage.setImageURI(item.getGoodsHeadImgUrl());
        viewHolder.tv_goodsPrice.setText("￥" + item.getPrice());
        // The check state is reapplied on every bind because a recycled row still carries the
        // previous item's state. For example, status 0 checks the button, while status 1 or any
        // other value unchecks it.
        if (selectStatusList.get(position) == 0) {
            viewHolder.rb_select.setChecked(true);
        } else {
            viewHolder.rb_select.setChecked(false);
        }
        // The listener is replaced on every bind so that a recycled view acts on its current
        // position, not on the one it showed before.
        viewHolder.rb_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles by reading the stored status, not the button's visual state. For
                // example, 1 becomes 0 (selected), while 0 or any other value becomes 1. The list
                // is updated before the listener is told, so a listener that reads the list sees
                // the new value.
                int status = selectStatusList.get(position);
                if (status == 1) {
                    selectStatusList.set(position, 0);
                    if(listener!=null)
                        listener.onRadioStatusChanged(position,0);
                } else {
                    selectStatusList.set(position, 1);
                    if(listener!=null)
                        listener.onRadioStatusChanged(position,1);
                }

            }
        });
        return convertView;
    }

    /**
     * Optional; while it is null, clicks still update the status list but report nothing.
     */
    private RadioStatusListener listener;

    public void setRadioStatusListener(RadioStatusListener l) {
        this.listener = l;
    }

    public interface RadioStatusListener {
        /**
         * status is the value just written into the status list for that position: 0 for selected,
         * 1 for unselected.
         */
        public void onRadioStatusChanged(int position, int status);
    }

    /**
     * Stored as the row's tag so that recycled rows can skip the view lookups.
     */
    class ViewHold {
        TextView tv_goodsName,tv_goodsPrice, tv_num;
        SimpleDraweeView iv_goodsImage;
        RadioButton rb_select;// 单选按钮
    }

}
