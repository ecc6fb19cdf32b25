/*
 * Lists recommendation articles, each row with a title, a category label chosen from the bean's
 * sign, publisher, publish time and avatar image. Tapping a row's body opens WebViewUseActivity
 * with the article's href as "url" and a fixed title. setData replaces the backing list and
 * triggers a redraw, and count and items are read from whichever list is current.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.SecretRecommendBean;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;

public class LVDuJiaTuiJianAdapter extends BaseAdapter {

    private Context context;
    private List<SecretRecommendBean> list;

    public LVDuJiaTuiJianAdapter(Context context, List<SecretRecommendBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<SecretRecommendBean> list){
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
        // Views are found only when a row is first inflated; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dujia, null);
            viewHolder = new ViewHold();
            viewHolder.mSimpleDraweeView = convertView.findViewById(R.id.mSimpleDraweeView);
            viewHolder.mRelativeLayout = convertView.findViewById(R.id.mRelativeLayout);
            viewHolder.tv_label = convertView.findViewById(R.id.tv_label);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final SecretRecommendBean bean = list.get(position);

        viewHolder.tv_title.setText(bean.getTitle());
        // Signs 1 and 2 map to their own labels. Every other value, including 0 or an unknown
        // code, falls to the default label, so a new sign value shows the default until a case is
        // added.
        switch (bean.getSign()){
            case 1:
                viewHolder.tv_label.setText("策略");
                break;
            case 2:
                viewHolder.tv_label.setText("通知");
                break;
            default:
                viewHolder.tv_label.setText("实时");
                break;
        }
        viewHolder.tv_name.setText(bean.getPublisher());
        viewHolder.tv_date.setText(bean.getPublishTime());
        viewHolder.mSimpleDraweeView.setImageURI(bean.getHeadImgUrl());

        // Set again on each bind, replacing the listener of the recycled row; the final bean
        // captured here is the one at this position, so the opened page matches the row shown.
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开独家推荐详情页
                Intent intent = new Intent(context, WebViewUseActivity.class);
                intent.putExtra("url", bean.getHref());
                intent.putExtra("title", "独家推荐");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHold {
        SimpleDraweeView mSimpleDraweeView;
        RelativeLayout mRelativeLayout;
        TextView tv_label, tv_name, tv_date, tv_title;
    }

}
