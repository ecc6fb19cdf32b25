/*
 * Lets the user pick a bank, or a province and then a city, and returns the choice to the calling
 * screen as an activity result. The cityName extra sets the mode. Bank mode fills the list from a
 * network request, and province mode fills it from the bundled address.txt asset. Tapping a
 * province replaces the list with that province's cities and switches cityName to the city mode,
 * so the same click handler then returns a result. Clicks index cityBeanList by position, so every
 * path that sets an adapter first fills or replaces this list.
 */
package pelvovex.com.jsyg.ui.me.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.adapter.CityAdapter;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.AddressDtailsEntity;
import pelvovex.com.jsyg.bean.AddressModel;
import pelvovex.com.jsyg.bean.CityBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.net.IRequestCallBack;
import pelvovex.com.jsyg.net.JsonUtil;
import pelvovex.com.jsyg.net.VolleyTaskError;
import pelvovex.com.jsyg.utils.CommonUtil;

public class CityListActivity extends BaseActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private ListView lv_time;
    private List<CityBean> cityBeanList = new ArrayList<>();
    private String access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    /**
     * Mode flag compared against the bank, province and city titles; it is also shown as the
     * toolbar title and passed to every CityAdapter built here.
     */
    private String cityName;
    private String parentId;

    /**
     * Set by the province tap so the later city tap can return both names; it stays empty in bank
     * mode.
     */
    private String provinceName = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_list);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        lv_time = getViewById(R.id.lv_time);

        // cityName must be read here, before loadNewData, because the choice of data source
        // depends on it.
        cityName = getIntent().getExtras().getString("cityName");
        parentId = getIntent().getExtras().getString("parentId");

        loadNewData();
    }

    @Override
    protected void setListener() {
        lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean bean = cityBeanList.get(position);
                Intent intent = new Intent();
                if (cityName.equals("银行")) {
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getName());
                    // Result code 100 carries the bank's id and name; the city path below uses 102
                    // instead.
                    setResult(100, intent);
                    finish();
                } else if(cityName.equals("省份")){
                    // A fresh list rather than clearing the old one, so the province adapter's
                    // rows are not changed while it is still attached; the new adapter then takes
                    // over.
                    cityBeanList = new ArrayList<>();
                    provinceName = bean.getName();
                    // After this switch the next tap falls to the final branch and returns a
                    // result; only each city's name is copied into the new rows.
                    cityName = "城市";
                    // Each province must carry a non-null city list. Provinces loaded by
                    // initProvinceData keep theirs.
                    for (int i = 0; i < bean.getCity().size(); i++) {
                        CityBean cityBean = new CityBean();
                        AddressDtailsEntity.ProvinceEntity.CityEntity cityEntity = bean.getCity().get(i);
                        cityBean.setName(cityEntity.Name);
                        cityBeanList.add(cityBean);
                    }
                    CityAdapter adapter = new CityAdapter(CityListActivity.this, cityBeanList, cityName);
                    lv_time.setAdapter(adapter);

                } else {
                    // provinceName was set by the earlier province tap, so the caller receives
                    // both names under result code 102, with no ids.
                    intent.putExtra("province", provinceName);
                    intent.putExtra("city", bean.getName());
                    setResult(102, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText(cityName);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));

    }

    // 请求数据
    private void loadNewData() {
        // Only the bank and province modes load anything; any other cityName leaves the list
        // empty.
        if (cityName.equals("银行")) {
            BaseApi.banklist(CityListActivity.this, access_token, new IRequestCallBack() {
                @Override
                public void success(Object result, String requestType) {
                    // Parses the response as a JSON array of CityBean and replaces cityBeanList
                    // before the adapter is built over that same list.
                    List<CityBean> cityList = JsonUtil.toBean(result.toString(), new
                            TypeToken<List<CityBean>>() {
                            }.getType());
                    cityBeanList = cityList;
                    CityAdapter adapter = new CityAdapter(CityListActivity.this, cityBeanList, cityName);
                    lv_time.setAdapter(adapter);
                }

                @Override
                public void fail(VolleyTaskError result, String requestType) {
                    // On failure only a toast is shown, and the list stays as it was.
                    showToast(result.getDesc());
                }
            });
        } else if (cityName.equals("省份")) {
            initProvinceData();
        }
    }

    // 省份
    private void initProvinceData() {
        // If any level from the parsed model down to the province list is null, nothing is added
        // and no adapter is set, so the screen stays empty.
        String address = CommonUtil.readAssert(this, "address.txt");
        AddressModel addressModel = JsonUtil.fromJson(address, AddressModel.class);

        if (addressModel != null) {

            AddressDtailsEntity addressDtailsEntity = addressModel.Result;
            if (addressDtailsEntity != null) {
                if (addressDtailsEntity.ProvinceItems != null) {
                    if (addressDtailsEntity.ProvinceItems.Province != null) {
                        List<AddressDtailsEntity.ProvinceEntity> provinceEntityList = addressDtailsEntity.ProvinceItems.Province;
                        for (int i = 0; i < provinceEntityList.size(); i++) {
                            CityBean bean = new CityBean();
                            AddressDtailsEntity.ProvinceEntity provinceEntity = provinceEntityList.get(i);
                            bean.setName(provinceEntity.Name);
                            // Each province row keeps its city entities, so the province tap in
                            // onItemClick can build the city list without another load.
                            bean.setCity(provinceEntity.City);
                            cityBeanList.add(bean);
                        }
                        CityAdapter adapter = new CityAdapter(this, cityBeanList, cityName);
                        lv_time.setAdapter(adapter);
                    }
                }
            }
        }
    }

}
