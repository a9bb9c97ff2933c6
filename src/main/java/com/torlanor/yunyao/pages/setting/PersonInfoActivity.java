/*
 * Shows the signed-in user's profile and lets them change the avatar, display name and username,
 * or log out. onCreate fills the name labels from preferences and the application's user object.
 * It then shows a cached Base64 avatar or asks the presenter to fetch one, and places a settings
 * fragment in the container. Name and avatar changes are handed to the presenter, and onGetPic,
 * onHeaderPicUpload and onUpdateFullName are the public entry points that apply results to the
 * screen. A picked image comes back through onActivityResult under request code 188.
 */
package com.torlanor.yunyao.pages.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.LogoutEvent;
import com.torlanor.yunyao.model.events.UserInfoChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.fragments.PersonSettingFragment;
import com.torlanor.yunyao.pages.presenters.PersonInfoPresenter;
import com.torlanor.yunyao.ui.YYEditPop;
import com.torlanor.yunyao.ui.YYHeaderPop;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonInfoActivity extends BaseActivity<PersonInfoPresenter> {

    private static final String TAG = "PersonInfoActivity";
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.info_header_image)
    public ImageView infoHeaderImage;
    @BindView(R.id.info_ll_update_headerImage)
    LinearLayout infoLlUpdateHeaderImage;

    @BindView(R.id.info_ll_update_nickName)
    LinearLayout infoLlUpdateNickName;

    @BindView(R.id.info_ll_update_userName)
    LinearLayout infoLlUpdateUserName;
    @BindView(R.id.ll_login_out)
    LinearLayout ll_login_out;
    @BindView(R.id.tv_info_userName)
    TextView tvInfoUserName;
    @BindView(R.id.tv_info_nickName)
      TextView tvInfoNickName;
    @BindView(R.id.info_ll_update_sex)
    LinearLayout infoLlUpdateSex;
    /**
     * The current avatar bitmap, set from the cached Base64 text or by onGetPic. showDialog passes
     * it to YYHeaderPop, so it is still null there if neither has happened.
     */
    Bitmap decodedByte;
    User user;
    /**
     * The name last submitted from the edit popup. It is set before the server answers, and it is
     * reused to prefill the popup and to update the label in onUpdateFullName.
     */
    private String tempFullName;

    @Override
    protected PersonInfoPresenter createPresent() {
        return new PersonInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);


        // The username comes from preferences and falls back to the placeholder text; both labels
        // are filled only when the application has a user object.
        String username = (String) PreferencesUtil.get("userName", "用户名");
        String headerImage = (String) PreferencesUtil.get("userImage", "");

        user = LWApplication.getInstance().getUser_2();
        if (user != null) {
            tvInfoUserName.setText(username);
            tvInfoNickName.setText(user.getFullname());
        }
        // The avatar is cached in preferences as Base64 text, and only the text after the first
        // comma is decoded. If nothing is cached, the presenter fetches the avatar instead.
        if (StringUtil.isNotEmpty(headerImage)) {
            // If the text has no comma, indexOf returns -1 and substring(0) decodes the whole
            // string; for "abc,XYZ" only "XYZ" is decoded.
            byte[] decodeString = Base64.decode(headerImage.substring(headerImage.indexOf(",") + 1), Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
            Glide.with(this).load(decodedByte).placeholder(R.drawable.header_placeholder).into(infoHeaderImage);

        } else {
            mPresent.getHeaderPic();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so recreating the activity does
        // not stack settings fragments.
        transaction.replace(R.id.container, new PersonSettingFragment());
        transaction.commit();

    }

    /**
     * Stores the bitmap for later use by showDialog and displays it, with the placeholder shown
     * while Glide loads.
     */
    public void onGetPic(Bitmap pic) {
        decodedByte = pic;
        Glide.with(this).load(decodedByte).placeholder(R.drawable.header_placeholder).into(infoHeaderImage);
    }

    public void onUpdateFullName() {
        // Does nothing unless a name was submitted earlier. The event's "text" tag marks a name
        // change, as opposed to "image" after an avatar upload.
        if (StringUtil.isNotEmpty(tempFullName)) {
            tvInfoNickName.setText(tempFullName);
            EventBus.getDefault().post(new UserInfoChangeEvent(true,"text"));
        }
    }

    private void showDialog() {
        YYHeaderPop pop=new YYHeaderPop(this,decodedByte);
        pop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setPopupGravity(Gravity.CENTER).showPopupWindow();
    }

    private void showUpdateFullNameDialog() {
        // Prefill order is the last submitted name, then the user object's full name, then empty.
        String fullName = "";
        if (StringUtil.isNotEmpty(tempFullName)) {
            fullName = tempFullName;
        } else if (user != null && StringUtil.isNotEmpty(user.getFullname())) {
            fullName = user.getFullname();
        }
        YYEditPop pop = new YYEditPop(this, fullName);
        pop.setListener(inputText -> {
            // Empty input is rejected here; otherwise the name is remembered before the presenter
            // sends it.
            if (StringUtil.isEmpty(inputText)) {
                showInfo("姓名为空");
            } else {
                tempFullName = inputText;
                mPresent.updateFullName(inputText);
            }
        });
        pop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setPopupGravity(Gravity.CENTER).showPopupWindow();
    }

    @OnClick({R.id.info_ll_update_userName, R.id.ll_login_out, R.id.info_ll_update_nickName,R.id.info_header_image, R.id.tv_update_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_ll_update_userName: //修改用户名
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            case R.id.info_ll_update_nickName: //修改昵称
                showUpdateFullNameDialog();
                break;
            case R.id.ll_login_out://退出登录
                logout();
                break;
            case R.id.tv_update_header:
                takePhoto();
                break;
            case R.id.info_header_image:
                showDialog();
                break;
            default:
                break;
        }
    }

    public void logout() {
        // The privacy-popup flag is read before all preferences are cleared and written back
        // afterwards, so it survives logout.
        boolean flag = (boolean) PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false);
        PreferencesUtil.clearValues(this);
        LWApplication.getInstance().setUser(null);
        // Removes every stored User record from the local database box, not only the current one.
        DBUtil.getInstance().buildBox(User.class).removeAll();

        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
        EventBus.getDefault().post(new LogoutEvent(true));
        
        PreferencesUtil.put(AppConfig.Settings.PRIVACY_POP, flag);
        // Unlike the privacy flag, this setting is reset to false rather than restored.
        PreferencesUtil.put(AppConfig.Settings.IS_FIRST_UPGRADE_VERSION_104, false);
        // The login screen is started without finishing this activity.
        startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
    }

    public void takePhoto() {

        // Opens the gallery for a single image, cropped to 350 by 350 and compressed; 188 is the
        // request code that onActivityResult checks.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCompress(true)
                .isEnableCrop(true)
                .cropImageWideHigh(350, 350)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    public void onHeaderPicUpload(boolean isOk, String msg) {
        if (isOk) {
            // msg is shown as info on success and as an error otherwise; only success posts the
            // "image" change event.
            showInfo(msg);
            EventBus.getDefault().post(new UserInfoChangeEvent(true,"image"));
        } else {
            showErrorInfo(msg);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes, and cancelled picks, are passed only to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);

            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                LogUtil.i(TAG, "原图::" + media.getPath());
                LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                // Only the compressed path is uploaded; if it is empty, nothing is sent and no
                // message appears.
                String path = media.getCompressPath();
                if (StringUtil.isNotEmpty(path)) {
                    mPresent.upload_pic(path);
                }
            }
            Log.d(TAG, "onActivityResult: ");
        }
    }


}
