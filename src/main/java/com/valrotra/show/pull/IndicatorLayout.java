/*
 * Small arrow badge that slides in and out at the top edge, or the bottom one for PULL_FROM_END,
 * and can turn its arrow to show pull state. The layout listens to its own slide animations,
 * making itself visible when one starts and gone after sliding out. isShowing checks the attached
 * animation first, so a badge still sliding in counts as showing and one sliding out as not; with
 * none attached it uses visibility.
 */
package com.valrotra.show.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrotra.show.R;
import com.valrotra.show.pull.PullToRefreshBase.Mode;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements AnimationListener {

	/**
	 * Used only by the arrow rotations; the slide timings come from the animation resources.
	 */
	static final int animationDuration = 150;

	private Animation slideInAnimation, slideOutAnimation;

	private final Animation rotateArrowUpAnimation, rotateArrowDownAnimation;

	private ImageView imageView;

	public IndicatorLayout(Context context, Mode mode) {
		super(context);

		imageView = new ImageView(context);
		Drawable imageDrawable = getResources().getDrawable(R.drawable.ssdk_oks_ptr_ptr);
		imageView.setImageDrawable(imageDrawable);
		int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		imageView.setPadding(padding, padding, padding, padding);
		addView(imageView);

		int inAnimResId, outAnimResId;
		switch (mode) {
		case PULL_FROM_END:
			inAnimResId = R.anim.slide_in_from_bottom;
			outAnimResId = R.anim.slide_out_to_bottom;
			setBackgroundResource(R.drawable.indicator_bg_bottom);

			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			// Turns the arrow the other way about the drawable's own centre, e.g. (12, 12) for a
			// 24x24 image.
			matrix.setRotate(180, imageDrawable.getIntrinsicWidth() / 2f, imageDrawable.getIntrinsicHeight() / 2f);
			imageView.setImageMatrix(matrix);
			break;
		// Any mode other than PULL_FROM_END, including unlisted ones, gets the top-edge setup.
		case PULL_FROM_START:
		default:
			inAnimResId = R.anim.slide_in_from_top;
			outAnimResId = R.anim.slide_out_to_top;
			setBackgroundResource(R.drawable.indicator_bg_top);
			break;
		}
		slideInAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
		slideInAnimation.setAnimationListener(this);
		slideOutAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
		slideOutAnimation.setAnimationListener(this);

		final Interpolator interpolator = new LinearInterpolator();
		rotateArrowDownAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateArrowDownAnimation.setInterpolator(interpolator);
		rotateArrowDownAnimation.setDuration(animationDuration);
		// Fill-after keeps the arrow at -180 until rotateArrowUp or a clearAnimation call replaces
		// it.
		rotateArrowDownAnimation.setFillAfter(true);

		rotateArrowUpAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateArrowUpAnimation.setInterpolator(interpolator);
		rotateArrowUpAnimation.setDuration(animationDuration);
		rotateArrowUpAnimation.setFillAfter(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideOutAnimation) {
			// Clears the arrow rotation so no held angle carries over to the next showing.
			imageView.clearAnimation();
			setVisibility(View.GONE);
		} else if (animation == slideInAnimation) {
			setVisibility(View.VISIBLE);
		}
		// Detaching the finished slide makes getAnimation return null, so isShowing falls back to
		// the visibility just set.
		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do Nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Fires for both slides, so the badge is visible while sliding out as well.
		setVisibility(View.VISIBLE);
	}

	public final boolean isShowing() {
		Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			return slideInAnimation == currentAnim;
		}
		return getVisibility() == View.VISIBLE;
	}

	public void hide() {
		startAnimation(slideOutAnimation);
	}

	public void show() {
		imageView.clearAnimation();
		startAnimation(slideInAnimation);
	}

	public void rotateArrowDown() {
		imageView.startAnimation(rotateArrowDownAnimation);
	}

	public void rotateArrowUp() {
		imageView.startAnimation(rotateArrowUpAnimation);
	}
}
