/*
 * Shows which of five screen-density bands the device falls in by sliding an arrow down to that
 * band's row and then highlighting the row. onActivityCreated sets the title, looks up the views
 * and posts AnimationRunnable, so the rows' positions are read only after layout. The runnable
 * picks a row from the device dpi, works out the row's vertical centre and starts a translate
 * animation on the arrow. When the animation ends, the shared listener calls setDensitySelection.
 * That method repeats the same dpi banding to choose the row to highlight, so the arrow and the
 * highlight always agree.
 */
package iscon.dev.myandroidphone.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.util.AppUtil;

public class ScreenDensityFragment extends MasterFragment{

	/**
	 * Posted once the layout exists; its duration field sets how many milliseconds the arrow's
	 * slide lasts.
	 */
	private AnimationRunnable animationRunnable=new AnimationRunnable();
	private ImageView imageViewArrow;
	private LinearLayout linearLayoutLowDensity;
	private LinearLayout linearLayoutMediumDensity;
	private LinearLayout linearLayoutHighDensity;
	private LinearLayout linearLayoutXHighDensity;
	private LinearLayout linearLayoutXXHighDensity;
	private TextView textViewLowDensity;
	private TextView textViewMediumDensity;
	private TextView textViewHighDensity;
	private TextView textViewXHighDensity;
	private TextView textViewXXHighDensity;
	private TextView textViewLowDensityValue;
	private TextView textViewMediumDensityValue;
	private TextView textViewHighDensityValue;
	private TextView textViewXHighDensityValue;
	private TextView textViewXXHighDensityValue;
	
	/**
	 * Left at 0 here; getDeviceDensity uses any nonzero value in this field instead of asking the
	 * display.
	 */
	private int deviceDensity=0;


	/**
	 * Get the current mobile device density in dpi.
	 */
	private int getDeviceDensity(){
		
		int deviceDensity;
		DisplayMetrics displayMetrics=new DisplayMetrics();
		
		// Zero means no stored value, so the density is read from the default display's metrics on
		// every call.
		if(this.deviceDensity!=0){
			deviceDensity=this.deviceDensity;
		}else{
			
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			deviceDensity=displayMetrics.densityDpi;
		}
		
		return deviceDensity;
	}
	
	/**
	 * Get a new {@link ScreenDensityFragment} instance
	 */
	public static ScreenDensityFragment getInstance(){
		
		return new ScreenDensityFragment();
	}
	
	/**
	 * Initailize the views of the layout.
	 */
	private void initView(){
		
		View view=getView();
		
		
		// The posted runnable reads the arrow and the five rows, so these lookups must finish
		// before it runs.
		imageViewArrow=(ImageView) view.findViewById(R.id.imageViewArrow);

		linearLayoutLowDensity=(LinearLayout) view.findViewById(R.id.llLowDensity);
		linearLayoutMediumDensity=(LinearLayout) view.findViewById(R.id.llMediumDensity);
		linearLayoutHighDensity=(LinearLayout) view.findViewById(R.id.llHighDensity);
		linearLayoutXHighDensity=(LinearLayout) view.findViewById(R.id.llXHighDensity);
		linearLayoutXXHighDensity=(LinearLayout) view.findViewById(R.id.llXXHighDensity);

		textViewLowDensityValue=(TextView) view.findViewById(R.id.textViewLowDensityValue);
		textViewMediumDensityValue=(TextView) view.findViewById(R.id.textViewMediumDensityValue);
		textViewHighDensityValue=(TextView) view.findViewById(R.id.textViewHighDensityValue);
		textViewXHighDensityValue=(TextView) view.findViewById(R.id.textViewXHighDensityValue);
		textViewXXHighDensityValue=(TextView) view.findViewById(R.id.textViewXXHighDensityValue);
		
		textViewLowDensity=(TextView) view.findViewById(R.id.textViewLowDensity);
		textViewMediumDensity=(TextView) view.findViewById(R.id.textViewMediumDensity);
		textViewHighDensity=(TextView) view.findViewById(R.id.textViewHighDensity);
		textViewXHighDensity=(TextView) view.findViewById(R.id.textViewXHighDensity);
		textViewXXHighDensity=(TextView) view.findViewById(R.id.textViewXXHighDensity);
		
		animationRunnable.duration=1000;
	}
	
	/**
	 * Animate the image view to specified position.
	 * @param toYDelta Relative to the top position of the view whose bottom position will be stopped at.
	 * @param duration Duration of the animation.
	 */
	private void moveViewToPosition(View view,int toYDelta,int duration){
		
		// Only the Y delta is nonzero, and it is measured from the arrow's own laid-out position,
		// so the arrow moves straight down by toYDelta pixels.
		TranslateAnimation animate = new TranslateAnimation(0,0,0,toYDelta);
		animate.setDuration(duration);
		// Keeps the arrow at its end point; without it the arrow would jump back to its start when
		// the animation ends.
		animate.setFillAfter(true);
		// The listener's onAnimationEnd calls setDensitySelection, so the row is highlighted only
		// after the arrow arrives.
		animate.setAnimationListener(densityAnimationListener);
		view.startAnimation(animate);
	}

