/*
 * Fills a grid of square tiles, one per contact, from the list set with setCallsInList. Each
 * tile's ViewFlipper has a front face with the contact's name, number and photo or initial from
 * ImageLoader, and a back face with the total call count split into missed, incoming and outgoing
 * counts plus an icon for the first call's type. Which tile is flipped is held in
 * currentFlipIndex, previousFlipIndex and isCurrentFlipActive, which outside code sets; getView
 * reapplies that state whenever a recycled tile is rebound. Tile size comes from
 * calculateHeightOfCells, run once in the constructor.
 */
package iscon.dev.myandroidphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.model.CallContactDetailsData;
import iscon.dev.myandroidphone.model.CallDetailsInfo;
import iscon.dev.myandroidphone.model.DeviceScreenSize;
import iscon.dev.myandroidphone.util.AppUtil;
import iscon.dev.myandroidphone.util.ImageLoader;

import java.util.ArrayList;

public class KnownCallsDetailsAdapter extends BaseAdapter {

	/**
	 * Caches a tile's child views so findViewById runs once per inflated tile; the holder is
	 * stored as the tile's tag.
	 */
	static class ViewHolder {
		public ViewFlipper viewFlipper;
		public ImageView contactImage;
		public TextView textViewShortName;
		public TextView contactName;
		public TextView contactNumber;
		public TextView totalCalls;
		public ImageView callType;
		public TextView textViewMissedCallCount;
		public TextView textViewIncomingCallCount;
		public TextView textViewOutgoingCallCount;
		public TextView contactNameFlip;
		public TextView contactNumberFlip;

	}

	private ArrayList<CallContactDetailsData> calls;

	/**
	 * -1 means no tile is selected for flipping, in which case setTileView treats every tile
	 * alike.
	 */
	private int currentFlipIndex = -1;

	/**
	 * Side length in pixels of each square tile, set by calculateHeightOfCells and applied when a
	 * tile is inflated.
	 */
	private int height;

	private ImageLoader imageLoader = null;

	private final LayoutInflater inflater;

	private boolean isCurrentFlipActive = false;

	private int previousFlipIndex = -1;

	public KnownCallsDetailsAdapter() {
		Context context = MyAndroidApplication.getAppContext();
		inflater = LayoutInflater.from(context);

		// Initialize Image Loader
		imageLoader = new ImageLoader(context, context.getResources()
				.getDrawable(R.drawable.profile_pic));

		calculateHeightOfCells();
	}

	private ViewHolder getViewHolderInstance(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.viewFlipper = (ViewFlipper) convertView
				.findViewById(R.id.view_flipper);
		holder.contactImage = (ImageView) convertView
				.findViewById(R.id.contact_image);
		holder.textViewShortName = (TextView) convertView
				.findViewById(R.id.textViewContactShortName);
		holder.contactName = (TextView) convertView
				.findViewById(R.id.contact_name_known);
		holder.contactNumber = (TextView) convertView
				.findViewById(R.id.contact_number_known);
		holder.callType = (ImageView) convertView
				.findViewById(R.id.call_type_known);
		holder.totalCalls = (TextView) convertView
				.findViewById(R.id.total_call_count);
		holder.textViewMissedCallCount = (TextView) convertView
				.findViewById(R.id.textViewMissedCallCount);
		holder.textViewIncomingCallCount = (TextView) convertView
				.findViewById(R.id.textViewIncomingCallCount);
		holder.textViewOutgoingCallCount = (TextView) convertView
				.findViewById(R.id.textViewOutgoingCallCount);
		holder.contactNameFlip = (TextView) convertView
				.findViewById(R.id.contact_name_known_flip);
		holder.contactNumberFlip = (TextView) convertView
				.findViewById(R.id.contact_number_known_flip);
		return holder;
	}

	private void prepareCallCountSection(int callCount,
			TextView textViewCallCountSection, int drawableIdForValidCall,
			int drawableIdForNoCall) {
		// A zero count shows no text and the grey icon; any other count shows the formatted number
		// followed by a space, with the coloured icon; both icons sit at the right of the text.
		if (callCount == 0) {
			textViewCallCountSection.setText("");
			textViewCallCountSection.setCompoundDrawablesWithIntrinsicBounds(0,
					0, drawableIdForNoCall, 0);
		} else {
			textViewCallCountSection.setText(AppUtil.numberFormatting(callCount)
					+ " ");
			textViewCallCountSection.setCompoundDrawablesWithIntrinsicBounds(0,
					0, drawableIdForValidCall, 0);
		}
	}

