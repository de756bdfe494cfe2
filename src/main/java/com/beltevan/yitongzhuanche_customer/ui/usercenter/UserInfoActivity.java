/*
 * Lets the user view and edit their name, email, sex and birthday, change the avatar, and send
 * everything through updateUserInfo. initData fills the views from the stored user. The birthday
 * is set by a date picker, and the avatar comes from the album or the camera through
 * startActivityForResult. Whichever image arrives is compressed, written to a new file whose path
 * is kept in path, and shown cropped round; that path is sent along with the other fields. On
 * success the server's reply replaces the stored user, so other screens read the new data.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.ActionSheetDialog;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.common.view.picker.TimePickerView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private EditText nameEditView, emailEditView;
    private RadioGroup sexRadioGroup;
    private TextView birthdayEditView, creditTextView, phoneTextView;
    private RatingBar creditBar;
    private ImageView avatarView;
    private LinearLayout btnChangePassword;

    public static final int REQUEST_CODE_MODIFY = 0;
    /**
     * Request codes that let onActivityResult tell the album pick from the camera shot.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

    /**
     * Built once in initViews and shown when the birthday field is clicked.
     */
    private TimePickerView timePickerView;
    /**
     * File of the last chosen avatar, written by saveAndUpdateUI. It stays null until an image is
     * chosen and gets a new file name on each choice.
     */
    private String path;
    /**
     * Target file for the camera shot, set before the camera is launched, kept in the saved
     * instance state and read back in onActivityResult.
     */
    private String tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
        initData();
        // Restored after the views are filled; only the camera result reads tempFile.
        if (savedInstanceState != null) {
            tempFile = savedInstanceState.getString("temp_file");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen; the recreated one reads the shot from the same file.
        outState.putString("temp_file", tempFile);
    }

    @Override
    public void onClick(View view) {
        // The ids come from the top bar's buttons and from the views given this as listener in
        // initViews.
        switch (view.getId()) {
            case R.id.iv_avatar: // 更改头像
                changeAvatar();
                break;
            case R.id.tv_birthday: // 生日选择
                timePickerView.show();
                break;
            case R.id.ll_change_password: // 修改密码
                goChangePasswordPage();
                break;
            case R.id.btn_left: // 返回
                finish();
                break;
            case R.id.text_right: // 确定
                updateUserInfo();
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        topBarView.setTopBarToStatus(R.drawable.icon_back, R.drawable.cyan_hollow_button_selector, null,
                getResources().getString(R.string.confirm), getResources().getString(R.string.user_info), this);
        nameEditView = (EditText) findViewById(R.id.et_name);
        emailEditView = (EditText) findViewById(R.id.et_email);
        sexRadioGroup = (RadioGroup) findViewById(R.id.rg_sex);
        phoneTextView = (TextView) findViewById(R.id.tv_phone);
        creditTextView = (TextView) findViewById(R.id.tv_credit);
        creditBar = (RatingBar) findViewById(R.id.rb_credit);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        birthdayEditView = (TextView) findViewById(R.id.tv_birthday);
        birthdayEditView.setOnClickListener(this);
        btnChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        btnChangePassword.setOnClickListener(this);

        // 初始化时间选择器
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens on today's date and does not wrap around at the ends of its wheels.
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formats as yyyy-MM-dd with zero padding; this text, not a Date, is what
                // updateUserInfo later sends.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                birthdayEditView.setText(time);
            }
        });
    }

    /**
     * Reads the stored user, which must not be null.
     */
    private void initData() {
        BitmapUtils bitmapUtils = AppContext.getInstance().getBitmapUtils();
        User user = AppParameters.getInstance().getUserInfo();
        bitmapUtils.display(avatarView,
                AppParameters.getAbsoluteUri(user.avatar),
                new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view,
                                                String s, final Bitmap bitmap,
                                                BitmapDisplayConfig bitmapDisplayConfig,
                                                BitmapLoadFrom bitmapLoadFrom) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avatarView
                                        .setImageBitmap(ImageUtils
                                                .convertRoundBitmap(bitmap));
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                    }
                });
        nameEditView.setText(user.name);
        birthdayEditView.setText(user.getBirthday());
        phoneTextView.setText(user.phone);
        emailEditView.setText(user.email);
        // Credit is shown in brackets; for example, 4.5 appears as (4.5).
        creditTextView.setText(String.format("(%s)", Float.toString(user.credit)));
        creditBar.setRating(user.credit);
        // sex 1 checks male, and any other value, including 0, checks female.
        if (user.sex == 1) {
            sexRadioGroup.check(R.id.rb_male);
        } else {
            sexRadioGroup.check(R.id.rb_female);
        }
    }

    /**
     * Reads the current view values. The sex mapping sends 1 for male and 2 for anything else.
     * Name and birthday are sent as typed.
     */
    private void updateUserInfo() {
        String name = nameEditView.getText().toString();
        String email = emailEditView.getText().toString();
        String birthday = birthdayEditView.getText().toString();
        int sex;
        if (sexRadioGroup.getCheckedRadioButtonId() == R.id.rb_male) {
            sex = 1;
        } else {
            sex = 2;
        }
        // An empty email is allowed; a non-empty one must pass isEmail or nothing is sent.
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            ToastUtils.showMessage("邮箱地址格式不正确!");
            return;
        }

        showProgressDialog("更新中...");
        // path is the avatar file from saveAndUpdateUI, or null when no image has been chosen on
        // this screen.
        APIService.getInstance().updateUserInfo(path, name, sex, email, birthday, new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                // The reply is parsed into a User and saved, so UserCenterActivity shows it on its
                // next onResume. This screen stays open after success.
                User user = User.fromJSONString(data);
                AppParameters.getInstance().saveUserInfo(user);
                stopProgressDialog();
                ToastUtils.showMessage("更新成功!");
            }

            @Override
            public void onFail(String info) {
                stopProgressDialog();
                ToastUtils.showMessage(info);
            }
        });
    }

    private void changeAvatar() {
        // The sheet is built not cancelable and not closed by outside touches; each of its two
        // items starts one image source.
        new ActionSheetDialog(UserInfoActivity.this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(
                        getResources().getString(R.string.take_pic_from_album),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getImageFromAlbum();
                            }
                        })
                .addSheetItem(
                        getResources().getString(R.string.take_pic_from_camera),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getImageFromCamera();
                            }
                        }).show();
    }

    /**
     * 从相机获取
     */
    protected void getImageFromCamera() {
        // The shot is written under Config.TEMP_FILE_PATH, so an SD card is required. The
        // millisecond time in the name gives each shot its own file.
        if (SystemUtils.hasSdcard(this)) {
            tempFile = Config.TEMP_FILE_PATH
                    + System.currentTimeMillis() + ".jpg";
            Intent picIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the image to tempFile, so this request reads the
            // file rather than the returned Intent.
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(tempFile)));
            startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            ToastUtils.showMessage(R.string.sd_card_not);
        }
    }

    /**
     * 从相册获取
     */
    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 从相册选择
            // A null data is skipped without any message.
            if (data != null) {
                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData();
                try {
                    // Down-sampled as the camera shot is, so a large picture does not run out of memory.
                    Bitmap photo = ImageUtils.compressBitmap(resolver, originalUri);
                    // A null bitmap is ignored, leaving path and the avatar unchanged.
                    if (photo != null) {
                        saveAndUpdateUI(photo);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("图片读取失败!");
                }
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) { // 从相机拍照
            // The shot is used only if a file exists at tempFile.
            File file = new File(tempFile);
            if (file.exists()) {
                // The camera file is loaded compressed, as album images are.
                Bitmap bitmap = ImageUtils.compressBitmap(file.getAbsolutePath());
                saveAndUpdateUI(bitmap);
            }
        }
    }

    /**
     * Each call writes a new file named with the current milliseconds under IMG_FILE_PATH and
     * replaces path, so only the latest image is sent. The file holds the bitmap before rounding,
     * while the view shows the rounded copy.
     */
    private void saveAndUpdateUI(Bitmap photo) {
        path = Config.IMG_FILE_PATH
                + System.currentTimeMillis() + ".jpg";
        ImageUtils.saveBitmap2file(photo, path);
        avatarView.setImageBitmap(ImageUtils
                .convertRoundBitmap(photo));
    }

    /**
     * The password change runs on its own screen, and nothing here waits for its result.
     */
    private void goChangePasswordPage() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }
}
