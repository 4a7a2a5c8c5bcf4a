/*
 * Collects three photos for an order (oil gauge, owner, car exterior). Each is picked from the
 * gallery or taken with the camera, cropped to 350×210 and uploaded at once. The shared flag field
 * (1, 2 or 3) records which slot was tapped. onActivityResult chains the pick or capture into the
 * crop activity; setImageToView shows the cropped preview and starts a background upload, and the
 * handler marks that slot's label on the main thread. Submit goes ahead only when all three labels
 * have left the not-uploaded text, and then opens the parking-info step with the same orderId.
 */
package com.torvavan.project.zzdriver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavan.project.zzdriver.BaseActivity;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.util.HttpUrl;
import com.torvavan.project.zzdriver.util.PublicWay;
import com.torvavan.project.zzdriver.util.UploadUtil;

import java.io.File;
import java.util.Calendar;

public class ConfirmCarInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView titleBack;
	private Button submitConfirm;
	private RelativeLayout oilLayout;
	private ImageView oilPic;
	private TextView oilLoadTxt;
	private RelativeLayout photoLayout;
	private ImageView photoPic;
	private TextView photoLoadTxt;
	private RelativeLayout exteriorLayout;
	private ImageView exteriorPic;
	private TextView exteriorLoadTxt;

	private String orderId;// 订单编号
	/**
	 * These values are request codes for onActivityResult. The first two are also the chooser item
	 * indices: item 0 is the album and item 1 the camera.
	 */
	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	private static final int CROP_SMALL_PICTURE = 2;
	/**
	 * Holds the camera's output location between showChoosePicDialog and the TAKE_PICTURE result,
	 * after which cutImage overwrites it with the image being cropped. Being static, it is shared
	 * by all instances.
	 */
	protected static Uri tempUri;
	private Bitmap mBitmap;
	private ProgressDialog progressDialog;
	/**
	 * The crop activity writes to this file, and the upload thread sends this file, not mBitmap.
	 */
	private File pictureFile;
	/**
	 * Sent as the upload's type parameter. setImageToView and the handler read it again to choose
	 * a slot, so they act on whichever slot was tapped last.
	 */
	private int flag = 1;// 上传图片的标记（油表，车主，车辆外观）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_info);
		// Adding itself to the shared list lets ConfirmParkInfoActivity finish it when the order
		// completes.
		PublicWay.activityList.add(this);

		orderId = getIntent().getStringExtra("orderId");

		initViews();
	}

	private void initViews() {
		titleBack = (ImageView) findViewById(R.id.confirm_title_back);
		titleBack.setOnClickListener(this);
		oilLayout = (RelativeLayout) findViewById(R.id.oil_layout);
		oilLayout.setOnClickListener(this);
		oilPic = (ImageView) findViewById(R.id.oil_pic);
		oilLoadTxt = (TextView) findViewById(R.id.oil_upload);
		photoLayout = (RelativeLayout) findViewById(R.id.group_photo_layout);
		photoLayout.setOnClickListener(this);
		photoPic = (ImageView) findViewById(R.id.group_photo_pic);
		photoLoadTxt = (TextView) findViewById(R.id.group_photo_upload);
		exteriorLayout = (RelativeLayout) findViewById(R.id.car_exterior_layout);
		exteriorLayout.setOnClickListener(this);
		exteriorPic = (ImageView) findViewById(R.id.car_exterior_pic);
		exteriorLoadTxt = (TextView) findViewById(R.id.car_exterior_upload);
		submitConfirm = (Button) findViewById(R.id.submit_confirm);
		submitConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_title_back:
			finish();
			break;
		case R.id.oil_layout:// 油表照片
			flag = 1;
			showChoosePicDialog();
			break;
		case R.id.group_photo_layout:// 车主照片
			flag = 2;
			showChoosePicDialog();
			break;
		case R.id.car_exterior_layout:// 车辆照片
			flag = 3;
			showChoosePicDialog();
			break;
		case R.id.submit_confirm:// 确认完车辆信息
			// The labels are the only record of upload state. A slot counts as done once the
			// handler has replaced the not-uploaded text, and slots are checked in order: oil,
			// photo, exterior.
			if ("未上传".equals(oilLoadTxt.getText().toString())) {
				Toast.makeText(this, "请上传油表照片！", Toast.LENGTH_SHORT).show();
			} else if ("未上传".equals(photoLoadTxt.getText().toString())) {
				Toast.makeText(this, "请上传车主照片！", Toast.LENGTH_SHORT).show();
			} else if ("未上传".equals(exteriorLoadTxt.getText().toString())) {
				Toast.makeText(this, "请上传车辆照片！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ConfirmParkInfoActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pick, capture or crop results are ignored, and the slot stays as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				// Gallery results carry the image URI in data. Camera results do not, so the URI
				// stored before launching the camera is used instead.
				cutImage(data.getData());
				break;
			case TAKE_PICTURE:
				cutImage(tempUri);
				break;
			case CROP_SMALL_PICTURE:
				if (data != null) {
					setImageToView(data);
				}
				break;
			}
		}
	}

	private void showChoosePicDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加图片");
		String[] items = { "相册", "拍照" };
		builder.setNegativeButton("取消", null);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case CHOOSE_PICTURE: // 选择本地照片
					Intent openAlbumIntent;
					// Before KitKat a generic image content picker is opened; from KitKat on, the
					// MediaStore pick action is used.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
						openAlbumIntent.setType("image/*");
					} else {
						openAlbumIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					break;
				case TAKE_PICTURE: // 拍照
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The millisecond timestamp gives each capture its own file under
					// /sdcard/zzdriver.
					tempUri = Uri.fromFile(new File("/sdcard/zzdriver/"
							+ Calendar.getInstance().getTimeInMillis() + ".jpg"));
					// 将拍照所得的相片保存到SD卡的zzdriver目录
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					break;
				}
			}
		});
		builder.show();
	}

	protected void cutImage(Uri uri) {
		if (uri == null) {
			Log.i("alanjet", "The uri is not exist.");
		}
		tempUri = uri;
		System.out.println("图片绝对地址>>>>>>>>>>>>>" + tempUri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置数据uri和类型为图片类型
		intent.setDataAndType(uri, "image/*");
		// 显示View为可裁剪的
		intent.putExtra("crop", "true");
		// 裁剪的宽高的比例为
		intent.putExtra("aspectX", 5);
		// The 5:3 aspect matches the 350×210 output: 350 / 5 = 70 and 70 × 3 = 210.
		intent.putExtra("aspectY", 3);
		// 裁剪的宽高
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 210);
		// Each crop gets a fresh timestamped file, and its path is what the upload thread reads
		// later.
		pictureFile = new File("/sdcard/zzdriver/"
				+ Calendar.getInstance().getTimeInMillis() + ".jpg");
		intent.putExtra("output", Uri.fromFile(pictureFile));
		// return-data also puts a bitmap in the result extras, which setImageToView uses for the
		// preview.
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为CROP_SMALL_PICTURE
		startActivityForResult(intent, CROP_SMALL_PICTURE);
	}

	protected void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			System.out.println("图片路径======》》》》"
					+ pictureFile.getPath());
			// Only the preview comes from this bitmap; the upload sends pictureFile.
			mBitmap = extras.getParcelable("data");
			if (flag == 1) {
				oilPic.setImageBitmap(mBitmap);
			} else if (flag == 2) {
				photoPic.setImageBitmap(mBitmap);
			} else if (flag == 3) {
				exteriorPic.setImageBitmap(mBitmap);
			}
			// The indeterminate dialog stays up until the upload thread finishes, whether it
			// succeeds or not.
			progressDialog = ProgressDialog.show(this, "请等待", "正在上传图片...",
					true);
			new Thread(uploadImageRunnable).start();
		}
	}

	Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			// result becomes the message's what value, and it stays 0 unless uploadFile throws.
			int result = 0;// 0 上传成功，1 上传失败
			try {
				// For example, orderId "A1" and flag 2 give ZZ_UPLOAD_PIC +
				// "?subpoiseOrderId=A1&type=2"; both values are appended unencoded.
				UploadUtil.uploadFile(pictureFile, HttpUrl.ZZ_UPLOAD_PIC + "?subpoiseOrderId="
						+ orderId + "&type=" + flag);
			} catch (Exception e) {
				e.printStackTrace();
				result = 1;
			}
			progressDialog.dismiss();// 关闭ProgressDialog
			// This thread cannot update views, so the outcome goes through the handler, which was
			// created on the main thread and runs there.
			handler.sendEmptyMessage(result);
		}
	};

	// 定义Handler对象
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(ConfirmCarInfoActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
				// flag is read when the message arrives.
				if(flag == 1){
					oilLoadTxt.setText("上传成功");
					oilLoadTxt.setTextColor(Color.parseColor("#00A63C"));
				}else if(flag == 2){
					photoLoadTxt.setText("上传成功");
					photoLoadTxt.setTextColor(Color.parseColor("#00A63C"));
				}else if(flag == 3){
					exteriorLoadTxt.setText("上传成功");
					exteriorLoadTxt.setTextColor(Color.parseColor("#00A63C"));
				}
				break;
			case 1:
				// On failure the label keeps its old text, so submit still blocks a slot that was
				// never uploaded.
				Toast.makeText(ConfirmCarInfoActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
