/*
 * Binds url filter entries to list rows. Each row shows an icon chosen from the device matched by
 * MAC address, a device name or label, the URL in Unicode form, the action and, in selection mode,
 * a checkbox. Loaded thumbnails are tracked in bitmaps and recycled when a row is rebound or the
 * adapter is released. A row tap toggles its check in selection mode or opens
 * UrlFilterEditorActivity for that entry.
 */
package app.urlfilter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.net.IDN;
import java.util.ArrayList;

import app.database.DeviceDatabase;
import app.device.Device;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.settings.urlfilter.UrlFilterEditorActivity;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import util.ImageUtils;

public final class UrlFilterAdapter extends RecyclerView.Adapter {

/**
 * URLフィルタ
 *
 */
///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲変数
///////////////////////////////////////////////////////////////////////////////////////////////////

	public Boolean selectionMode;
	/**
	 * Set to the fragment's details list, so the fragment's edits show here once the adapter is
	 * notified.
	 */
	public ArrayList items;
	/**
	 * Device records from DeviceDatabase.loadAll, searched by MAC address in onBindViewHolder.
	 */
	public ArrayList devices;
	/**
	 * Every thumbnail currently given to a row and not yet recycled.
	 */
	public ArrayList bitmaps;
	public BaseActivity activity;
	public UrlFilterFragment owner;

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲メソッド
///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getItemCount() {

