/*
 * A bottom PopupWindow with three linked wheels for province, city and district. setProvince loads
 * the province names. A province or city change rebuilds the wheel below it with its first entry
 * selected, so the three selections always form a chain. Confirm passes the three selected names
 * to OnAddressChangeListener. The activity is dimmed while the popup shows and restored to full
 * opacity on any dismiss. Until setProvince runs, all three wheels are empty.
 */
package pelvovex.com.jsyg.view.addressWheelView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.CityWheelAdapter;
import pelvovex.com.jsyg.bean.AddressDtailsEntity;
import pelvovex.com.jsyg.utils.CommonUtils;

/**
 * 底部弹出的省/市/区三级联动选择; 点"确定"把三个名称交给 OnAddressChangeListener
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener {

    private Activity context;
    private PopupWindow popupWindow;
    private MyWheelView provinceWheel;
    private MyWheelView cityWheel;
    private MyWheelView districtWheel;

    /**
     * Backing lists for the three wheels; the current wheel index picks the entry whose Name is
     * returned.
     */
    private List<AddressDtailsEntity.ProvinceEntity> province = new ArrayList<>();
    private List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = new ArrayList<>();
    private List<AddressDtailsEntity.ProvinceEntity.AreaEntity> districts = new ArrayList<>();

    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_choose_address, null);
        provinceWheel = view.findViewById(R.id.province_wheel);
        cityWheel = view.findViewById(R.id.city_wheel);
        districtWheel = view.findViewById(R.id.district_wheel);
        provinceWheel.addChangingListener(this);
        // District changes need no listener, because the district name is read only when confirm
        // is pressed.
        cityWheel.addChangingListener(this);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddressChangeListener != null) {
                    onAddressChangeListener.onAddressChange(provinceName(), cityName(), districtName());
                }
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it, and the
        // dismiss listener below then undoes the dimming.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(ChooseAddressWheel.this.context, 1f);
            }
        });
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> province) {
        this.province = province;
        String[] names = new String[province.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = province.get(i).Name;
        }
        provinceWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, names));
        // setCurrentItem notifies listeners only when the index actually changes, so updateCities
        // is called directly in case the wheel was already at 0.
        provinceWheel.setCurrentItem(0);
        updateCities();
    }

    /**
     * 按名称选中默认的省市区; 为 null 或找不到时选第一项
     */
    public void defaultValue(String province, String city, String area) {
        // Each level is resolved after the level above has been rebuilt, so city is looked up only
        // among the chosen province's cities. An unmatched province makes the city search run
        // against the first province's list.
        int p = 0;
        for (int i = 0; i < this.province.size(); i++) {
            if (this.province.get(i).Name != null && this.province.get(i).Name.equals(province)) {
                p = i;
                break;
            }
        }
        provinceWheel.setCurrentItem(p);
        // Called directly because setCurrentItem fires no change when p equals the current index.
        // When p does differ, the listener has already rebuilt the cities and this call repeats
        // that.
        updateCities();

        int c = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).Name != null && cities.get(i).Name.equals(city)) {
                c = i;
                break;
            }
        }
        cityWheel.setCurrentItem(c);
        updateDistricts();

        int d = 0;
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).Name != null && districts.get(i).Name.equals(area)) {
                d = i;
                break;
            }
        }
        districtWheel.setCurrentItem(d);
    }

    public void show(View anchor) {
        // Dims the activity to half opacity; onDismiss restores it to 1.
        CommonUtils.backgroundAlpha(context, 0.5f);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels carry this listener. Each rebuild resets the levels
        // below to their first entries, so scrolling the province also resets the district.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        }
    }

    /**
     * 省变了: 换成该省的市, 选第一个, 区跟着换
     */
    private void updateCities() {
        int p = provinceWheel.getCurrentItem();
        // An out-of-range index, or a province with a null City list, yields an empty city wheel,
        // which in turn empties the district wheel.
        cities = p >= 0 && p < province.size() && province.get(p).City != null
                ? province.get(p).City : new ArrayList<AddressDtailsEntity.ProvinceEntity.CityEntity>();
        cityWheel.setViewAdapter(new CityWheelAdapter(context, cities));
        // On an empty adapter, setCurrentItem returns without changing the index, so the wheel can
        // keep an index from its previous list; the name getters bound-check for that.
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    /**
     * 市变了: 换成该市的区, 选第一个
     */
    private void updateDistricts() {
        int c = cityWheel.getCurrentItem();
        districts = c >= 0 && c < cities.size() && cities.get(c).Area != null
                ? cities.get(c).Area : new ArrayList<AddressDtailsEntity.ProvinceEntity.AreaEntity>();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).Name;
        }
        districtWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, names));
        districtWheel.setCurrentItem(0);
    }

    private String provinceName() {
        int i = provinceWheel.getCurrentItem();
        // Out-of-range indexes, as when the list is empty, yield an empty string rather than
        // throwing.
        return i >= 0 && i < province.size() ? province.get(i).Name : "";
    }

    private String cityName() {
        int i = cityWheel.getCurrentItem();
        return i >= 0 && i < cities.size() ? cities.get(i).Name : "";
    }

    private String districtName() {
        int i = districtWheel.getCurrentItem();
        return i >= 0 && i < districts.size() ? districts.get(i).Name : "";
    }

    public interface OnAddressChangeListener {
        void onAddressChange(String province, String city, String district);
    }
}
