/*
 * Shows menu entries as rows of an icon and a label taken from each DeviceSpecsItem, storing the
 * item as the row view's tag.
 */
package iscon.dev.myandroidphone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

import java.util.ArrayList;
import java.util.List;

public class ListMenuItemsAdapter extends BaseAdapter {

	private List<DeviceSpecsItem> listMenuItems = null;

	private final LayoutInflater inflater;

	public ListMenuItemsAdapter(Activity activity,
			ArrayList<DeviceSpecsItem> listMenuItems) {
		this.listMenuItems = listMenuItems;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * The list must be non-null, since size is called on it directly.
	 */
	@Override
	public int getCount() {
		return listMenuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listMenuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so icon, text and tag are set on every bind and a reused view shows
		// only the current item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_list_item, null);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.textViewName);

		DeviceSpecsItem deviceSpecsItem = listMenuItems.get(position);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageViewIcon);
		imageView.setImageResource(deviceSpecsItem.getDrawableId());

		textView.setText(deviceSpecsItem.getDisplayText());
		convertView.setTag(deviceSpecsItem);

		return convertView;
	}
}
