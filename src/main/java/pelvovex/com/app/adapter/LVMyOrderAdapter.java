/*
 * Renders a user's order list, one row per order item in the item_my_order layout, with count,
 * total price, name, image and a status line. The order's status code picks the status text, the
 * labels of the cancel and call buttons, and which buttons stay visible. All three text buttons
 * route their clicks to one optional listener. Each click passes the row position, the order's
 * status and a code naming which button was pressed. This lets the caller decide the action from
 * the status and button pair, not from the label text.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;

public class LVMyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<MyOrderGoodsBean> list;
    /**
     * Stored from the constructor, but getView takes the status from each row's bean instead.
     */
    private int status;

    public LVMyOrderAdapter(Context context, List<MyOrderGoodsBean> list, int status) {
        this.context = context;
        this.status = status;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            // Inflated only when there is no recycled view; the holder caches every child view the
            // bind step touches.
            convertView = mInflater.inflate(R.layout.item_my_order, null);
            viewHolder = new ViewHold();
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.goods_price = convertView.findViewById(R.id.goods_price);
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.tv_goodsPrice);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            viewHolder.tv_button_pay = convertView.findViewById(R.id.tv_button_pay);
            viewHolder.tv_button_cancel = convertView.findViewById(R.id.tv_button_cancel);
            viewHolder.tv_button_call = convertView.findViewById(R.id.tv_button_call);
            viewHolder.rl_button = convertView.findViewById(R.id.rl_button);
            viewHolder.tv_goodsNum = convertView.findViewById(R.id.tv_goodsNum);
            viewHolder.tv_totalMoney = convertView.findViewById(R.id.tv_totalMoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final MyOrderGoodsBean dataBean = list.get(position);
        // The item count and total price appear twice in the row: once next to the goods and again
        // in the summary line.
        viewHolder.tv_num.setText("x" + dataBean.getTotalStock());
        viewHolder.goods_price.setText("￥" + dataBean.getTotalPrice());
        viewHolder.tv_goodsName.setText(dataBean.getGoodsName());
        viewHolder.iv_goodsImage.setImageURI(dataBean.getGoodsHeadImgUrl());


        // Every button is made visible again before the switch runs, because a recycled row may
        // have had buttons hidden by an earlier status. Without this step, a row that once showed
        // status 4 would keep its call button hidden after it was rebound to status 1.
        viewHolder.tv_button_cancel.setVisibility(View.VISIBLE);
        viewHolder.tv_button_call.setVisibility(View.VISIBLE);
        viewHolder.tv_button_pay.setVisibility(View.VISIBLE);
        viewHolder.tv_goodsNum.setText("共" + dataBean.getTotalStock() + "件商品");
        viewHolder.tv_totalMoney.setText("￥" + dataBean.getTotalPrice());
        // Status codes handled: 1 awaiting shipment, 2 awaiting receipt, 3 completed, 4 cancelled.
        // The pay button is hidden in each of these cases. Any other status shows the row as the
        // layout has it.
        switch (dataBean.getStatus()) {
            // Status 1 keeps the cancel and call buttons, labelled for cancelling the order and
            // contacting the seller.
            case 1:
                viewHolder.tv_status.setText("订单状态:待发货");
                viewHolder.tv_button_cancel.setText("取消订单");
                viewHolder.tv_button_pay.setVisibility(View.GONE);
                viewHolder.tv_button_call.setText("联系卖家");
                break;
            // Status 2 and status 3 share the logistics label on the call button. They differ in
            // the cancel button's label: confirming receipt for 2, buying again for 3.
            case 2:
                viewHolder.tv_status.setText("订单状态:待收货");
                viewHolder.tv_button_pay.setVisibility(View.GONE);
                viewHolder.tv_button_cancel.setText("确认收货");
                viewHolder.tv_button_call.setText("查看物流");
                break;
            case 3:
                viewHolder.tv_status.setText("订单状态:已完成");
                viewHolder.tv_button_pay.setVisibility(View.GONE);
                viewHolder.tv_button_cancel.setText("再次购买");
                viewHolder.tv_button_call.setText("查看物流");
                break;
            // Status 4 is the only case that hides two buttons, leaving just the buy-again button.
            case 4:
                viewHolder.tv_status.setText("订单状态:已取消");
                viewHolder.tv_button_pay.setVisibility(View.GONE);
                viewHolder.tv_button_cancel.setText("再次购买");
                viewHolder.tv_button_call.setVisibility(View.GONE);
                break;
            // Unknown codes clear the status text and reset both labels, so no text from a
            // recycled row's earlier status remains; the pay button stays visible.
            default:
                viewHolder.tv_status.setText("");
                viewHolder.tv_button_cancel.setText("取消订单");
                viewHolder.tv_button_call.setText("联系卖家");
                break;
        }
        // The status is read from the bean when the click happens, so a change to the bean after
        // binding is reflected without rebinding.
        viewHolder.tv_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTextButtonClick(position, dataBean.getStatus(), 1);
            }
        });
        viewHolder.tv_button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTextButtonClick(position, dataBean.getStatus(), 2);
            }
        });
        viewHolder.tv_button_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTextButtonClick(position, dataBean.getStatus(), 3);
            }
        });
        return convertView;
    }


    /**
     * Optional; while it is null, button clicks do nothing.
     */
    private TextButtonListener listener;
    public void setTextButtonListener(TextButtonListener l) {
        this.listener = l;
    }

    public interface TextButtonListener {
        public void onTextButtonClick(int index, int Status, int type);//1为tv_button_cancel，2为tv_button_pay，3为tv_button_call
    }


    /**
     * Only some of these views receive data in getView; the others are looked up but never set.
     */
    class ViewHold {

        TextView goods_price;// 价格
        TextView tv_num;// 数量
        TextView tv_goodsName;// 商品名
        TextView tv_goodsPrice;// 商品价格
        SimpleDraweeView iv_goodsImage;// 商品图片
        TextView tv_status;// 状态
        TextView tv_button_cancel;// 取消订单、确认收货、再次购买
        TextView tv_button_pay;// 付款
        TextView tv_button_call;// 联系卖家、查看物流
        RelativeLayout rl_button;//按钮的整个布局
        TextView tv_goodsNum;//共多少件商品
        TextView tv_totalMoney;//总付款多少钱
    }

}
