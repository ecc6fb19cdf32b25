/*
 * Binds a list of orders. Each row shows the goods count, total price, name, image, a status line
 * and up to three text buttons. The status of each bean chooses the labels and which buttons show.
 * The buttons take no action themselves: each passes the row position, the order's status and a
 * fixed button number to an optional TextButtonListener, which picks the action.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;

public class LVMyOrderAdapter extends BaseAdapter {

    private Context context;
    private List<MyOrderGoodsBean> list;
    private TextButtonListener listener;
    private int status;

    public LVMyOrderAdapter(Context context, List<MyOrderGoodsBean> list, int status) {
        this.context = context;
        this.status = status;
        this.list = list;
    }

    /**
     * Optional; with no listener set, taps on all three text buttons do nothing.
     */
    public void setTextButtonListener(TextButtonListener listener) {
        this.listener = listener;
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
        final MyOrderGoodsBean goods = list.get(position);
        // Count and total are each shown twice, on the goods line and again in the summary line
        // below.
        viewHolder.tv_num.setText("x" + goods.getTotalStock());
        viewHolder.goods_price.setText("￥" + goods.getTotalPrice());
        viewHolder.tv_goodsName.setText(goods.getGoodsName());
        viewHolder.iv_goodsImage.setImageURI(goods.getGoodsHeadImgUrl());

        // All three buttons are made visible again before the switch, because a recycled row may
        // have hidden one for its earlier order.
        viewHolder.tv_button_cancel.setVisibility(View.VISIBLE);
        viewHolder.tv_button_call.setVisibility(View.VISIBLE);
        viewHolder.tv_button_pay.setVisibility(View.VISIBLE);

        viewHolder.tv_goodsNum.setText("共"+goods.getTotalStock()+"件商品");
        viewHolder.tv_totalMoney.setText("￥"+goods.getTotalPrice());
        // Statuses 1-4 are handled, and the pay button is hidden in all four. Any other status
        // shows the row as the layout has it, whatever order the row showed before.
        switch (goods.getStatus()) {
            // Status 1 uses the same cancel and call labels as the default case, but it hides the
            // pay button and sets a status line.
            case 1:
                viewHolder.tv_status.setText("订单状态:待发货");
                viewHolder.tv_button_cancel.setText("取消订单");
                viewHolder.tv_button_pay.setVisibility(View.GONE);
                viewHolder.tv_button_call.setText("联系卖家");
                break;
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
            // Status 4 is the only case that hides the call button, so a num-3 callback never
            // comes from a status-4 row.
            case 4:
                viewHolder.tv_status.setText("订单状态:已取消");
                viewHolder.tv_button_pay.setVisibility(View.GONE);
                viewHolder.tv_button_cancel.setText("再次购买");
                viewHolder.tv_button_call.setVisibility(View.GONE);
                break;
            // The status line is cleared here so that a recycled row does not keep showing the
            // status of its earlier order.
            default:
                viewHolder.tv_status.setText("");
                viewHolder.tv_button_cancel.setText("取消订单");
                viewHolder.tv_button_call.setText("联系卖家");
                break;
        }

        // The number is 1 whatever the label says, so the listener must pair status with num. For
        // example, status 2 with num 1 is the button labelled "确认收货", and status 3 with num 1 is
        // "再次购买".
        viewHolder.tv_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onTextButtonClick(position,goods.getStatus(),1);
            }
        });

        // Number 2 belongs to the pay button, which is hidden for statuses 1 to 4. Only rows with
        // another status can send it.
        viewHolder.tv_button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onTextButtonClick(position,goods.getStatus(),2);
            }
        });

        // Number 3 belongs to the third button, labelled "联系卖家" or "查看物流" depending on status.
        viewHolder.tv_button_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onTextButtonClick(position,goods.getStatus(),3);
            }
        });

        return convertView;
    }


    class ViewHold {
        TextView tv_num, goods_price, tv_goodsName, tv_goodsPrice,tv_status, tv_button_cancel, tv_button_pay, tv_button_call,tv_goodsNum, tv_totalMoney;
        SimpleDraweeView iv_goodsImage;
        RelativeLayout rl_button;
    }

    /**
     * num is 1 for the cancel-slot button, 2 for pay and 3 for the call-slot button. Status is
     * read from the row's bean at tap time.
     */
    public interface TextButtonListener {
        void onTextButtonClick(int position, int status,int num);
    }

}
