/*
 * Sizes an ImageView so that its content box follows the drawable's aspect ratio in width, height
 * or both, optionally capped by a scaled size of a chosen ancestor view. The constructor reads the
 * styled attributes once into final fields. onMeasure removes padding from the incoming specs,
 * shrinks the available space to the reference ancestor's size times the ratios, and then builds
 * exact specs from the drawable's intrinsic size for ImageView.onMeasure. With no drawable, no fit
 * mode, or an intrinsic size it cannot use, the caller's specs are passed through unchanged.
 */
package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean matchWidthRatio;
    private final boolean matchHeightRatio;
    private final int referenceViewId;
    /**
     * Multipliers for the reference ancestor's width and height, both defaulting to 1. When both
     * stay at 1, the ancestor lookup is skipped even if a reference id is set.
     */
    private final double widthRatio;
    private final double heightRatio;


    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray is read field by field and must be recycled at the end of the
        // constructor, after the last read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                defStyleAttr, 0);

        // fitMode is a bit set, so a single value can enable width matching, height matching or
        // both.
        matchWidthRatio = (attributes.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 0x01) == 0x01;
        matchHeightRatio = (attributes.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 0x02) == 0x02;
        // NO_ID means no reference ancestor, and the cap step in onMeasure is skipped.
        referenceViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_referenceView, View.NO_ID);
        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // These are content sizes with padding removed. All ratio math below works in content
        // space, and padding is added back when the specs are built. An unspecified height, as in
        // a vertical scroll container, sets no bound.
        double w = MeasureSpec.getSize(widthMeasureSpec)
                - (getPaddingLeft() + getPaddingRight());
        double h = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY
                : MeasureSpec.getSize(heightMeasureSpec) - (getPaddingTop() + getPaddingBottom());
        // Ratios are compared with the float literal 1f, which matches the stored value exactly
        // when an attribute is absent.
        if (referenceViewId != View.NO_ID
                && (widthRatio != 1f || heightRatio != 1f)) {
            // Walks up the ancestors and stops at the first one whose id matches. Nearer ancestors
            // take precedence over farther ones with the same id.
            ViewParent v = getParent();
            while (v != null) {
                View parent = (View) v;
                if (parent.getId() == referenceViewId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        // A fixed positive layout width is preferred. Otherwise the ancestor's
                        // last measured width is used, which can be 0 before it has been measured,
                        // and then the cap is skipped. For example, a width of 1000 with
                        // widthRatio 0.5 and 16+16 padding gives wr = 468, so an available w of
                        // 600 drops to 468.
                        int referenceWidth = (layoutParams.width > 0)
                                ? layoutParams.width : parent.getMeasuredWidth();
                        double wr = referenceWidth * widthRatio
                                - (getPaddingLeft() + getPaddingRight());
                        int referenceHeight = (layoutParams.height > 0)
                                ? layoutParams.height : parent.getMeasuredHeight();
                        double hr = referenceHeight * heightRatio
                                - (getPaddingTop() + getPaddingBottom());
                        // limit the available size to the scaled size of the reference view
                        if (wr > 0 && w > wr)
                            w = wr;
                        if (hr > 0 && h > hr)
                            h = hr;
                    }
                    // Only the first matching ancestor is examined, even when it has no layout
                    // params.
                    break;
                }

                v = parent.getParent();
            }
        }

        double wIntr = 1;
        double hIntr = 1;
        boolean gotBounds = false;

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Example: available content 400x300 and a 200x100 drawable give scale = min(2, 3) =
            // 2, so the content is 400x200 plus padding, both EXACTLY. With an unspecified height,
            // h is infinite and the width alone sets the scale.
            if (matchWidthRatio && matchHeightRatio) {
                /*
                 * stretch both dimension to keep aspect,
                 * analogous to android:scaletype="fitCenter"
                 */
                wIntr = drawable.getIntrinsicWidth();
                hIntr = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1, so such drawables fall back to the
                // caller's specs.
                gotBounds = wIntr > 0 && hIntr > 0;
                if (gotBounds) {
                    // Math.abs keeps the scale non-negative when padding exceeds the spec size and
                    // w or h goes negative.
                    double scale = Math.min(Math.abs(w / wIntr), Math.abs(h / hIntr));
                    // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                    // truncating.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (wIntr * scale + 0.5) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (hIntr * scale + 0.5) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

            } else if (matchWidthRatio) {
                /** scale width to given maximum**/

                hIntr = drawable.getIntrinsicHeight();
                wIntr = drawable.getIntrinsicWidth();
                gotBounds = wIntr > 0;
                if (gotBounds) {
                    // The height follows from the width. For example, w = 300 and a 200x100
                    // drawable give r = 150, and the caller's width spec is kept as it was.
                    double r = w * hIntr / wIntr;
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (0.5 + r) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

            } else if (matchHeightRatio) {
                /** scale height to given maximum**/
                wIntr = drawable.getIntrinsicWidth();
                hIntr = drawable.getIntrinsicHeight();
                // The height-driven branch needs a finite height: an unspecified height would make
                // the derived width infinite, so it falls back instead.
                gotBounds = hIntr > 0 && h != Double.POSITIVE_INFINITY;
                if (gotBounds) {
                    // Example: h = 200 and a 300x100 drawable give a content width of 600, while
                    // the caller's height spec is kept.
                    double r = h * wIntr / hIntr;
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + r) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

            } else {
                // A drawable is present but no fit-mode bit is set, so the view measures like a
                // plain ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }
}