	private void prepareCallsHistoryView(ViewHolder holder,
			CallContactDetailsData currentRowObj, int position) {
		int missedCallCount = 0, incomingCallCount = 0, outgoingCallCount = 0, totalCallCount = 0;
		String name = null, number = null;

		name = currentRowObj.getName();
		number = currentRowObj.getNumber();

		if (name == null) {
			name = "";
		}

		if (number == null) {
			number = "";
		}

		holder.contactNumberFlip.setText(number);
		holder.contactNameFlip.setText(name);

		ArrayList<CallDetailsInfo> callsMultipleDetails = currentRowObj
				.getCallsMultipleDatas();

		// Null entries are skipped and any call type other than incoming or outgoing counts as
		// missed, e.g. types 1, 2, 3, 1 give 2 incoming, 1 outgoing, 1 missed and a total of 4.
		int size = callsMultipleDetails.size();
		for (int i = 0; i < size; i++) {
			CallDetailsInfo info = callsMultipleDetails.get(i);
			if (info != null) {
				int callType = info.getCallType();
				switch (callType) {
				// Incoming Call
				case CallLog.Calls.INCOMING_TYPE:
					incomingCallCount++;
					break;
				// Outgoing Calls
				case CallLog.Calls.OUTGOING_TYPE:
					outgoingCallCount++;
					break;
				// Missed Calls
				default:
					missedCallCount++;
					break;
				}
			}
		}

		totalCallCount = missedCallCount + outgoingCallCount
				+ incomingCallCount;
		holder.totalCalls.setText(AppUtil.numberFormatting(totalCallCount));

		// Reads index 0, so the list must hold at least one entry; a null first entry leaves
		// callType at 0, which shows the missed icon.
		CallDetailsInfo info = callsMultipleDetails.get(0);
		int callType = 0;
		if (info != null) {
			callType = info.getCallType();
		}

		// Start : Prepare Call Section
		// Missed Call Section
		prepareCallCountSection(missedCallCount,
				holder.textViewMissedCallCount, R.drawable.missed_call,
				R.drawable.missed_call_grey);

		// Incoming Call Section
		prepareCallCountSection(incomingCallCount,
				holder.textViewIncomingCallCount, R.drawable.received_call,
				R.drawable.received_call_grey);

		// Outgoing Call Section
		prepareCallCountSection(outgoingCallCount,
				holder.textViewOutgoingCallCount, R.drawable.dialled_call,
				R.drawable.dialled_call_grey);
		// End : Prepare Call Section

		setCallTypeIcon(holder.callType, callType);

	}

	/**
	 * The call type icon, here and in the unknown numbers' list: 1 incoming, 2 outgoing, anything
	 * else missed.
	 */
	static void setCallTypeIcon(ImageView imageView, int callType) {
		switch (callType) {
		// Incoming Call
		case CallLog.Calls.INCOMING_TYPE:
			imageView.setImageResource(R.drawable.received_call);
			break;

		// Outgoing Call
		case CallLog.Calls.OUTGOING_TYPE:
			imageView.setImageResource(R.drawable.dialled_call);
			break;
		// Missed Call
		default:
			imageView.setImageResource(R.drawable.missed_call);
			break;
		}
	}

	private void prepareContactDetailView(ViewHolder holder,
			CallContactDetailsData currentRowObj, int position) {
		String imageLoaderKey = null, name = null, number = null;

		name = currentRowObj.getName();
		number = currentRowObj.getNumber();

		if (name == null) {
			name = "";
		}

		if (number == null) {
			number = "";
		}

		// The number keys the photo lookup, so contacts with an empty number share the same key.
		imageLoaderKey = number;

		holder.contactNumber.setText(number);
		holder.contactName.setText(name);

		// shortName is the text up to the first space, e.g. "Ann Lee" gives "Ann"; a name with no
		// space is used whole, and a name starting with a space gives an empty string.
		String shortName = null;
		if (name != null) {
			if (name.contains(" ")) {
				shortName = name.substring(0, name.indexOf(" "));
			} else {
				shortName = name;
			}
		}

		imageLoader.displayImage(imageLoaderKey, holder.contactImage,
				shortName, holder.textViewShortName);

	}

