/*
 * List adapter for saved addresses. Each row shows a default marker, name and phone joined by a
 * dash, and the address text. An edit icon opens AddressDetailActivity for that row's address.
 * Rows are inflated once, and their child views are cached in a ViewHold tag.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.ui.buycar.AddressDetailActivity;

public  class LVAddressAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> list;

    public LVAddressAdapter(Context activity, List<AddressBean> list) {
        context = activity;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHold viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_address, null);
            viewHolder = new ViewHold();
            viewHolder.tv_isDefault = view.findViewById(R.id.tv_isDefault);
            viewHolder.tv_userInfo = view.findViewById(R.id.tv_userInfo);
            viewHolder.tv_address = view.findViewById(R.id.tv_address);
            viewHolder.iv_edit = view.findViewById(R.id.iv_edit);

            view.setTag(viewHolder);
        } else viewHolder = (ViewHold) view.getTag();


        final AddressBean bean = list.get(i);
        // Only flag 1 shows the marker. INVISIBLE, not GONE, keeps its space, so the other texts
        // hold their place.
        if (bean.getFlag() == 1) {
            viewHolder.tv_isDefault.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_isDefault.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_userInfo.setText(bean.getName() + "-" + bean.getPhone());
        viewHolder.tv_address.setText(bean.getAddr());

        // A new listener is set on every bind, so a recycled row opens the bean it shows now, not
        // the one it was first built for.
        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AddressDetailActivity.class);
                // The detail screen gets flag 2 and the bean; putExtra with an object compiles
                // only if AddressBean is Serializable or Parcelable.
                i.putExtra("flag", 2);
                i.putExtra("AddressBean", bean);
                context.startActivity(i);
            }
        });


        return view;
    }

    class ViewHold {
        TextView tv_isDefault;
        TextView tv_userInfo;
        TextView tv_address;
        ImageView iv_edit;
    }
}
