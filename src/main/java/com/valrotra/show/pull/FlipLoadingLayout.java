/*
 * Pull-to-refresh header whose arrow image flips a half turn in onPullToRelease and turns back in
 * onRelease only if that flip is still its attached animation. onRefreshing swaps the arrow for
 * the progress view and onReset swaps them back. The arrow is drawn through a matrix that centres
 * it in a square view and turns it by an angle chosen from the mode and scroll orientation.
 */
package com.valrotra.show.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valrotra.show.R;
import com.valrotra.show.pull.PullToRefreshBase.Mode;
import com.valrotra.show.pull.PullToRefreshBase.Orientation;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

	static final int animationDuration = 150;

	private final Animation flipAnimation, reverseFlipAnimation;

	public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Pulling from the start turns the arrow anticlockwise, any other mode clockwise; the
		// reverse animation undoes the same angle.
		final int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

		flipAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(animationInterpolator);
		flipAnimation.setDuration(animationDuration);
		// Fill-after holds the end angle once the 150 ms run ends instead of snapping back.
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(animationInterpolator);
		reverseFlipAnimation.setDuration(animationDuration);
		reverseFlipAnimation.setFillAfter(true);
	}

	@Override
	protected void onLoadDrawable(Drawable imageDrawable) {
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			final ViewGroup.LayoutParams params = headerImage.getLayoutParams();
			// The side is the larger dimension, so a 40x60 drawable gets a 60x60 view and still
			// fits after a 90 or 270 degree turn.
			params.width = params.height = Math.max(dHeight, dWidth);
			headerImage.requestLayout();

			/**
			 * Make the image view square, centre the drawable in it and
			 * rotate it to match the pull direction.
			 */
			headerImage.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			// For that 40x60 case the shift is (10, 0) and the rotation pivots on (30, 30), the
			// view centre.
			matrix.postTranslate((params.width - dWidth) / 2f, (params.height - dHeight) / 2f);
			matrix.postRotate(getDrawableRotationAngle(), params.width / 2f, params.height / 2f);

			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	protected void onPull(float scaleOfLayout) {
	}

	@Override
	protected void onRelease() {
		// Animation does not override equals, so this is an identity check against the flip
		// instance.
		if (flipAnimation.equals(headerImage.getAnimation())) {
			headerImage.startAnimation(reverseFlipAnimation);
		}
	}

	@Override
	protected void onRefreshing() {
		// Clearing drops any held flip angle, leaving only the matrix rotation when the arrow
		// reappears.
		headerImage.clearAnimation();
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPullToRelease() {
		headerImage.startAnimation(flipAnimation);
	}

	@Override
	protected void onReset() {
		headerImage.clearAnimation();
		headerProgress.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.ssdk_oks_ptr_ptr;
	}

	private float getDrawableRotationAngle() {
		float angle = 0;
		switch (mode) {
		case PULL_FROM_START:
			if (scrollDirection == Orientation.HORIZONTAL) {
				angle = 270f;
			}
			break;
		case PULL_FROM_END:
			angle = scrollDirection == Orientation.HORIZONTAL ? 90f : 180f;
			break;
		default:
			break;
		}

		return angle;
	}
}
