package iscon.dev.myandroidphone.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import iscon.dev.myandroidphone.model.CallContactDetailsData;

import java.util.ArrayList;

/**
 * TEMPORARY skeleton, to be completed: rows of the unknown numbers' calls.
 */
public class UnknownCallsDetailsAdapter extends BaseAdapter {

	private ArrayList<CallContactDetailsData> callsInList = new ArrayList<CallContactDetailsData>();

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
