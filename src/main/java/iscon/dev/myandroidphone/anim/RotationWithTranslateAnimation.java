package iscon.dev.myandroidphone.anim;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * A photo dropping onto a stack: a short turn while it falls into place.
 */
public class RotationWithTranslateAnimation {

	private static final long DURATION = 600;

	/**
	 * @param startOffset milliseconds to wait before the photo starts dropping
	 */
	public static AnimationSet prepareAnimationSet(int startOffset) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(new RotateAnimation(-30f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f));
		animationSet.setInterpolator(new DecelerateInterpolator());
		animationSet.setDuration(DURATION);
		animationSet.setStartOffset(startOffset);
		return animationSet;
	}
}
