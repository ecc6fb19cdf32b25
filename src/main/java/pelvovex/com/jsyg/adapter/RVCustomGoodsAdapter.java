/*
 * Binds a list of goods to RecyclerView cards showing name, price and image, and wires each card
 * to open the goods detail screen. The list is held by reference and there is no setter, so the
 * owner must change it and notify the adapter itself.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;

/**
 * Goods cards for a horizontal list, on the same row layout as LVGeneralGoodsAdapter. A tap opens
 * the goods detail with the goods id.
 */
public class RVCustomGoodsAdapter extends RecyclerView.Adapter<RVCustomGoodsAdapter.ViewHolder> {
    private Context context;
    private List<GeneralGoodsBean> list;

    public RVCustomGoodsAdapter(Context context, List<GeneralGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GeneralGoodsBean goods = list.get(position);
        holder.tv_goodsName.setText(goods.getName());
        // The price string follows the yuan sign as given; a null price prints as ￥null.
        holder.tv_goodsPrice.setText("￥" + goods.getPrice());
        holder.iv_goodsImage.setImageURI(goods.getHeadImgUrl());
        // A fresh listener per bind captures this position's goods, so a recycled holder opens the
        // goods it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("id", goods.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_goodsName;
        TextView tv_goodsPrice;
        SimpleDraweeView iv_goodsImage;

        ViewHolder(View itemView) {
            super(itemView);
            tv_goodsName = itemView.findViewById(R.id.tv_goodsName);
            tv_goodsPrice = itemView.findViewById(R.id.goods_price);
            iv_goodsImage = itemView.findViewById(R.id.iv_goodsImage);
        }
    }
}