		if(null == this.items) {
			return 0;
		} else {
			return this.items.size();
		}
	}

	@Override
	public final void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			releaseBitmaps();
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲内部クラス
///////////////////////////////////////////////////////////////////////////////////////////////////

	public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public final ImageView icon;
		public final TextView macText;
		public final TextView urlText;
		public final TextView actionText;
		public final CheckBox checkBox;
		public final LinearLayout checkContainer;
		/**
		 * The bitmap this row currently shows, kept so the next bind can recycle it.
		 */
		private Bitmap thumbnail;

		public ItemViewHolder(View view) {
			super(view);
			view.setOnClickListener(this);
			this.icon = (ImageView)view.findViewById(R.id.imageView_icon);
			this.checkContainer = (LinearLayout)view.findViewById(R.id.container_check);
			this.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
			this.macText = (TextView)view.findViewById(R.id.textView_mac);
			this.actionText = (TextView)view.findViewById(R.id.textView_action);
			this.urlText = (TextView)view.findViewById(R.id.textView_url);
		}

		@Override
		public void onClick(View v) {

			if(null == UrlFilterAdapter.this.owner) {
				return;
			}

			UrlFilterFragment owner = UrlFilterAdapter.this.owner;
			ArrayList items = owner.details;
			// getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row has no
			// position; the check below rejects that, along with positions past the end of the
			// list.
			int cpos = this.getAdapterPosition();
			UrlFilterAdapter.this.activity.flashOverlay();

			if(null == items || cpos < 0 || items.size() <= cpos) {
				return;
			}

			if(owner.selectionMode) {
				// The checkbox is toggled on the view and its new state copied into the entry,
				// then the header count and delete item are refreshed; checking a second entry,
				// for example, makes the count text show 2.
				CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBox);
				checkBox.setChecked(!(checkBox.isChecked()));
				SecurityBlockURLDetail detail = (SecurityBlockURLDetail)items.get(cpos);
				detail.setIsChecked(checkBox.isChecked());
				UrlFilterFragment.updateDeleteVisibility(owner);
				UrlFilterFragment.updateSelectionCount(owner);
			} else {
				SecurityBlockURLDetail data = (SecurityBlockURLDetail)items.get(cpos);
				FragmentActivity parent = owner.getActivity();

				if(null != parent) {

					// The tapped entry is passed serialized under ARGS_DATA with
					// REQUEST_CODE_DETAIL, and onActivityResult later finds the entry to update by
					// that id.
					Intent intent = new Intent(parent, UrlFilterEditorActivity.class);
					Bundle bundle = new Bundle();
					if(null != data) {
						bundle.putSerializable("ARGS_DATA", data);
					}
					intent.putExtras(bundle);

					owner.startActivityForResult(intent, UrlFilterFragment.REQUEST_CODE_DETAIL);
				}
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////////////
// ▲オーバーライド
///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View view = inflater.inflate(R.layout.url_filter_items, parent, false);

		return new UrlFilterAdapter.ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if(null == this.items) {
			return;
		}

		UrlFilterAdapter.ItemViewHolder iv = (UrlFilterAdapter.ItemViewHolder)holder;
		SecurityBlockURLDetail item = (SecurityBlockURLDetail)this.items.get(position);

		// An entry whose MAC matches no stored device gets a new Device of unknown type, so the
		// icon and name code below always has a device to read.
		Device device = DeviceDatabase.findByMac(item.getMac(), this.devices);
		if(device == null) {
			device = new Device();
			device.macAddress = item.getMac();
			device.type = Device.DeviceType.unknown;
		}

		// previous is recycled only after the ImageView has its new image, so the view never draws
		// a recycled bitmap. thumbnail is cleared first, so a row that ends with a resource icon
		// holds no bitmap.
		Bitmap previous = iv.thumbnail;
		iv.thumbnail = null;
		if(item.isTargetAllDevice()) {
			iv.icon.setImageResource(R.drawable.icon_500);
		} else {
			// A nonempty description is passed to ImageUtils.loadScaledBitmap as the image source,
			// with two dimension resources as the sizes.
			String description = device.description;
			if((description != null) && !description.isEmpty()) {
				final AppCompatActivity activity = this.activity;
				Resources resources = activity.getResources();
				final int clientIconSize = resources.getDimensionPixelSize(R.dimen.client_list_size_list_icon);
				final int deviceListSize = resources.getDimensionPixelSize(R.dimen.device_list_size_check_box);
				// Each loaded thumbnail is kept in bitmaps so releaseBitmaps can recycle it, and
				// the row's previous thumbnail is recycled once replaced. With no thumbnail, the
				// device type icon is shown.
				Bitmap bitmap = ImageUtils.loadScaledBitmap(activity, clientIconSize, deviceListSize, device.description);
				if(bitmap == null) {
					iv.icon.setImageResource(ImageUtils.getDeviceIcon(device.type));
				} else {
					iv.icon.setImageBitmap(bitmap);
					bitmaps.add(bitmap);
					iv.thumbnail = bitmap;
				}
			} else {
				iv.icon.setImageResource(ImageUtils.getDeviceIcon(device.type));
			}
		}
		if(previous != null) {
			bitmaps.remove(previous);
			previous.recycle();
		}
		// An entry for all devices shows a fixed label, an entry with a MAC shows the device
		// display name, and one without a MAC shows the empty MAC label.
		if(item.isTargetAllDevice()) {
			iv.macText.setText(R.string.url_filter_select_all_clients);
		} else if(item.getMac() != null) {
			final String mac = item.getMac();
			iv.macText.setText(mac);
			iv.macText.setText(device.getDisplayName());
		} else {
			iv.macText.setText(R.string.url_filter_empty_mac);
		}
		// IDN.toUnicode shows ASCII-compatible encoded host labels in Unicode and leaves other
		// text unchanged.
		iv.urlText.setText(IDN.toUnicode(item.getUrlfqdn()));
		// Action 1 shows the accept label; any other value shows reject.
		if(item.getAction() == 1) {
			iv.actionText.setText(R.string.url_filter_accept);
		} else {
			iv.actionText.setText(R.string.url_filter_reject);
		}
		boolean isChecked = item.getIsChecked();
		// The checkbox is set from the entry on every bind, because a recycled row would otherwise
		// keep another entry's check.
		iv.checkBox.setChecked(isChecked);
		if(this.selectionMode) {
			iv.checkContainer.setVisibility(View.VISIBLE);
		} else {
			iv.checkContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Recycles every tracked thumbnail and empties the list. finalize calls this even if
	 * super.finalize throws.
	 */
	public void releaseBitmaps() {
		for (int i = 0; i < this.bitmaps.size(); i++) {
			Bitmap bitmap = (Bitmap)this.bitmaps.get(i);
			bitmap.recycle();
		}
		this.bitmaps.clear();
	}

}