	private void setTileView(ViewHolder holder, int position) {
		// Restore the flip state of a recycled tile
		int flipIndex = getCurrentFlipIndex();

		// With no selected tile, or on the selected tile itself, the back face is shown when
		// isCurrentFlipActive is true and the front face otherwise; animations are cleared first
		// so a rebind switches faces at once instead of replaying a flip.
		if (flipIndex == -1 || position == flipIndex) {
			if (isCurrentFlipActive()) {
				if (holder.viewFlipper.getDisplayedChild() == 0) {
					holder.viewFlipper.setInAnimation(null);
					holder.viewFlipper.setOutAnimation(null);
					holder.viewFlipper.setDisplayedChild(1);
				}
			} else {
				if (holder.viewFlipper.getDisplayedChild() == 1) {
					holder.viewFlipper.setInAnimation(null);
					holder.viewFlipper.setOutAnimation(null);
					holder.viewFlipper.setDisplayedChild(0);
				}
			}
		} else if (flipIndex != -1 && position != flipIndex) {
			// The tile at previousFlipIndex is left showing whichever face it has; every other
			// tile is forced back to its front face.
			int preIndex = getPreviousFlipIndex();
			if (preIndex != -1 && preIndex == position) {
				if (holder.viewFlipper.getDisplayedChild() == 1) {
				}
			} else {
				if (holder.viewFlipper.getDisplayedChild() == 1) {
					holder.viewFlipper.setInAnimation(null);
					holder.viewFlipper.setOutAnimation(null);
					holder.viewFlipper.setDisplayedChild(0);
				}
			}
		}
	}

	public void calculateHeightOfCells() {
		try {
			Context context = MyAndroidApplication.getAppContext();
			Resources resources = context.getResources();
			int cellSpacing = (int) resources
					.getDimension(R.dimen.call_details_grid_cell_spacing);
			int listPadding = (int) resources
					.getDimension(R.dimen.call_details_list_view_margin);

			DeviceScreenSize availableScreenSize = DeviceManager
					.getDeviceAvailableScreenSize();
			int availableScreenHeight = availableScreenSize
					.getScreenHeightInPixels();
			int availableScreenWidth = availableScreenSize
					.getScreenWidthInPixels();

			// Three tiles fit across after subtracting four list paddings and two cell spacings,
			// using only 55% of the width in landscape. E.g. width 1080, listPadding 8 and
			// cellSpacing 6 give padding 44 and height (1080 - 44) / 3 = 345; a 1920-wide
			// landscape screen gives (1056 - 44) / 3 = 337.
			int padding = (listPadding * 4 + cellSpacing * 2);
			if (availableScreenWidth <= availableScreenHeight) {
				height = (availableScreenWidth - padding) / 3;
			} else {
				height = ((availableScreenWidth * 55 / 100) - padding) / 3;
			}
		} catch (Exception e) {
		}

	}

	public void cleanImageCache() {
		if (imageLoader != null) {
			imageLoader.cleanImageCache();
		}
	}

	public ArrayList<CallContactDetailsData> getCallsInList() {
		return calls;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (calls != null)
			count = calls.size();

		return count;
	}

	public int getCurrentFlipIndex() {
		return currentFlipIndex;
	}

	@Override
	public CallContactDetailsData getItem(int position) {
		CallContactDetailsData retVal = null;
		if (calls != null) {
			retVal = calls.get(position);
		}
		return retVal;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPreviousFlipIndex() {
		return previousFlipIndex;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder convertViewHolder;
		View retVal = null;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.call_details_known_detail_summary_item, null);
			// The square size is applied only on inflation, so a recycled tile keeps the size it
			// got then, even if calculateHeightOfCells later changes height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(height,
					height));
			convertViewHolder = getViewHolderInstance(convertView);
			convertView.setTag(convertViewHolder);
		} else {
			convertViewHolder = (ViewHolder) convertView.getTag();
		}
		retVal = convertView;

		CallContactDetailsData currentRowObj = getItem(position);
		// Contact face, history face, then flip state all run on every bind, because a recycled
		// holder may still show another contact.
		if (currentRowObj != null) {
			prepareContactDetailView(convertViewHolder, currentRowObj, position);
			prepareCallsHistoryView(convertViewHolder, currentRowObj, position);
			setTileView(convertViewHolder, position);
		}
		return retVal;
	}

	public boolean isCurrentFlipActive() {
		return isCurrentFlipActive;
	}

	/**
	 * Stores the list as given; the grid shows it only after notifyDataSetChanged.
	 */
	public void setCallsInList(ArrayList<CallContactDetailsData> calls) {
		this.calls = calls;
	}

	public void setCurrentFlipActive(boolean currentFlipStatus) {
		isCurrentFlipActive = currentFlipStatus;
	}

	public void setCurrentFlipIndex(int flipPosition) {
		this.currentFlipIndex = flipPosition;
	}

	public void setPreviousFlipIndex(int previousFlipIndex) {
		this.previousFlipIndex = previousFlipIndex;
	}

}
