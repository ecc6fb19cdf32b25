/*
 * Lets the logged-in user edit their profile: an avatar picked through GalleryFinal, a nickname
 * returned by ModifyUserInfoActivity and a sex returned by SelectSexActivity. It also links to the
 * address list, the bank card screen and password recovery, and offers logout. Avatar and nickname
 * changes go through upDateUser, which sends them with the access token read in initView, copies
 * the reply into the in-memory user and posts EventUpdateUserInfo for other screens. Logout blanks
 * the stored credentials, clears the current user and deletes the local voucher rows. onResume
 * closes the screen whenever no user is set.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.BandCardBean;
import pelvovex.com.jsyg.bean.UserBean;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.kit.EventUpdateUserInfo;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.Login.FindPwdActivity;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.buycar.AddressListActivity;
import pelvovex.com.jsyg.ui.me.money.UnbundBankActivity;
import pelvovex.com.jsyg.utils.CommonUtil;
import pelvovex.com.jsyg.utils.ToastUtil;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class MeSettingActivity extends BaseActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;

    /**
     * access_token is read once in initView, so a token stored later is not seen by this instance.
     */
    private String imgUrl, access_token;
    /**
     * Captured when the activity is constructed and used only to fill the views in initView;
     * upDateUser fetches the user again.
     */
    private UserBean user = BaseApp.getInstance().getCurrentUser();

    private SimpleDraweeView sdv_photo;//头像
    private TextView tv_name, tv_sex;//姓名、性别
    private LinearLayout ll_setting1, ll_setting2, ll_setting3, ll_setting4, ll_setting5, ll_setting6;
    private Button btn_off;//退出登陆

    /**
     * Only request code 1002 is acted on; it matches the code passed to openGallerySingle for the
     * avatar row.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if (reqeustCode == 1002) {
                    try {
                        // The picked file is read into a string and sent as logoStr with a null
                        // nickname, and the local file is shown at once without waiting for the
                        // server reply.
                        upDateUser(CommonUtil.readStream(resultList.get(0).getPhotoPath()), null);
                        ImageLoader.getInstance().displayImage("file:/" + resultList.get(0).getPhotoPath(),
                                sdv_photo);
                    } catch (Exception e) {
                        // A failure while reading the file or starting the upload is only logged,
                        // so the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures are shown as a short toast with GalleryFinal's own message.
            ToastUtil.shortToast(errorMsg);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_setting);
        setWindowStyle();
        // An empty string is the default when no token has been stored.
        access_token = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        sdv_photo = getViewById(R.id.sdv_photo);
        tv_name = getViewById(R.id.tv_name);
        tv_sex = getViewById(R.id.tv_sex);
        btn_off = getViewById(R.id.btn_off);
        ll_setting1 = getViewById(R.id.ll_setting1);
        ll_setting2 = getViewById(R.id.ll_setting2);
        ll_setting3 = getViewById(R.id.ll_setting3);
        ll_setting4 = getViewById(R.id.ll_setting4);
        ll_setting5 = getViewById(R.id.ll_setting5);
        ll_setting6 = getViewById(R.id.ll_setting6);
        if (user != null) {
            sdv_photo.setImageURI(user.getHeadImgUrl());
            tv_name.setText(user.getNickName());
            // A null sex and a sex of "1" both show 男; any other value shows 女.
            if (user.getSex() == null) {
                tv_sex.setText("男");
            } else {
                if (user.getSex().equals("1")) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApp.getInstance().getCurrentUser() == null) {
            // Returning here after the user was cleared elsewhere closes this screen instead of
            // showing stale data.
            finish();
        }
    }

    @Override
    protected void setListener() {
        ll_setting1.setOnClickListener(this);
        ll_setting2.setOnClickListener(this);
        ll_setting3.setOnClickListener(this);
        ll_setting4.setOnClickListener(this);
        ll_setting5.setOnClickListener(this);
        ll_setting6.setOnClickListener(this);
        btn_off.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_setting1://头像
                GalleryFinal.openGallerySingle(1002, BaseApp.getFunctionConfig(), mOnHanlderResultCallback);
                break;
            case R.id.ll_setting2: {//修改昵称
                intent = new Intent(this, ModifyUserInfoActivity.class);
                intent.putExtra("title", "修改昵称");
                intent.putExtra("name", tv_name.getText().toString());
                // onActivityResult matches on the result code, not this request code, so the
                // nickname branch runs only when the returned result code is 100.
                startActivityForResult(intent, 100);
            }
            break;
            case R.id.ll_setting3: {//修改性别
                intent = new Intent(this, SelectSexActivity.class);
                intent.putExtra("sex", tv_sex.getText().toString());
                // The chosen sex comes back under result code 102 and is only written to the
                // label; nothing here sends it to the server.
                startActivityForResult(intent, 102);
            }
            break;
            case R.id.ll_setting4: {
                intent = new Intent(this, AddressListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_setting5://捆绑银行
                // The card is fetched first and the unbind screen opens only after the request
                // succeeds.
                getCardInfo();
                break;
            case R.id.ll_setting6: {//找回密码
                intent = new Intent(this, FindPwdActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_off: {//退出登录
                ConfigKit configKit = BaseApp.getInstance().getConfigKit();
                // Each key is blanked and committed on its own, which leaves four separate writes
                // to the config store.
                configKit.putString("password", "").commit();
                configKit.putString("userName", "").commit();
                configKit.putString("user_access_token", "").commit();
                configKit.putString("access_token_time", "").commit();
                // With no current user, onResume here and in FragmentMe both react on their next
                // run: this screen finishes and the fragment redirects to login.
                BaseApp.getInstance().setCurrentUser(null);
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // Local vouchers are deleted after the login screen has been started and before
                // this activity finishes.
                BaseApp.getInstance().getDb().deleteAllDjq();
                finish();
            }
            break;
        }
    }

    /**
     * 接受数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (null != extras) {
                if (resultCode == 100) {
                    // Both "title" and "name" must be present in the extras, since trim is called
                    // on each; only the title 修改昵称 triggers the server update.
                    String title = extras.getString("title").trim();
                    String name = extras.getString("name").trim();
                    if (title.equals("修改昵称")) {
                        // The label changes before the server answers; upDateUser's error path
                        // restores the stored nickname.
                        tv_name.setText(name);
                        upDateUser(null, name);
                    }
                } else if (resultCode == 102) {
                    String sex = extras.getString("sex");
                    tv_sex.setText(sex);
                }
            }
        }

    }

    /**
     * 获取银行卡信息
     */
    private void getCardInfo() {
        // Both callbacks dismiss this dialog before doing anything else.
        showLoadingDialog("正在获取银行卡信息...");
        BaseApi.findCardByUserid(9, access_token, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                // The list must hold at least one card, because only the first card's number is
                // passed on as bankNo.
                List<BandCardBean> list = (List<BandCardBean>) data;
                Intent intent = new Intent(MeSettingActivity.this, UnbundBankActivity.class);
                intent.putExtra("bankNo", list.get(0).getBankCard());
                startActivity(intent);
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void upDateUser(String logoStr, String nickName) {
        // Callers pass exactly one value: the avatar path sends (file data, null), and the
        // nickname path sends (null, name).
        showLoadingDialog("正在提交修改...");
        BaseApi.updateUserInfo(1, logoStr, access_token, nickName, new DataListener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                dismissLoadingDialog();
                List<UserBean> list = (List<UserBean>) data;
                UserBean user = BaseApp.getInstance().getCurrentUser();
                // A non-empty logoStr marks an avatar update, so only the head image is copied
                // from the reply. For example, upDateUser(null, "Tom") takes the else branch and
                // copies the nickname from the first returned user.
                if (logoStr != null && logoStr.length() > 0) {
                    user.setHeadImgUrl(list.get(0).getHeadImgUrl());
                } else {
                    user.setNickName(list.get(0).getNickName());
                }
                // The user is stored before the event is posted, so subscribers such as FragmentMe
                // read the updated values when they look it up.
                BaseApp.getInstance().setCurrentUser(user);
                EventBus.getDefault().post(new EventUpdateUserInfo("用户信息更新了"));
                showToast("用户信息更新成功");
            }

            @Override
            public void onError(int event_tag, String msg) {
                dismissLoadingDialog();
                UserBean currentUser = BaseApp.getInstance().getCurrentUser();
                // Undoes the label change made in onActivityResult by showing the nickname still
                // held by BaseApp.
                tv_name.setText(currentUser.getNickName());
                showToast("更新失败");
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The custom TextView holds the title; the action bar title is blanked below and the back
        // arrow finishes the activity.
        tvToolBar.setText("修改用户信息");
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
    }
}
