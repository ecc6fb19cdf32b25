/*
 * Wheel adapter that lists city entries by their Name field, built on the list-backed base
 * adapter.
 */
package pelvovex.com.jsyg.adapter;

import android.content.Context;

import java.util.List;

import pelvovex.com.jsyg.bean.AddressDtailsEntity;

/**
 * action: 滚轮 的市
 */

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {
    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }
    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.CityEntity data= getItemData(index);
        // An out-of-range index gives a null item, so the text is null too.
        return data != null ? data.Name : null;
    }

}
