/*
 * Shows saved addresses, each row with a default marker, "name-phone" and the address line, plus
 * an edit icon that opens AddressDetailActivity with the chosen AddressBean and a "flag" extra of
 * 2. The adapter keeps the list given at construction and has no setter, so it shows later changes
 * only through that same list object.
 */
package pelvovex.com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.bean.AddressBean;
import pelvovex.com.jsyg.ui.buycar.AddressDetailActivity;

public class LVAddressAdapter extends BaseAdapter{
	
	private Context context;
	private List<AddressBean> list;
	
	public LVAddressAdapter(Context context,List<AddressBean> list){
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
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		final LayoutInflater mInflater = LayoutInflater.from(context);
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.item_address, null);
			viewHolder = new ViewHold();
			viewHolder.tv_isDefault = convertView.findViewById(R.id.tv_isDefault);
			viewHolder.tv_userInfo = convertView.findViewById(R.id.tv_userInfo);
			viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
			viewHolder.iv_edit = convertView.findViewById(R.id.iv_edit);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHold)convertView.getTag();
		}
		
		final AddressBean bean = list.get(position);
		// Only a flag of 1 shows the marker; INVISIBLE rather than GONE keeps the marker's space
		// in the layout.
		if(bean.getFlag()== 1){
			viewHolder.tv_isDefault.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_isDefault.setVisibility(View.INVISIBLE);
		}
		viewHolder.tv_userInfo.setText(bean.getName()+"-"+bean.getPhone());
		viewHolder.tv_address.setText(bean.getAddr());
		
		// The listener is set on every bind, replacing the previous one, so a recycled row edits
		// the bean now at its position rather than the one it first showed.
		viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i= new Intent(context, AddressDetailActivity.class);
				i.putExtra("flag", 2);
				i.putExtra("AddressBean", bean);
				context.startActivity(i);
			}
		});
		
		return convertView;
	}
	
	class ViewHold{
		TextView tv_isDefault, tv_userInfo, tv_address;
		ImageView iv_edit;
	}

}
