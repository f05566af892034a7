/*
 * Lets the user pick one image from file paths passed in the launching Intent. initData copies the
 * "filelist" extra into imageList. The grid adapter decodes each path into its cell. A tap puts
 * the chosen path into the result, with the "packageName" and "position" extras passed through
 * unchanged, and closes the screen. initData relies on gridView, which initView sets, so initView
 * has to have run first.
 */
package com.norvevia.wechat;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvevia.wechat.ui.BaseAct;

import java.util.ArrayList;

/**
 * Shows the stored avatar images of "filelist" in a grid. A tap returns RESULT_OK with pic_path,
 * and packageName and position as MainActivity put them, to MainActivity.onActivityResult.
 */
public class photoAcitivity extends BaseAct {

	private GridView gridView;
	/**
	 * Appended to on each initData call, so a second call would show every image twice.
	 */
	private ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();

	@Override
	public int getContentViewResource() {
		return R.layout.act_image_grid;
	}

	@Override
	public String getTitleText() {
		// The title is set instead by setTitle in initView.
		return null;
	}

	@Override
	public void initView() {
		setTitle("选择头像");
		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	public void initData() {
		// Kept final so the click listener can read "packageName" and "position" from it later.
		// The Intent must carry extras with a "filelist" string list; without them the loop below
		// throws NullPointerException.
		final Bundle bundle = getIntent().getExtras();
		for (String path : bundle.getStringArrayList("filelist")) {
			ImageItem item = new ImageItem();
			item.imagePath = path;
			imageList.add(item);
		}
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public Object getItem(int position) {
				return imageList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Inflates only when there is no recycled cell to reuse. The cell is not
					// attached here, because the grid attaches the returned view itself.
					convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				// Decodes the whole file again each time a cell is bound. decodeFile gives null
				// for a file that does not decode, which leaves the cell blank.
				image.setImageBitmap(BitmapFactory.decodeFile(imageList.get(position).imagePath));
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("pic_path", imageList.get(position).imagePath);
				// getString gives null and getInt gives 0 when the caller left these extras out,
				// and those values are returned as they are.
				data.putExtra("packageName", bundle.getString("packageName"));
				data.putExtra("position", bundle.getInt("position"));
				// The result reaches the caller only once this screen finishes, so setResult has
				// to come before finish.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
