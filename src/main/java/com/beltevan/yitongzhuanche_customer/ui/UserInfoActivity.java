/*
 * Shows and edits the signed-in customer's profile. onCreate asks the server for the profile with
 * type 1, and onSuccess fills the fields from the reply. Taps on the photo, sex and birthday views
 * change local state: the sex field, the picture path and the birthday text. The right button
 * sends the form with type 2, and a successful reply updates the locally stored user info and
 * closes the screen. A picture from the album or camera arrives in onActivityResult and goes
 * through saveAndUpdateUI, which writes a reduced copy to a file whose path is later sent with the
 * save.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.util.IDCard;
import com.base.library.util.ToastUtil;
import com.base.library.util.ToolUtils;
import com.fentero.datepicker.wheelview.BirthDatePickerDialog;
import com.fentero.datepicker.wheelview.DatePickerSureListener;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.view.ActionSheetDialog;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.util.ImageUtils;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.PathConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class UserInfoActivity extends YtBaseActivity implements View.OnClickListener, IHttpCallSuccessed{
	
	private ImageView mVImg;
	private TextView mTvSex,mTvPhone,mTvBirth,mTvYqm;
	private EditText mEtCard,mEtName;
	private Button mBtnRight;
	/**
	 * Request codes that onActivityResult matches to tell an album pick from a camera capture.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	/**
	 * Null until a picture is chosen; it is passed to saveUserInfo as it stands.
	 */
	private String path;
	/**
	 * 1 and 2 are the values the sex sheet and onSuccess pair with the male and female labels.
	 */
	private int sex = 1;
	private BitmapUtils bitmapUtils;
	//临时图片
	private File tempFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_user_info);
		initBackBtn();
		setTitle(R.string.user_detail);
		setRightText(R.string.save);
		findView();
		// The progress dialog is dismissed by stopDialog in onSuccess or onFail.
		showDialog();
		// Type 1 routes the reply to the profile-filling branch of onSuccess.
		HttpService.get().loadUserInfo(this,1);
	}
	
	private void findView()
	{
		mVImg = (ImageView)findViewById(R.id.iv_photo);
		mTvSex = (TextView)findViewById(R.id.tv_sex);
		mTvPhone = (TextView)findViewById(R.id.tv_phone);
		mEtCard = (EditText)findViewById(R.id.et_card);
		mTvBirth = (TextView)findViewById(R.id.tv_birth);
		mEtName = (EditText)findViewById(R.id.et_name);
		mBtnRight = (Button)findViewById(R.id.btn_right);
		mTvYqm = (TextView)findViewById(R.id.tv_yqm);
		mVImg.setOnClickListener(this);
		mTvSex.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mTvBirth.setOnClickListener(this);
		bitmapUtils = new BitmapUtils(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			new ActionSheetDialog(this).builder().setCancelable(false)
			.setCanceledOnTouchOutside(false).
			addSheetItem(getResources().getString(R.string.take_pic_from_album), ActionSheetDialog.SheetItemColor.Blue,
			new ActionSheetDialog.OnSheetItemClickListener()
			{

			@Override
			public void onClick(int which) {
			getImageFromAlbum();

			}
			}).
			addSheetItem(getResources().getString(R.string.take_pic_from_camera), ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener()
						{

						@Override
						public void onClick(int which)
						{
							    getImageFromCamera();
								
						}
						}).show();
			break;
		case R.id.tv_sex:
			new ActionSheetDialog(this).builder().setCancelable(false)
			.setCanceledOnTouchOutside(false).
			addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
			new ActionSheetDialog.OnSheetItemClickListener()
			{

			@Override
			public void onClick(int which) {
				 
				sex = 1;
				mTvSex.setText("男");
			}
			}).
			addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener()
						{

						@Override
						public void onClick(int which) {
							 sex = 2;
							 mTvSex.setText("女");
						}
						}).show();
			break;
			case R.id.tv_birth:
				// The birthday text is parsed as year-month-day to preset the picker, so
				// "1990-05-12" gives 1990, 5 and 12. Text that does not split into three parts
				// leaves all three at 0.
				String birth=mTvBirth.getText().toString();
				int year=0,month=0,day=0;
				
			if(birth!=null){
			String[] dates = birth.split("-");
			if(dates!=null&&dates.length==3){
				year=Integer.parseInt(dates[0]);
				month=Integer.parseInt(dates[1]);
				day=Integer.parseInt(dates[2]);				   
				}
			}
			new BirthDatePickerDialog(this)
			.builder()
			.setTitle(getString(R.string.choose_birthday))
			.setCancelable(false)
			.setCanceledOnTouchOutside(false).setYear(year).setMonth(month).setDay(day).setOnSureClick(new DatePickerSureListener() {	
			
				@Override
				public void onSureClick(boolean isNow, String date,
						View v) {
					mTvBirth.setText(date);
				}
			})
			.show();
				
				break;
			case R.id.btn_right:
				// An empty ID number is saved without a check. Otherwise IDCardValidate must
				// return "YES"; any other returned text is shown as a toast and no request is
				// sent.
				if(mEtCard.getText().toString()==null||"".equals(mEtCard.getText().toString())){
					showDialog();
					HttpService.get().saveUserInfo(path, mEtName.getText().toString(),sex, mEtCard.getText().toString(),mTvBirth.getText().toString(), this,2);
				}else{
					 String info = IDCard.IDCardValidate(mEtCard.getText().toString());
					 if(!"YES".equals(info)){
						 ToastUtil.showShortToast(this, info);
					 }else{
							showDialog();
							HttpService.get().saveUserInfo(path, mEtName.getText().toString(),sex, mEtCard.getText().toString(),mTvBirth.getText().toString(), this,2);
				
					 }
				}
			break;
		default:
			break;
		}
	}
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera writes its output to external storage, so capture is only offered when that
		// storage is mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// A time-stamped name gives each capture its own file. The camera writes the full
			// picture there through EXTRA_OUTPUT.
			tempFile = new File(PathConfig.TEMP_FILE_PATH+System.currentTimeMillis()+".jpg");
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			
			ToastUtil.showShortToast(this, R.string.sd_card_not);
		}
	}

	protected void getImageFromAlbum() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			// A null intent means nothing was picked.
			if (data != null) {
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				Bitmap photo;
				try {
					// Down-sampled as the camera path does, so a large picture does not run out of memory.
					photo = ToolUtils.getSmallBitmap(resolver, originalUri);
					if (photo != null) {
						saveAndUpdateUI(photo);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			// The file's length, not resultCode, decides whether the camera wrote a picture; an
			// empty or absent file is ignored.
			if (tempFile != null && tempFile.length()>0) {
				Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
				saveAndUpdateUI(bmap);
				
			}
		}
	}
	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap photo) {
		// 保存图片
		path = PathConfig.SAVE_FILE_PATH+System.currentTimeMillis()+".jpg";
		ToolUtils.saveBitmap2file(photo,path);
		// 更新上传头像UI
		mVImg.setImageBitmap(ToolUtils.toRoundBitmap(photo));
	}

	
	@Override
	public void onSuccess(String data,int type) {
		// Both request types end here, so the dialog is stopped before branching.
		System.out.println(data);
		stopDialog();
		
		switch (type) {
		case 1:
			JSONObject obj = JSON.parseObject(data);
			if(obj!=null){
				
				 // A missing or empty sex value falls back to 1.
				 if(obj.getString("sex")!=null&&!"".equals(obj.getString("sex"))){
					 
					 sex = obj.getIntValue("sex");
				 }else
				 {
					 sex = 1;
				 }
				 mEtCard.setText(obj.getString("id_cart"));
				 // A non-empty real name is shown and copied into the stored user info when it
				 // differs. Without one, the name field shows the stored phone number instead.
				 if(obj.getString("real_name")!=null&&!"".equals(obj.getString("real_name"))){
					 
					 mEtName.setText(obj.getString("real_name"));
					if(!LocalParameter.getInstance().getUserInfo().getReal_name().equals(obj.getString("real_name"))){
						UserInfo ui = LocalParameter.getInstance().getUserInfo();
						ui.setReal_name(obj.getString("real_name"));
						LocalParameter.getInstance().saveUserInfo(ui);
					}
				 }else{
					 mEtName.setText(LocalParameter.getInstance().getUserInfo().getPhone());
				 }
				if(sex==1){
					mTvSex.setText("男");
				}else
				{
					mTvSex.setText("女");
				}
				mTvPhone.setText(obj.getJSONObject("account").getString("phone"));
				mTvYqm.setText(LocalParameter.getInstance().getUserInfo().getUid());
				// The birthday is read as seconds and multiplied by 1000 for Date, so 631152000
				// becomes 631152000000 ms. Zero, empty or missing values leave the text unchanged.
				if(obj.getString("birthday")!=null&&!"".equals(obj.getString("birthday"))&&obj.getLong("birthday")>0){
					mTvBirth.setText(ToolUtils.formateDate(new Date(obj.getLong("birthday")*1000),"yyyy-MM-dd"));
				}
				if(obj.getString("head_img")!=null){
					// head_img is prefixed with the image base URI. A loaded image is shown
					// rounded, and a failed load shows the default icon.
					bitmapUtils.display(mVImg, ImageUtils.addImageBaseUri(obj.getString("head_img")), new BitmapLoadCallBack<View>(){
						
						@Override
						public void onLoadCompleted(View view, String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							mVImg.setImageBitmap(ToolUtils.toRoundBitmap(arg2));
							
						}

						@Override
						public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							mVImg.setImageResource(R.drawable.icon_photo);
							
						}});
				}
				
			}
			break;
		case 2:
			JSONObject objUser = JSON.parseObject(data);
			if(objUser!=null){
				UserInfo ui = LocalParameter.getInstance().getUserInfo();
				// The stored head image is replaced only by a non-empty value, so the old image
				// survives a save without a new picture. Sex and name are copied as returned.
				if(objUser.getString("head_img")!=null&&!"".equals(objUser.getString("head_img"))){
					ui.setHead_img(objUser.getString("head_img"));
				}
				ui.setSex(objUser.getString("sex"));
				ui.setReal_name(objUser.getString("real_name"));
				LocalParameter.getInstance().saveUserInfo(ui);
				// Raises the stored update-photo flag before the screen closes.
				LocalParameter.getInstance().setUpdatePhoto(true);
				finish();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onFail() {
		// On failure only the dialog is dismissed; the fields keep what the user entered.
		stopDialog();
		
	}

}
