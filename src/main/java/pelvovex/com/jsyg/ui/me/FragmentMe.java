/*
 * Builds the "me" tab: avatar, nickname, stored user name, available and frozen balances and
 * voucher count, plus rows and buttons that open order, income, recharge, withdrawal, voucher,
 * settings and other screens. setData re-reads the current user from BaseApp on every call and
 * runs from setListener, from each onResume and on every EventGoodsCurrentPrice event. The
 * fragment registers with EventBus in initView and unregisters in onDestroy, and an
 * EventUpdateUserInfo refreshes only the avatar and name. When onResume finds no logged-in user,
 * it sends MainActivity to its home page and starts LoginActivity.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseDB;
import pelvovex.com.jsyg.base.BaseFragment;
import pelvovex.com.jsyg.bean.TicketBean;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.kit.EventUpdateUserInfo;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.me.broker.BrokerRegisterActivity;
import pelvovex.com.jsyg.ui.me.money.MyIncomeActivity;
import pelvovex.com.jsyg.ui.me.money.OutMoneyUseActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;
import pelvovex.com.jsyg.ui.me.ticket.DJQSelectedActivity;
import pelvovex.com.jsyg.ui.order.MyOrderActivity;

public class FragmentMe extends BaseFragment implements View.OnClickListener {

    /**
     * Taken once when the fragment is constructed; used only to read the voucher list in setData.
     */
    private BaseDB db = BaseApp.getInstance().getDb();
    /**
     * Cached current user, overwritten from BaseApp by onResume, setData and the update-info event
     * handler.
     */
    private UserBean user;

    private SimpleDraweeView sdv_image;//头像
    private TextView tv_name, tv_phone;//用户名字
    private TextView tv_total, tv_frozen, tv_count;//余额
    private LinearLayout ll_message;//消息
    /**
     * Eleven rows; each is bound to this fragment in setListener and routed by id in onClick.
     */
    private LinearLayout ll_me1, ll_me2, ll_me3, ll_me4, ll_me5, ll_me6, ll_me7, ll_me8, ll_me9, ll_me10, ll_me11;
    private Button btn_recharge, btn_outmoney;
    private LinearLayout ll_metting;//设置

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me);
        sdv_image = getViewById(R.id.sdv_image);
        tv_name = getViewById(R.id.tv_name);
        tv_phone = getViewById(R.id.tv_phone);
        tv_total = getViewById(R.id.tv_total);
        tv_count = getViewById(R.id.tv_count);
        tv_frozen = getViewById(R.id.tv_frozen);
        ll_message = getViewById(R.id.ll_message);
        ll_me1 = getViewById(R.id.ll_me1);
        ll_me2 = getViewById(R.id.ll_me2);
        ll_me3 = getViewById(R.id.ll_me3);
        ll_me4 = getViewById(R.id.ll_me4);
        ll_me5 = getViewById(R.id.ll_me5);
        ll_me6 = getViewById(R.id.ll_me6);
        ll_me7 = getViewById(R.id.ll_me7);
        ll_me8 = getViewById(R.id.ll_me8);
        ll_me9 = getViewById(R.id.ll_me9);
        ll_me10 = getViewById(R.id.ll_me10);
        ll_me11 = getViewById(R.id.ll_me11);
        btn_recharge = getViewById(R.id.btn_recharge);
        btn_outmoney = getViewById(R.id.btn_outmoney);
        ll_metting = getViewById(R.id.ll_metting);
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        ll_me1.setOnClickListener(this);
        ll_me2.setOnClickListener(this);
        ll_me3.setOnClickListener(this);
        ll_me4.setOnClickListener(this);
        ll_me5.setOnClickListener(this);
        ll_me6.setOnClickListener(this);
        ll_me7.setOnClickListener(this);
        ll_me8.setOnClickListener(this);
        ll_me9.setOnClickListener(this);
        ll_me10.setOnClickListener(this);
        ll_me11.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        btn_outmoney.setOnClickListener(this);
        ll_metting.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        // Gives the views their first fill; onResume fills them again each time the tab comes
        // back.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        user = BaseApp.getInstance().getCurrentUser();
        if (user == null) {
            ((MainActivity) getActivity()).showHomePage();
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
        } else {
            setData();
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Re-read here rather than trusting the field, because event handlers call this method
        // without going through onResume.
        user = BaseApp.getInstance().getCurrentUser();
        if (user != null) {
            sdv_image.setImageURI(user.getHeadImgUrl());
            tv_name.setText(user.getNickName());
            // The phone label shows the "userName" string from the config store, not a field of
            // UserBean.
            tv_phone.setText(BaseApp.getInstance().getConfigKit().getString("userName"));

            // The value's string form followed by 元; frozen balance on the next line follows the
            // same pattern.
            tv_total.setText(user.getBalanceYes() + "元");
            tv_frozen.setText(user.getBalanceNo() + "元");
            List<TicketBean> ticketList = db.selectDjqList();
            // The list is only tested for null: a non-null empty list still shows the count, which
            // comes from BaseApp.getTicketsNum and not from the list size. A count of 3 reads
            // "3张".
            if (ticketList != null) {
                tv_count.setText(BaseApp.getInstance().getTicketsNum() + "张");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // ll_me2 and ll_me7 both open MyOrderActivity. Only ll_me7, ll_me8 and ll_me9 pass
        // selectNo (0, 1, 2), so ll_me2 gets the order screen's default.
        switch (v.getId()) {
            case R.id.ll_me2: {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_message: {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_metting: {
                Intent intent = new Intent(getActivity(), MeSettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_recharge: {//充值
                Intent intent = new Intent(getActivity(), RechargeMoneyActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_outmoney: {//提现
                Intent intent = new Intent(getActivity(), OutMoneyUseActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_me1: {
                Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_me10: {//代金券
                Intent intent = new Intent(getActivity(), DJQSelectedActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_me7: {//全部
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("selectNo", 0);
                startActivity(intent);
            }
            break;
            case R.id.ll_me8: {//待付款
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("selectNo", 1);
                startActivity(intent);
            }
            break;
            case R.id.ll_me9: {//待收货
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("selectNo", 2);
                startActivity(intent);
            }
            break;
            case R.id.ll_me3: {//我的关注
                Intent intent = new Intent(getActivity(), MyFocusActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_me4: {//分享码
                Intent intent = new Intent(getActivity(), ShareCodeActivity.class);
                startActivity(intent);
            }
            break;
            // Opens the shared web view screen with catalogId "14" and its title, rather than a
            // dedicated rules activity.
            case R.id.ll_me5: {//充值和提现规则
                Intent intent = new Intent(getActivity(), WebViewUseActivity.class);
                intent.putExtra("catalogId", "14");
                intent.putExtra("title", "充值和提现规则");
                startActivity(intent);
            }
            break;
            case R.id.ll_me6: {//关于我们
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_me11: {//经纪人注册
                Intent intent = new Intent(getActivity(), BrokerRegisterActivity.class);
                startActivity(intent);
            }
            // Ids not listed above fall out of the switch with no action.
            break;
        }
    }

    /**
     * Left empty; all setup happens in initView and setListener.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * With no threadMode given, EventBus delivers on the thread that posted the event; the method
     * name does not change that.
     */
    @Subscribe
    public void onEventMainThread(EventGoodsCurrentPrice event) {
        Log.d("EventTag", "onEventMainThread收到了消息：" + event.getMsg());
        setData();
    }

    //更新个人信息
    @Subscribe
    public void onEventMainThread(EventUpdateUserInfo event) {
        Log.d("EventTag", "onEventMainThread收到了消息：" + event.getMsg());
        user = BaseApp.getInstance().getCurrentUser();
        if (user != null) {
            sdv_image.setImageURI(user.getHeadImgUrl());
            tv_name.setText(user.getNickName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the superclass teardown so no further events reach this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }


}
