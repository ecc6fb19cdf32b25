/*
 * Feeds city entries to an address wheel, showing each city's Name field as its text.
 */
package pelvovex.com.app.adapter;

import android.content.Context;

import java.util.List;

import pelvovex.com.jsyg.bean.AddressDtailsEntity;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity>{

    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // getItemData gives null for an out-of-range index, and that null is passed on as the item
        // text instead of raising an exception.
        AddressDtailsEntity.ProvinceEntity.CityEntity cityEntity = getItemData(index);
        return cityEntity != null ? cityEntity.Name : null;
    }

}
