/*
 * Fills a grid of picture slots, choosing for each slot a server picture, a photo picked on the
 * device, or an empty tile. Subclasses override localBitmap to read picked photos from another
 * store, and the rest of the cell logic is shared.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.List;

/**
 * 发票图片的GridView适配器
 *
 * One cell per picture slot of a device's invoice (the screen pads the list to 2). A slot holding
 * a server picture (getFidelityImg) shows it; else one holding a photo just picked (kept by slot
 * in InterfaceConstantClass.listfapiaobitmap) shows that bitmap; both get type 1. An empty slot
 * shows a grey tile and gets type 0, which the screen reads to open the photo picker. The delete
 * icon (img) stays hidden until the screen shows it on a long press.
 */
public class PicTureAdapter extends BaseAdapter {

	private List<BranchExhibitionImg> data;
	private LayoutInflater layoutInflater;

	public PicTureAdapter(Context context, List<BranchExhibitionImg> data) {
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The photo picked for a slot and not yet uploaded, if any.
	 */
	protected Bitmap localBitmap(int position) {
		// Looked up by slot position, so the held photos must line up slot for slot with data.
		return InterfaceConstantClass.listfapiaobitmap.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new cell each time, so a cell never keeps the picture, type or visible delete icon of
	 * another slot.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing the parent with attachToRoot false lets the cell take layout params suited to
		// the grid, while the grid itself adds the cell.
		View view = layoutInflater.inflate(R.layout.pic_ture_item, parent, false);
		QDImageView imageView = (QDImageView) view.findViewById(R.id.iamge_view);
		String fidelityImg = data.get(position).getFidelityImg();
		Bitmap bitmap = localBitmap(position);
		// A server key wins over a picked photo. Example: a slot with both a key and a bitmap
		// shows the key's picture, a slot with only a bitmap shows the bitmap, and a slot with
		// neither shows the grey tile.
		if (fidelityImg != null && !"".equals(fidelityImg)) {
			imageView.setBackgroundImage(fidelityImg);
			imageView.setType(1);
		} else if (bitmap != null) {
			imageView.setBackgroundImage(bitmap);
			imageView.setType(1);
		} else {
			imageView.imageView.setBackgroundResource(R.drawable.pic_ture_empty);
			imageView.setType(0);
		}
		return view;
	}
}
