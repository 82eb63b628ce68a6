/*
 * Adapts a list of unknown-number call entries to rows of call_details_unknown_detail_item.
 * setCallsInList supplies the list that getCount, getItem and getView read; getView inflates a row
 * only when no recycled view is given and keeps its four child views in a ViewHolder tag for
 * reuse, then fills them from the entry's number and its first CallDetailsInfo. The context comes
 * from MyAndroidApplication, so the adapter takes no constructor argument and formats through
 * AppUtil with that context.
 */
package iscon.dev.myandroidphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.model.CallContactDetailsData;
import iscon.dev.myandroidphone.model.CallDetailsInfo;
import iscon.dev.myandroidphone.util.AppUtil;

import java.util.ArrayList;

/**
 * List rows of the unknown numbers' calls. Each entry holds one call, so each call is its own row:
 * number, call type icon, time and duration.
 */
public class UnknownCallsDetailsAdapter extends BaseAdapter {

	/**
	 * Caches the findViewById lookups. It is stored as the tag of each inflated row.
	 */
	static class ViewHolder {
		public TextView contactNumber;
		public ImageView callType;
		public TextView callTime;
		public TextView callDuration;
	}

	private ArrayList<CallContactDetailsData> callsInList = new ArrayList<CallContactDetailsData>();

	private final Context context;

	private final LayoutInflater inflater;

	public UnknownCallsDetailsAdapter() {
		context = MyAndroidApplication.getAppContext();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself; this method does not ask the list view to redraw.
	 */
	public void setCallsInList(ArrayList<CallContactDetailsData> callsInList) {
		this.callsInList = callsInList;
	}

	@Override
	public int getCount() {
		return callsInList.size();
	}

	@Override
	public Object getItem(int position) {
		return callsInList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent the row root's layout_ attributes are not applied; the lint check
			// for that is suppressed above.
			convertView = inflater.inflate(
					R.layout.call_details_unknown_detail_item, null);
			holder = new ViewHolder();
			holder.contactNumber = (TextView) convertView
					.findViewById(R.id.contact_number_unknown);
			holder.callType = (ImageView) convertView
					.findViewById(R.id.call_type_unknown);
			holder.callTime = (TextView) convertView
					.findViewById(R.id.call_time_unknown);
			holder.callDuration = (TextView) convertView
					.findViewById(R.id.call_duration_unknown);
			convertView.setTag(holder);
		} else {
			// A recycled row already has its holder as tag, so no findViewById runs for it.
			holder = (ViewHolder) convertView.getTag();
		}

		CallContactDetailsData currentRowObj = (CallContactDetailsData) getItem(position);
		String number = currentRowObj.getNumber();
		if (number == null) {
			number = "";
		}
		holder.contactNumber.setText(number);

		// An unknown entry holds exactly one call.
		CallDetailsInfo info = currentRowObj.getCallsMultipleDatas().get(0);

		KnownCallsDetailsAdapter.setCallTypeIcon(holder.callType, info.getCallType());

		holder.callTime.setText(AppUtil.getCallTime(info.getCallDate()));
		// A right-to-left layout, as with Arabic, gets the duration formatted by the Arabic
		// variant.
		if (AppUtil.isLayoutDirectionRtl(context)) {
			holder.callDuration.setText(AppUtil
					.getCallDurationForArabic(info.getCallDuration()));
		} else {
			holder.callDuration.setText(AppUtil.getCallDuration(info
					.getCallDuration()));
		}
		return convertView;
	}
}
