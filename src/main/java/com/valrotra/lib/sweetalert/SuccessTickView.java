/*
 * Draws a success tick as two rounded bars on a canvas turned 45 degrees, a short one and a long
 * one meeting at a corner. playTickAnimation resets both lengths to 0 and runs an Animation whose
 * frames update the lengths and the phase flag, each followed by invalidate so draw repaints. draw
 * computes joinX, which the animation uses as the short bar's peak length.
 */
package com.valrotra.lib.sweetalert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import unnamed.R;

/**
 * A custom View that plays a fancy TICK animation for the  Alert Dialog
 */

public class SuccessTickView extends View {
    private Paint paint;
    /**
     * The -1 marks the density as not yet read. This field must stay declared above the dp-sized
     * fields, whose initializers call dpToPx; otherwise it would still be 0 there and every size
     * would come out as 0.5.
     */
    private float density = -1;
    private float strokeXLength;
    private float strokeYLength;
    private float joinX;
    private boolean inShortPhase;

    private final float cornerRadius = dpToPx(1.2f);
    private final float strokeWidth = dpToPx(3.0f);

    private final float fullStrokeX = dpToPx(15.0f);
    private final float restStrokeY = dpToPx(25.0f);
    private final float minStrokeX = dpToPx(3.3f);
    private final float fullStrokeY = restStrokeY + dpToPx(6.7f);

    public SuccessTickView(Context context) {
        super(context);
        initPaint();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.success_stroke_color));
        strokeXLength = fullStrokeX;
        strokeYLength = restStrokeY;
        inShortPhase = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Turning the canvas 45 degrees about the view's centre makes the horizontal and vertical
        // bars read as the two strokes of a tick.
        canvas.rotate(45.0f, width / 2, height / 2);
        int spacingRight = (int) (width / 1.2);
        int paddingTop = (int) (height / 1.4);

        // Right edge of the resting short bar; e.g. width 80 at density 2 gives spacingRight 66,
        // fullStrokeX 30.5, strokeWidth 6.5, so joinX = 48.25 + 6.5 - 1 = 53.75.
        joinX = ((spacingRight + fullStrokeX) / 2f) + strokeWidth - 1;
        RectF shortRect = new RectF();
        // While growing, the short bar starts at the left edge and extends right; otherwise it is
        // anchored at joinX and extends left, so shrinking pulls it toward the corner.
        if (inShortPhase) {
            shortRect.left = 0;
            shortRect.right = shortRect.left + strokeXLength;
            shortRect.top = ((paddingTop + restStrokeY) / 2f);
            shortRect.bottom = shortRect.top + strokeWidth;
        } else {
            shortRect.right = (((spacingRight + fullStrokeX) / 2f) + strokeWidth - 1);
            shortRect.left = shortRect.right - strokeXLength;
            shortRect.top = (paddingTop + restStrokeY) / 2f;
            shortRect.bottom = shortRect.top + strokeWidth;
        }
        canvas.drawRoundRect(shortRect, cornerRadius, cornerRadius, paint);

        RectF vertRect = new RectF();
        // The long bar's bottom sits 1 px above the short bar's bottom edge plus its width, and
        // the bar grows upward by strokeYLength.
        vertRect.bottom = (paddingTop + restStrokeY) / 2f + strokeWidth - 1;
        vertRect.left = (spacingRight + fullStrokeX) / 2f;
        vertRect.right = vertRect.left + strokeWidth;
        vertRect.top = vertRect.bottom - strokeYLength;
        canvas.drawRoundRect(vertRect, cornerRadius, cornerRadius, paint);
    }

    public float dpToPx(float dp) {
        if (density == -1) {
            density = getResources().getDisplayMetrics().density;
        }
        // The 0.5 is added but not truncated, so at density 2, dpToPx(3) returns 6.5.
        return (dp * density + 0.5f);
    }

    // Animation phases:
    // 0.54 to 0.70 => grow the short stroke, and the long stroke from 0.65 on
    // 0.70 to 0.84 => shrink the short stroke while the long stroke keeps growing
    // 0.84 to 1.0  => settle both strokes to their resting lengths
    public void playTickAnimation() {
        strokeXLength = 0;
        strokeYLength = 0;
        invalidate();
        Animation mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                if (0.54 < interpolatedTime && 0.7 >= interpolatedTime) {
                    inShortPhase = true;
                    // At time 0.62 the short bar is half of joinX; at or before 0.54 no branch
                    // runs, so both bars stay at the 0 set above and nothing shows.
                    strokeXLength = ((interpolatedTime - 0.54f) / 0.16f) * joinX;
                    if (0.65 < interpolatedTime) {
                        strokeYLength = ((interpolatedTime - 0.65f) / 0.19f) * (fullStrokeY);
                    }
                    invalidate();
                } else if (0.7 < interpolatedTime && 0.84 >= interpolatedTime) {
                    inShortPhase = false;
                    strokeXLength = joinX * (1 - ((interpolatedTime - 0.7f) / 0.14f));
                    strokeXLength = strokeXLength < minStrokeX ? minStrokeX : strokeXLength;
                    // Same formula as the first phase, so the long bar grows on without a jump and
                    // reaches fullStrokeY at 0.84.
                    strokeYLength = ((interpolatedTime - 0.65f) / 0.19f) * (fullStrokeY);
                    invalidate();
                } else if (0.84 < interpolatedTime && 1.0 >= interpolatedTime) {
                    inShortPhase = false;
                    // Short bar goes from minStrokeX to fullStrokeX and the long one from
                    // fullStrokeY down to restStrokeY, the lengths initPaint sets.
                    strokeXLength = minStrokeX + (fullStrokeX - minStrokeX) * ((interpolatedTime - 0.84f) / 0.16f);
                    strokeYLength = restStrokeY + (fullStrokeY - restStrokeY) * (1 - ((interpolatedTime - 0.84f) / 0.16f));
                    invalidate();
                }
            }
        };
        mAnimation.setDuration(750);
        mAnimation.setStartOffset(100);
        startAnimation(mAnimation);
    }
}
