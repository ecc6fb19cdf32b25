/*
 * List adapter for recommendation posts. Each row shows the title, a category label, the
 * publisher, the publish time and a head image. Tapping the row opens WebViewUseActivity at the
 * post's link. setData swaps the list and redraws. getView inflates item_dujia only when no
 * recycled row is given, and caches the child views in a ViewHold tag.
 */
package pelvovex.com.jsyg.adapter;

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

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.SecretRecommendBean;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;

public  class LVDuJiaTuiJianAdapter extends BaseAdapter {
    private Context context;
    private List<SecretRecommendBean> list;

    public LVDuJiaTuiJianAdapter(Context activity, List<SecretRecommendBean> list) {
        context = activity;
        this.list = list;

    }
    /**
     * The adapter keeps the given list itself, not a copy, so later changes to it show on the next
     * redraw.
     */
    public void setData(List<SecretRecommendBean> dataList) {
        this.list = dataList;
        notifyDataSetChanged();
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHold viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_dujia, null);
            viewHolder = new ViewHold();
            viewHolder.mSimpleDraweeView = view.findViewById(R.id.mSimpleDraweeView);
            viewHolder.mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
            viewHolder.tv_label = view.findViewById(R.id.tv_label);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_date = view.findViewById(R.id.tv_date);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHold) view.getTag();

        final SecretRecommendBean bean = list.get(i);
        viewHolder.tv_title.setText(bean.getTitle());
        // Sign 1 labels "策略" and 2 labels "通知". Any other value, including 0 or a negative, falls
        // to "实时".
        switch (bean.getSign()){
            case 1://1 策略
                viewHolder.tv_label.setText("策略");
                break;
            case 2://2 通知
                viewHolder.tv_label.setText("通知");
                break;
            default:
                viewHolder.tv_label.setText("实时");
                break;
        }
        viewHolder.tv_name.setText(bean.getPublisher());
        viewHolder.tv_date.setText(bean.getPublishTime());
        // The String is parsed to a URI, and the drawee loads the image from it.
        viewHolder.mSimpleDraweeView.setImageURI(bean.getHeadImgUrl());
        // The click listener is replaced on every bind and captures this position's bean, so
        // recycled rows open the right link.
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
                Intent intent = new Intent(context, WebViewUseActivity.class);
                // Every post opens with the same screen title; only the url varies per row.
                intent.putExtra("url",bean.getHref());
                intent.putExtra("title","独家推荐");
                context.startActivity(intent);
            }
        });


        return view;
    }

    class ViewHold {
        SimpleDraweeView mSimpleDraweeView;
        TextView tv_label;
        TextView tv_name;
        TextView tv_date;
        TextView tv_title;
        RelativeLayout mRelativeLayout;
    }
}
