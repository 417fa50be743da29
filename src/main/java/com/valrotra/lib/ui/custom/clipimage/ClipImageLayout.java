/*
 * Lets the user place a bitmap under a fixed square crop frame and cut that region out. A single
 * Matrix holds the image's placement. fit resets it to cover the frame when a bitmap or a new size
 * arrives, pinch gestures scale it about the focus point, and one-finger drags translate it.
 * dispatchDraw darkens everything outside the frame, and clip renders the image view alone and
 * crops the frame rectangle from it.
 */
package com.valrotra.lib.ui.custom.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Avatar cropper: a pinch-zoomable, draggable image under a fixed square frame; clip() returns the part inside the frame. */
public class ClipImageLayout extends FrameLayout {
    private final ImageView image;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shade = new Path();
    private final ScaleGestureDetector scaler;
    /**
     * Gap in pixels between the frame and the view's shorter side, 20dp.
     */
    private final int margin;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = (int) (20 * getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale composes onto the current placement, so zoom accumulates around the
                // fingers rather than starting over.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                image.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        image.setImageBitmap(bitmap);
        fit();
    }

    /** Returns the image part inside the square frame. */
    public Bitmap clip() {
        // Needs a laid-out view, since a zero width or height makes createBitmap throw. Only the
        // image view is drawn, so the shade and frame border stay out of the result.
        Bitmap all = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(all));
        Rect frame = frame();
        return Bitmap.createBitmap(all, frame.left, frame.top, frame.width(), frame.height());
    }

    private Rect frame() {
        // A square of the shorter side minus both margins, centred. For example, 1080x1920 at
        // density 3 gives margin 60, side 960, left 60, top 480.
        int side = Math.min(getWidth(), getHeight()) - 2 * margin;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** Scales the image to cover the frame and centres it. */
    private void fit() {
        // Called from both setImageBitmap and onSizeChanged, so whichever of the two comes last
        // places the image.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        Rect frame = frame();
        // Takes the larger ratio so the image covers the whole frame. For example, a 480x640
        // bitmap and a 960 side give max(2, 1.5) = 2, which yields a 960x1280 image offset by 60
        // and 320 in a 1080x1920 view.
        float scale = Math.max(frame.width() / (float) bitmap.getWidth(), frame.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        image.setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        // Moves with one pointer and no pinch in progress translate the image by the change since
        // the previous event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            image.setImageMatrix(matrix);
        }
        // Updated on every event, DOWN included, so the first move's delta is measured from the
        // touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect frame = frame();
        shade.reset();
        // The even-odd fill makes the inner rectangle a hole, so only the area outside the frame
        // is darkened.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame.left, frame.top, frame.right, frame.bottom, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawPath(shade, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
