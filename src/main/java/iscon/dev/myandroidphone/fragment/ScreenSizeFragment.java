/*
 * Shows the screen's pixel size and its diagonal in inches on a scaled device picture, with two
 * labels sliding into place over it. onActivityCreated reads the physical pixel size, then
 * initViews resizes the picture and posts three runnables. The first records the picture's
 * laid-out bounds, and the other two use those bounds to place the height and width labels and
 * animate them. When a label animation ends, the shared listener fills in the dimension and
 * diagonal texts and fades them in. The diagonal comes from the display's per-axis dpi, swapped in
 * landscape.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.model.DeviceScreenSize;
import iscon.dev.myandroidphone.util.AppUtil;

/**
 * Fragment which display screen size of the device on which it is being executed.
 */
public class ScreenSizeFragment extends MasterFragment{

	/**
	 * Divisor applied to the shorter screen side when sizing the device picture.
	 */
	private static final int DEVICE_IMAGE_REDUCTION_FACTOR=2;
	
	/**
	 * Physical size in pixels, set in onActivityCreated. They must be set before initViews,
	 * because prepareDeviceImageSize reads them.
	 */
	private int deviceHeight=0;
	private int deviceWidth=0;
	
	private ImageView imageViewScreen;
	private TextView textViewDeviceHeight;
	private TextView textViewDeviceWidth;
	private TextView textViewScreenDimension;
	private TextView textViewScreenSizeInInches;
	private TextView mTextViewApprox;
	
	private Animation animationFadeIn;

	private Runnable imageDimensionsRunnable=new GetImageDimensions();
	private Runnable setHeightRunnable=new SetScreenHeight();
	private Runnable setWidthRunnable=new SetScreenWidth();
	
	/**
	 * Picture bounds recorded by GetImageDimensions after layout; both label runnables read them,
	 * and they are still 0 before it runs.
	 */
	private int imageHeight=0;
	private int imageViewleft=0;
	private int imageViewTop=0;
	private int imageWidth=0;
	
