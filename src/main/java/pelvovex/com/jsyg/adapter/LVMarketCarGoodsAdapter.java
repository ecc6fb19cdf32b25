/*
 * Lists cart goods. Each row has a radio button whose state comes from a parallel list of integers
 * owned by the caller. A value of 0 shows the button checked, and any other value shows it
 * unchecked. A tap flips the stored value, writes it back into that shared list and reports the
 * new value to an optional RadioStatusListener. The adapter never refreshes itself, so the caller
 * decides what follows a change.
 */
package pelvovex.com.jsyg.adapter;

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

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.MarketCarGoodsBean;

public class LVMarketCarGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<MarketCarGoodsBean> list;
    /**
     * Shared by reference with the caller. Index i holds the status of goods i, so this list must
     * be at least as long as the goods list, or get(position) throws.
     */
    private List<Integer> selectStatusList;
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    private RadioStatusListener listener;

    public LVMarketCarGoodsAdapter(Context context, List<MarketCarGoodsBean> list, List<Integer> selectStatusList) {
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
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHold viewHolder;
        if (convertView == null) {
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
        MarketCarGoodsBean goods = list.get(position);
        viewHolder.tv_goodsName.setText(goods.getGoodsName());
        viewHolder.tv_num.setText("x" + goods.getStock());
        viewHolder.iv_goodsImage.setImageURI(goods.getGoodsHeadImgUrl());
        viewHolder.tv_goodsPrice.setText("￥" + goods.getPrice());
        // Checked state is set on every bind, so a recycled button shows this position's status: 0
        // is checked, and 1 (or any other value) is unchecked.
        if (selectStatusList.get(position) == 0) {
            viewHolder.rb_select.setChecked(true);
        } else {
            viewHolder.rb_select.setChecked(false);
        }
        viewHolder.rb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is read at tap time from the shared list. A 1 becomes 0, and any other
                // value becomes 1: 0 goes to 1, and a stray 2 also goes to 1.
                int status = selectStatusList.get(position);
                if (status == 1) {
                    selectStatusList.set(position, 0);
                    if (listener != null)
                        listener.onRadioStatusChanged(position, 0);
                } else {
                    selectStatusList.set(position, 1);
                    if (listener != null)
                        listener.onRadioStatusChanged(position, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Optional. With no listener, taps still update the status list but nothing else is told.
     */
    public void setRadioStatusListener(RadioStatusListener listener) {
        this.listener = listener;
    }

    class ViewHold {
        TextView tv_goodsName, tv_goodsPrice, tv_num;
        SimpleDraweeView iv_goodsImage;
        RadioButton rb_select;
    }

    /**
     * status is the value just written to the list, 0 or 1.
     */
    public interface RadioStatusListener {
        void onRadioStatusChanged(int position, int status);
    }

}
