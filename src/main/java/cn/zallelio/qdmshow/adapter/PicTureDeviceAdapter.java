/*
 * Reuses PicTureAdapter's cells for a device's own pictures and changes only the store that picked
 * photos are read from.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.List;

/**
 * 设备图片的GridView适配器
 *
 * The cells of PicTureAdapter for a device's own pictures (the screen pads the list to 4); photos
 * picked and not yet uploaded are kept by slot in InterfaceConstantClass.listshebeibitmap.
 */
public class PicTureDeviceAdapter extends PicTureAdapter {

	public PicTureDeviceAdapter(Context context, List<BranchExhibitionImg> data) {
		super(context, data);
	}

	@Override
	protected Bitmap localBitmap(int position) {
		return InterfaceConstantClass.listshebeibitmap.get(position);
	}
}
