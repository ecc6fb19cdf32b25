/*
 * Feeds a ListView with one row per goods entry. Each row shows the name, two fee lines, a price,
 * the catalog name and an image. The shown price is not read from the bean: it is computed from
 * the catalog code by XMGTools.getGoodsPrice and formatted to two decimals. The two buttons check
 * for a logged-in user when tapped, then open either the login screen or CustomerGoodsActivity
 * with the bean attached. Tapping the row body opens GoodsDetailActivity with only the goods id,
 * and setData swaps the whole list and asks the view to redraw.
 */
package pelvovex.com.jsyg.adapter;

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

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.customer.CustomerGoodsActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.utils.XMGTools;

public class LVGlobalGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so it must be non-null because getCount calls size() on it.
     * Changes made to it elsewhere appear only after notifyDataSetChanged runs, for example
     * through setData.
     */
    private List<GeneralGoodsDetailBean> list;

    public LVGlobalGoodsAdapter(Context context, List<GeneralGoodsDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The ListView calls getCount and getView again after notifyDataSetChanged, so rows for the
     * new list replace the old ones without building a new adapter.
     */
    public void setData(List<GeneralGoodsDetailBean> list ){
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
        // Every row reports id 0, so ids can't tell rows apart; callers must identify a row by its
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHold viewHolder;
        // Child views are looked up once, when a row is first inflated, and kept in the holder
        // stored as the view's tag. A recycled view reuses that holder, so each view bound below
        // is set again on every call; otherwise it would keep the values from the position it last
        // showed.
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
        viewHolder.tv_operatePrice.setText("手续费：￥" + goods.getPriceSxf());
        viewHolder.tv_orderPrice.setText("订购价：￥" + goods.getPriceDg());
        // "##0.00" always prints two decimals and at least one integer digit: 3.5 becomes "3.50".
        // DecimalFormat's default half-even rounding turns 0.125 into "0.12".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        viewHolder.tv_goodsPrice.setText("￥" + fnum.format(XMGTools.getGoodsPrice(goods.getCatalogCode())));
        viewHolder.tv_produceCountry.setText(goods.getCatalogName());
        viewHolder.iv_goodsImage.setImageURI(goods.getHeadImgUrl());
        // Listeners are replaced on every bind, so a recycled row's buttons capture this
        // position's final goods bean and not the bean it held before.
        viewHolder.btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is read at the tap. With no user, go to the login screen. Otherwise pass
                // the goods bean with "color" set to "红色"; the down button sends "绿色" instead.
                if (BaseApp.getInstance().getCurrentUser()==null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, CustomerGoodsActivity.class);
                    intent.putExtra("color", "红色");
                    intent.putExtra("goodsBean", goods);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApp.getInstance().getCurrentUser()==null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, CustomerGoodsActivity.class);
                    intent.putExtra("color", "绿色");
                    intent.putExtra("goodsBean", goods);
                    context.startActivity(intent);
                }
            }
        });

        // Only the id goes into the "id" extra here, while both buttons put the whole bean under
        // "goodsBean".
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoodsDetailActivity.class);
                i.putExtra("id",goods.getId());
                context.startActivity(i);
            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHold {
        TextView tv_goodsName, tv_operatePrice, tv_goodsPrice, tv_orderPrice, tv_produceCountry;
        SimpleDraweeView iv_goodsImage;
        Button btn_up, btn_down;
        LinearLayout mLinearLayout;
    }

}
