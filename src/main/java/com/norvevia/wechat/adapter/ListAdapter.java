/*
 * Supplies ListView rows from the public WcChatlist and reuses row views through a ViewHolder kept
 * in each row's tag. It passes two kinds of input to callbacks that callers can replace: a tap on
 * the icon reports the position and package name, and every touch on the row is forwarded with its
 * MotionEvent. Both callbacks start as empty defaults, so the list can be shown before any are
 * set.
 */
package com.norvevia.wechat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.wechat.R;
import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	/**
	 * getCount and getView read this list directly, so callers that change it should call
	 * notifyDataSetChanged to keep the rows in step.
	 */
	public List<WeChatBean> WcChatlist = new ArrayList<WeChatBean>();

	private Activity act;

	public ListAdapter(Activity act) {
		this.act = act;
	}

	@Override
	public int getCount() {
		return WcChatlist.size();
	}

	@Override
	public Object getItem(int position) {
		return WcChatlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyLog.e("xx", "adatper getView.");
		ViewHolder holder;
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(
					R.layout.list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.appName = (TextView) convertView.findViewById(R.id.appName);
			holder.data = (TextView) convertView.findViewById(R.id.data);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WeChatBean weChatBean = WcChatlist.get(position);

		// A null path, an empty path, or a file that will not decode all fall back to
		// R.drawable.icon.
		if (weChatBean.Icon_Path != null && !weChatBean.Icon_Path.isEmpty()) {
			Bitmap mBitmap = BitmapFactory.decodeFile(weChatBean.Icon_Path);
			if (mBitmap != null) {
				Drawable drawable = new BitmapDrawable(mBitmap);
				holder.image.setImageDrawable(drawable);
			} else {
				holder.image.setImageDrawable(act.getResources().getDrawable(
						R.drawable.icon));
			}
		} else {
			holder.image.setImageDrawable(act.getResources().getDrawable(
					R.drawable.icon));
		}

		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyLog.e("xx", "listAdapter position:" + position);
				// The package name is read from the list at tap time, so it reflects whatever
				// entry is at that index then.
				imageViewCallback.onImageCallback(position, WcChatlist
						.get(position).PackageName);
			}
		});

		// With App_Name "A" and Nick "B" the row reads "A一B"; with an empty Nick it reads just
		// "A".
		if (!weChatBean.Nick.isEmpty()) {
			holder.appName.setText(weChatBean.App_Name + "一" + weChatBean.Nick);
		} else {
			holder.appName.setText(weChatBean.App_Name);
		}
		holder.data.setText(weChatBean.Data);
		convertView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mTouchNoteItemCallback.onTouchEvent(position, v, event);
				// Returning true consumes the touch, so the row's own click handling never
				// receives it and the callback is the only handler.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * The no-op default lets getView call the callback without a null check.
	 */
	private TouchNoteItemCallback mTouchNoteItemCallback = new TouchNoteItemCallback() {
		@Override
		public void onTouchEvent(int pos, View v, MotionEvent event) {
		}
	};

	public void setTouchNoteItemCallback(TouchNoteItemCallback call) {

		this.mTouchNoteItemCallback = call;
	}

	public interface TouchNoteItemCallback {
		public void onTouchEvent(int pos, View v, MotionEvent event);
	}

	private ImageViewCallback imageViewCallback = new ImageViewCallback() {

		@Override
		public void onImageCallback(int position, String packageName) {
		}
	};

	public interface ImageViewCallback {
		public void onImageCallback(int position, String packageName);
	}

	public void setImageViewCallback(ImageViewCallback imageViewCallback) {
		this.imageViewCallback = imageViewCallback;
	}

	/**
	 * Caches the three child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {

		ImageView image;
		TextView appName;
		TextView data;
	}
}