	private AnimationListener showDimensionAnimationListener=new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		// Both label slides use this listener, so this runs once for each label; the second run
		// writes the same texts and restarts the shared fade-in.
		@Override
		public void onAnimationEnd(Animation animation) {

			int color=getResources().getColor(android.R.color.white);
			
			textViewDeviceHeight.setBackgroundColor(color);
			textViewDeviceWidth.setBackgroundColor(color);
			
			mTextViewApprox.setVisibility(View.VISIBLE);
			
			// Height comes first: a 1920-high, 1080-wide screen shows the two locale-formatted
			// numbers joined by " x ", followed by the pixels string.
			textViewScreenDimension.setText(AppUtil.toLocaleBasedNumberConversion(deviceHeight)+" x "
					+AppUtil.toLocaleBasedNumberConversion(deviceWidth)+" "+getString(R.string._pixels));
			
			textViewScreenSizeInInches.setText(getScreenSizesInInches()+" "+getString(R.string._inches));

			// Making textviews visible with animation
			textViewScreenSizeInInches.startAnimation(animationFadeIn);
			textViewScreenDimension.startAnimation(animationFadeIn);
			mTextViewApprox.startAnimation(animationFadeIn);
		}
	};
	
	
	/**
	 * Get an new instance of {@link ScreenSizeFragment}
	 */
	public static ScreenSizeFragment getInstance(){

		return new ScreenSizeFragment();
	}

	/**
	 * Initialize the views of this fragment.
	 */
	private void initViews(){
		
		View view = getView();
		
		imageViewScreen=(ImageView) view.findViewById(R.id.imageViewScreen);
		// The picture is resized before the post, so the bounds the runnable records reflect the
		// new size.
		prepareDeviceImageSize(imageViewScreen);
		// Call Runnable when the ViewTree has be layouted
		imageViewScreen.post(imageDimensionsRunnable);
		
		textViewDeviceWidth=(TextView) view.findViewById(R.id.imageViewScreenTextWidth);
		// Posted after the picture runnable, and posts run in order, so the picture bounds are
		// already stored when the label runnables read them.
		textViewDeviceWidth.post(setWidthRunnable);

		textViewDeviceHeight=(TextView) view.findViewById(R.id.imageViewScreenTextHeight);
		textViewDeviceHeight.post(setHeightRunnable);
		
		textViewScreenDimension=(TextView) view.findViewById(R.id.textViewScreenDimension);
		textViewScreenSizeInInches=(TextView) view.findViewById(R.id.textViewScreenSizeInInches);
		mTextViewApprox=(TextView) view.findViewById(R.id.textSizeApprox);
	}

	
	private void moveViewToPosition(View view,int fromX,int toX, int fromY,int toY) {

		TranslateAnimation animate = new TranslateAnimation(fromX,toX,fromY,toY);
		// Every label slide lasts one second, and fill-after keeps the label where it stops.
		animate.setDuration(1000);
		animate.setFillAfter(true);
		animate.setAnimationListener(showDimensionAnimationListener);
		view.startAnimation(animate);
	}

	/**
	 * Set the image width to half of the device width, or the image height to half
	 * of the device height when the device is not narrower than it is high.
	 */
	private void prepareDeviceImageSize(ImageView imageViewDevice){

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewDevice.getLayoutParams();

		// Example: 1080 wide and 1920 high sets the width to 540; the height is left as the layout
		// gives it.
		if(deviceWidth<deviceHeight){
			layoutParams.width=deviceWidth/DEVICE_IMAGE_REDUCTION_FACTOR;
		}else{
			layoutParams.height=deviceHeight/DEVICE_IMAGE_REDUCTION_FACTOR;
		}

		imageViewDevice.setLayoutParams(layoutParams);
	}

	public String getScreenSizesInInches() {
		
		DisplayMetrics displayMetrics=new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Get Density Per X axis inch, Density per Y axis inch
		int densityXAxisPerInch=0;
		int densityYAxisPerInch=0;
		
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			
			// In landscape the display axes are swapped relative to the device dimensions
			densityXAxisPerInch=(int) displayMetrics.ydpi;
			densityYAxisPerInch=(int) displayMetrics.xdpi;
			
		}else{
			
			// Casting to int drops any fractional dpi before the division.
			densityXAxisPerInch=(int) displayMetrics.xdpi;
			densityYAxisPerInch=(int) displayMetrics.ydpi;
		}

		
		// Get inch dimensions
		
		double screenWidthXAxis;
		double screenHeightYAxis;
		
		// Each side in inches is pixels divided by dpi. For example, 1080/400 = 2.7 and 1920/400 =
		// 4.8, giving a diagonal equal to the square root of 30.33, about 5.51.
		screenWidthXAxis=(double)deviceWidth/(double)densityXAxisPerInch;
		screenHeightYAxis=(double)deviceHeight/(double)densityYAxisPerInch;
		double screenSizesInInches=Math.sqrt(Math.pow(screenWidthXAxis,2)+Math.pow(screenHeightYAxis,2));
		
		String screenSizesToShow=AppUtil.toLocaleBasedDecimalFormat(screenSizesInInches);
		
		return screenSizesToShow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.device_size_screen,null);


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Read before initViews, which sizes the device picture from these values.
		DeviceScreenSize devicePhysicalScreenSize=DeviceManager.getDevicePhysicalScreenSize();
		
		deviceHeight=devicePhysicalScreenSize.getScreenHeightInPixels();
		deviceWidth=devicePhysicalScreenSize.getScreenWidthInPixels();
		
		Activity activity=getActivity();
		
		// Setting the title for this fragment
		activity.setTitle(R.string.screen_size);
		
		// Initialize the views of this fragment
		initViews();
		
		// The texts are set in this same call, after the posts, so the runnables, which run later,
		// see labels that already hold the numbers.
		textViewDeviceHeight.setText(AppUtil.toLocaleBasedNumberConversion(deviceHeight));
		textViewDeviceWidth.setText(AppUtil.toLocaleBasedNumberConversion(deviceWidth));
		
		// First used when a label's slide ends, which happens after the posted runnables have run.
		animationFadeIn=AnimationUtils.loadAnimation(activity, R.anim.fade_in);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Posted first, it records the laid-out picture size and position that the two label runnables
	 * read.
	 */
	private class GetImageDimensions implements Runnable{

		@Override
		public void run() {

			imageWidth=imageViewScreen.getWidth();
			imageHeight=imageViewScreen.getHeight();
			
			imageViewleft=imageViewScreen.getLeft();
			imageViewTop=imageViewScreen.getTop();
		}
	}
	
	private class SetScreenHeight implements Runnable{
		
		
		@Override
		public void run() {
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textViewDeviceHeight.getLayoutParams();
			
			// A point a quarter of the way across the picture; for example, left 100 and width 400
			// give 200, and a 60-pixel-wide label then gets a left margin of 170 to centre it
			// there.
			int offsetXToCenterScreen=(imageViewleft+imageWidth*1/4);
			int offsetYToCenterScreen=imageViewTop+imageHeight/2;
			
			// The label's width centres it horizontally and its height centres the vertical delta.
			int textViewWidth=textViewDeviceHeight.getWidth();
			int textViewHeight=textViewDeviceHeight.getHeight();
			
			layoutParams.setMargins(offsetXToCenterScreen-textViewWidth/2, 0, 0, 0);
			textViewDeviceHeight.setLayoutParams(layoutParams);
			
			// The label then slides down to the picture's vertical centre minus half its own
			// height; for example, top 50, height 800 and a 40-pixel label give 50 + 400 - 20 =
			// 430.
			moveViewToPosition(textViewDeviceHeight,0, 0,0,offsetYToCenterScreen-textViewHeight/2);
		}
	}
	private class SetScreenWidth implements Runnable{
		
		@Override
		public void run() {
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textViewDeviceWidth.getLayoutParams();
			
			int offsetXToCenterScreen=(imageViewleft+imageWidth/2);
			// Three quarters of the way down the picture: top 50 and height 800 give 650, so a
			// 40-pixel-high label gets a top margin of 630.
			int offsetYToCenterScreen=imageViewTop+imageHeight*3/4;
			
			int textViewHeight=textViewDeviceWidth.getHeight();
			int textViewWidth=textViewDeviceWidth.getWidth();
			
			layoutParams.setMargins(0, offsetYToCenterScreen-textViewHeight/2, 0, 0);
			textViewDeviceWidth.setLayoutParams(layoutParams);
			
			// Slides along X only, to the picture's horizontal centre minus half the label's
			// width; this is SetScreenHeight with the axes swapped.
			moveViewToPosition(textViewDeviceWidth,0, offsetXToCenterScreen-textViewWidth/2,0,0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