	/**
	 * 
	 * @param layout Layout involved in the density range in which user's-mobile device density lies. {Low, Medium,....}
	 * @param selectDensityText A density label which needs to be displayed highlighted.
	 * @param selectionDensityValue Label which shows the device density value.
	 */
	private void onDensitySelectionChanges(LinearLayout layout,TextView selectDensityText,TextView selectionDensityValue){
		
		int currentDensity=getDeviceDensity();
		
		layout.setBackgroundResource(R.drawable.rounded_corners_yellow_color_background);
		
		selectDensityText.setTypeface(null,Typeface.BOLD);
		
		selectionDensityValue.setVisibility(View.VISIBLE);
		// Example: a density of 320 shows as the locale-formatted number 320, then a space and the
		// pixels-per-inch string, all inside parentheses.
		selectionDensityValue.setText("("+AppUtil.toLocaleBasedNumberConversion(currentDensity)+" "+getString(R.string._pixels_per_inch)+")");
		
		// Labels are compared by reference. Every label except the selected one is turned dark
		// grey, and the selected label keeps its existing colour.
		if(selectDensityText!=textViewLowDensity){
			
			textViewLowDensity.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
		
		if(selectDensityText!=textViewMediumDensity){
	
			textViewMediumDensity.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
		
		if(selectDensityText!=textViewHighDensity){
			
			textViewHighDensity.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
		
		if(selectDensityText!=textViewXHighDensity){
			
			textViewXHighDensity.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
		
		if(selectDensityText!=textViewXXHighDensity){
			
			textViewXXHighDensity.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
	}
	/**
	 * Chooses a row by the platform's upper bounds of 120, 160, 240 and 320 dpi, and anything
	 * above 320 falls to the XX-high row. For example, 280 dpi is above 240 but not above 320, so
	 * the X-high row is chosen.
	 */
	private void setDensitySelection(){
		
		int currentDensity=getDeviceDensity();
		
		if(currentDensity<=DisplayMetrics.DENSITY_LOW){
			
			onDensitySelectionChanges(linearLayoutLowDensity,textViewLowDensity,textViewLowDensityValue);
			
		}else if(currentDensity<=DisplayMetrics.DENSITY_MEDIUM){
			
			onDensitySelectionChanges(linearLayoutMediumDensity,textViewMediumDensity,textViewMediumDensityValue);
			
		}else if(currentDensity<=DisplayMetrics.DENSITY_HIGH){
			
			onDensitySelectionChanges(linearLayoutHighDensity,textViewHighDensity,textViewHighDensityValue);
			
		}else if(currentDensity<=DisplayMetrics.DENSITY_XHIGH){
			
			onDensitySelectionChanges(linearLayoutXHighDensity,textViewXHighDensity,textViewXHighDensityValue);
			
		}else{
			
			onDensitySelectionChanges(linearLayoutXXHighDensity,textViewXXHighDensity,textViewXXHighDensityValue);
		}
	}
	
	/**
	 * Only the end callback does work; it links the arrow animation to the row highlight.
	 */
	private AnimationListener densityAnimationListener=new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			setDensitySelection();
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getActivity().setTitle(R.string.screen_density);

		// Keeps this fragment instance across configuration changes such as rotation.
		setRetainInstance(true);
		
		// initView must run before the post below, because the runnable reads the views it
		// assigns.
		initView();
		
		// When the view hierarchy is laid out then call run method
		linearLayoutXXHighDensity.post(animationRunnable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout from the Xml file.
		View view=inflater.inflate(R.layout.device_density_screen,null);
		
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs on the UI thread after layout, when getTop, getBottom and getHeight hold real values.
	 * Its density bands must match setDensitySelection so the arrow stops at the row that is later
	 * highlighted.
	 */
	private class AnimationRunnable implements Runnable{
		
		int duration=1000;
		
		@Override
		public void run() {
			
			int deviceDensity=getDeviceDensity();
			
			int layoutYCoordinate;
			if(deviceDensity<=DisplayMetrics.DENSITY_LOW){
				
				// Midpoint of the row in its parent's coordinates; for example, top 200 and bottom
				// 300 give 250.
				layoutYCoordinate=(linearLayoutLowDensity.getTop()+linearLayoutLowDensity.getBottom())/2;
				
			}else if(deviceDensity<=DisplayMetrics.DENSITY_MEDIUM){
				
				layoutYCoordinate=(linearLayoutMediumDensity.getTop()+linearLayoutMediumDensity.getBottom())/2;
				
			}else if(deviceDensity<=DisplayMetrics.DENSITY_HIGH){
				
				layoutYCoordinate=(linearLayoutHighDensity.getTop()+linearLayoutHighDensity.getBottom())/2;
				
			}else if(deviceDensity<=DisplayMetrics.DENSITY_XHIGH){
				
				layoutYCoordinate=(linearLayoutXHighDensity.getTop()+linearLayoutXHighDensity.getBottom())/2;
				
			}else{
				
				layoutYCoordinate=(linearLayoutXXHighDensity.getTop()+linearLayoutXXHighDensity.getBottom())/2;
			}
			
			// Subtracting half the arrow's height centres the arrow on the row: a 40-pixel arrow
			// and a row centre of 250 give a delta of 230.
			moveViewToPosition(imageViewArrow,layoutYCoordinate-imageViewArrow.getHeight()/2,duration);
		}
	}
}
