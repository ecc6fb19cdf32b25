/*
 * Shows goods with order price, fee, catalog name, image and a market price looked up by catalog
 * code, and gives each row three actions. Tapping the body opens the goods detail screen by id.
 * The two buttons open the customer goods screen with the goods bean when a user is signed in, and
 * the login screen otherwise. setData swaps the backing list and requests a redraw. Every listener
 * closes over the final goods of its bind, so taps act on the row's current item.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.customer.CustomerGoodsActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.XMGTools;

public class LVGlobalGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GeneralGoodsDetailBean> list;

    public LVGlobalGoodsAdapter(Context context, List<GeneralGoodsDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<GeneralGoodsDetailBean> list) {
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Nine views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_global_goods, null);
            viewHolder = new ViewHold();
            viewHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            viewHolder.tv_goodsPrice = convertView.findViewById(R.id.tv_goodsPrice);
            viewHolder.tv_orderPrice = convertView.findViewById(R.id.tv_orderPrice);
            viewHolder.tv_operatePrice = convertView.findViewById(R.id.tv_operatePrice);
            viewHolder.tv_produceCountry = convertView.findViewById(R.id.tv_produceCountry);
            viewHolder.iv_goodsImage = convertView.findViewById(R.id.iv_goodsImage);
            viewHolder.mLinearLayout = convertView.findViewById(R.id.mLinearLayout);
            viewHolder.btn_up = convertView.findViewById(R.id.btn_up);
            viewHolder.btn_down = convertView.findViewById(R.id.btn_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final GeneralGoodsDetailBean goods = list.get(position);
        viewHolder.tv_goodsName.setText(goods.getName());
        // Fee and order price are appended as returned and unformatted, unlike the market price
        // below.
        viewHolder.tv_operatePrice.setText("手续费：￥" + goods.getPriceSxf());
        viewHolder.tv_orderPrice.setText("订购价：￥" + goods.getPriceDg());

        // A new formatter is made on each bind; the pattern gives two decimals and at least one
        // integer digit, so a looked-up price of 8 shows "￥8.00" and 0.5 shows "￥0.50".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        // The market price comes from XMGTools by catalog code, not from the bean, so it reflects
        // whatever that lookup holds at bind time and changes only when the row is bound again.
        viewHolder.tv_goodsPrice.setText("￥" + fnum.format(XMGTools.getGoodsPrice(goods.getCatalogCode())));//市场行情价
        viewHolder.tv_produceCountry.setText(goods.getCatalogName());
        viewHolder.iv_goodsImage.setImageURI(goods.getHeadImgUrl());

        // The up and down buttons open the same screen with the same goods; only the "color" extra
        // differs, and each reads the current user at the tap. All listeners are set again on each
        // bind so that recycled rows act on the current goods.
        viewHolder.btn_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == BaseApp.getInstance().getCurrentUser()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CustomerGoodsActivity.class);
                    intent.putExtra("color", "红色");
                    // The bean is put as an extra, so its class must be Serializable or Parcelable
                    // for this putExtra call to compile.
                    intent.putExtra("goodsBean", goods);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.btn_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == BaseApp.getInstance().getCurrentUser()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CustomerGoodsActivity.class);
                    intent.putExtra("color", "绿色");
                    intent.putExtra("goodsBean", goods);
                    context.startActivity(intent);
                }
            }
        });

        // The body tap skips the sign-in check and passes only the goods id, not the bean.
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoodsDetailActivity.class);
                i.putExtra("id", goods.getId());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so getView binds without repeated findViewById calls; there is one
     * instance per inflated row.
     */
    class ViewHold {
        TextView tv_goodsName, tv_goodsPrice, tv_orderPrice, tv_operatePrice, tv_produceCountry;
        SimpleDraweeView iv_goodsImage;
        LinearLayout mLinearLayout;
        Button btn_up, btn_down;
    }

}
