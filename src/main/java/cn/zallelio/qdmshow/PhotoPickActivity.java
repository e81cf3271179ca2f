/*
 * Lets the user take a photo with the camera or choose one from the album, and returns the chosen
 * file's path to whoever started this screen. PhotoPick builds both pick intents, owns the request
 * codes and holds the photo path across the round trip. A path is stored only after PhotoPick
 * accepts the result in onActivityResult, compresses it and adds it to the gallery. The submit
 * button then returns that path as the "mCurrentPhotoPath" extra with RESULT_OK.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDImageView;

import java.io.File;

public class PhotoPickActivity extends Activity implements View.OnClickListener {

	private Button pickFromCamera;
	private Button pickFromAlbum;
	private Button submitPick;
	private PhotoPick photoPick;
	/**
	 * Path of the last accepted photo. It stays null until onActivityResult succeeds, and submit
	 * refuses to finish while it is null or empty.
	 */
	private String mCurrentPhotoPath;
	private QDImageView mImagePreview;
	private TextView mImageInfoBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photopick);

		submitPick = (Button) findViewById(R.id.submitPick);
		pickFromAlbum = (Button) findViewById(R.id.pickFromAlbum);
		pickFromCamera = (Button) findViewById(R.id.pickFromCamera);
		mImagePreview = (QDImageView) findViewById(R.id.mImagePreview);
		mImageInfoBar = (TextView) findViewById(R.id.mImageInfoBar);

		// Created on each onCreate and used by both pick buttons and by onActivityResult, so all
		// three work on the same photo state.
		photoPick = new PhotoPick(PhotoPickActivity.this, "ICOMPRESS", mImagePreview);

		submitPick.setOnClickListener(this);
		pickFromAlbum.setOnClickListener(this);
		pickFromCamera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickFromAlbum:
			pickPhotoFromAlbum();
			break;
		case R.id.pickFromCamera:
			pickPhotoFromCamera();
			break;
		case R.id.submitPick:
			Intent intent = new Intent();
			// A null path and an empty path are treated alike: no result is set and a toast asks
			// the user to pick an image.
			if (mCurrentPhotoPath != null && !"".equals(mCurrentPhotoPath)) {
				intent.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				QDToast.showToast("请选择图片");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 拍照或相册选图返回
		if (photoPick.onActivityResult(requestCode, resultCode, intent)) {
			photoPick.compress();
			photoPick.addPictureToGallery();
			mCurrentPhotoPath = photoPick.getCurrentPhotoPath();

			File iFile = new File(mCurrentPhotoPath);

			String filePath = iFile.getAbsolutePath();
			double sizes = PictureUtil.getFileSizes(iFile);
			String size = PictureUtil.formetFileSize(sizes);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void pickPhotoFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera photo needs mounted external storage to be saved. Otherwise a long toast is
		// shown and no camera intent starts.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			startActivityForResult(photoPick.createPickPhotoFromCameraIntent(), PhotoPick.REQUEST_CAMERA);
		} else {
			Toast.makeText(PhotoPickActivity.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhotoFromAlbum() {
		startActivityForResult(photoPick.createPickPhotoFromAlbumIntent(), PhotoPick.REQUEST_ALBUM);
	}
}
