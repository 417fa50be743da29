/*
 * Rotates a view about its X, Y or Z axis with a Camera, turning around a pivot given in pixels or
 * as a fraction of the view or its parent. Constructors and XML attributes set the angles and
 * pivot specs, applyPivotDefaults fixes absolute pivots at once, initialize resolves relative ones
 * from the measured sizes, and applyTransformation builds each frame's matrix.
 */
package com.valrotra.lib.sweetalert;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import unnamed.R;

/**
 * The following class is used to implement a 2D 3D Rotating effect for Views
 */

public class Rotate3dAnimation extends Animation {
    /**
     * type holds one of the Animation pivot constants, and value is pixels or a fraction depending
     * on that type.
     */
    public static class Pivot {
        public int type;// Pivot type :Relative_to_itself , Relative_to parent ,
        // ABSOLUTE
        public float value;

        protected Pivot() {
        }
    }

    public static final int ROLL_X = 0;

    public static final int ROLL_Y = 1;

    public static final int ROLL_Z = 2;

    private int rollType;
    private float fromDegrees;
    private float toDegrees;
    private float resolvedPivotX;
    private float resolvedPivotY;
    private Camera camera;
    private int pivotXType = Animation.ABSOLUTE;
    private int pivotYType = Animation.ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    /**
     * Both pivot types stay absolute at 0, so the rotation turns around the view's top-left
     * corner.
     */
    public Rotate3dAnimation(int rollTyp, float fromDeg, float toDeg) {
        rollType = rollTyp;
        fromDegrees = fromDeg;
        toDegrees = toDeg;
        resolvedPivotX = 0.0f;
        resolvedPivotY = 0.0f;
    }

    public Rotate3dAnimation(int rollTyp, float fromDeg, float toDeg,
                             float pivotX, float pivotY) {
        rollType = rollTyp;
        fromDegrees = fromDeg;
        toDegrees = toDeg;
        pivotXType = Animation.ABSOLUTE;
        pivotYType = Animation.ABSOLUTE;
        pivotXValue = pivotX;
        pivotYValue = pivotY;
        applyPivotDefaults();
    }

    public Rotate3dAnimation(int rollTyp, float fromDeg, float toDeg, int pivotXType, float pivotXVal, int pivotYType,
                             float pivotYVal) {
        rollType = rollTyp;
        fromDegrees = fromDeg;
        toDegrees = toDeg;
        pivotXValue = pivotXVal;
        this.pivotXType = pivotXType;
        pivotYValue = pivotYVal;
        this.pivotYType = pivotYType;
        applyPivotDefaults();

    }

    public Rotate3dAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing angle defaults to 0 and a missing roll type to ROLL_X; the array is recycled
        // only after every attribute is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Rotate3dAnimation);

        fromDegrees = typedArray.getFloat(R.styleable.Rotate3dAnimation_fromDeg, 0.0f);
        toDegrees = typedArray.getFloat(R.styleable.Rotate3dAnimation_toDeg, 0.0f);

        rollType = typedArray.getInt(R.styleable.Rotate3dAnimation_rollType, ROLL_X);

        Pivot pivotXPivot = parsePivot(typedArray.peekValue(R.styleable.Rotate3dAnimation_pivotX));
        pivotXType = pivotXPivot.type;
        pivotXValue = pivotXPivot.value;


        Pivot pivotYPivot = parsePivot(typedArray.peekValue(R.styleable.Rotate3dAnimation_pivotY));
        pivotYType = pivotYPivot.type;
        pivotYValue = pivotYPivot.value;

        typedArray.recycle();
        applyPivotDefaults();
    }
    /**
     * Maps an XML pivot value to a type and value: "50%" gives RELATIVE_TO_SELF with 0.5, "50%p"
     * gives RELATIVE_TO_PARENT with 0.5, and a float or integer becomes absolute pixels. An absent
     * value or any other type, a dimension such as 10dp included, gives an absolute pivot of 0.
     */
    Pivot parsePivot(TypedValue value) {
        Pivot pivot = new Pivot();
        if (value == null) {
            pivot.type = Animation.ABSOLUTE;
            pivot.value = 0.0f;
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            pivot.type = ((value.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_FRACTION_PARENT ? Animation.RELATIVE_TO_PARENT
                    : Animation.RELATIVE_TO_SELF);
            pivot.value = TypedValue.complexToFloat(value.data);
        } else if (value.type == TypedValue.TYPE_FLOAT) {
            pivot.type = Animation.ABSOLUTE;
            pivot.value = value.getFloat();
        } else if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            pivot.type = Animation.ABSOLUTE;
            pivot.value = value.data;
        } else {
            pivot.type = Animation.ABSOLUTE;
            pivot.value = 0.0f;
        }
        return pivot;
    }

    /**
     * Only absolute pivots are known before sizing; relative ones keep their resolved value until
     * initialize runs.
     */
    private void applyPivotDefaults() {

        if (pivotXType == Animation.ABSOLUTE)
            resolvedPivotX = pivotXValue;
        if (pivotYType == Animation.ABSOLUTE)
            resolvedPivotY = pivotYValue;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // resolveSize turns a fraction into pixels, e.g. RELATIVE_TO_SELF 0.5 on a 200 px wide
        // view gives 100.
        resolvedPivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        resolvedPivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        final float fromDegr = fromDegrees;
        // Linear blend of the angles by interpolated time: from 0 to 90 at time 0.5 gives 45
        // degrees.
        float degrees = fromDegr + (toDegrees - fromDegr) * interpolatedTime;
        final Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's rotation from adding onto the last; an unknown roll
        // type leaves the camera unrotated.
        camera.save();


        switch (rollType) {
            case ROLL_X:
                camera.rotateX(degrees);
                break;
            case ROLL_Y:
                camera.rotateY(degrees);
                break;
            case ROLL_Z:
                camera.rotateZ(degrees);
                break;
        }


        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // around the pivot, not its top-left corner.
        matrix.preTranslate(-resolvedPivotX, -resolvedPivotY);
        matrix.postTranslate(resolvedPivotX, resolvedPivotY);

    }

}
