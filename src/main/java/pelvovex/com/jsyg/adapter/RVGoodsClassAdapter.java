/*
 * Shows goods categories as RecyclerView tiles labelled with their names and routes a tap to one
 * of two listing screens by the tapped category's code. The click handler reads the list field at
 * tap time, not at bind time, and setData replaces that field by reference.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.ui.goods.AllGeneralGoodsActivity;
import pelvovex.com.jsyg.ui.home.AllGoodsTopActivity;

/**
 * Category tiles. A tap on the DING_ZHI category opens AllGoodsTopActivity; any other opens
 * AllGeneralGoodsActivity on the tapped category. Both get the whole current list as "list".
 */
public class RVGoodsClassAdapter extends RecyclerView.Adapter<RVGoodsClassAdapter.ViewHolder> {
    private Context context;
    private List<GoodsClassBean> list;

    public RVGoodsClassAdapter(Context context, List<GoodsClassBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the list by reference and redraws.
     */
    public void setData(List<GoodsClassBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // bean and position are captured at bind time; after setData, notifyDataSetChanged rebinds
        // the visible tiles so the captured values match the new list.
        final GoodsClassBean bean = list.get(position);
        holder.tv_className.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The constant is the receiver, so a null code falls to the general listing
                // instead of throwing.
                if ("DING_ZHI".equalsIgnoreCase(bean.getCode())) {
                    intent = new Intent(context, AllGoodsTopActivity.class);
                    // Copying into an ArrayList makes the extra Serializable, and each element is
                    // a Serializable GoodsClassBean; the copy snapshots the list as it is at tap
                    // time.
                    intent.putExtra("list", new ArrayList<GoodsClassBean>(list));
                } else {
                    intent = new Intent(context, AllGeneralGoodsActivity.class);
                    intent.putExtra("list", new ArrayList<GoodsClassBean>(list));
                    // Only the general listing gets the tapped position, which indexes the same
                    // copied list.
                    intent.putExtra("position", position);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_className;

        ViewHolder(View itemView) {
            super(itemView);
            tv_className = itemView.findViewById(R.id.tv_className);
        }
    }
}
