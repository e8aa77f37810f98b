/*
 * An ImageView that clips everything it draws to a rounded rectangle covering the whole view.
 */
package com.pelnefen.game.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with 8dp rounded corners.
 */
public class RoundedImageView extends ImageView {
    private final Path path = new Path();
    /**
     * Corner radius in pixels, 8dp converted at construction: 24px at density 3.
     */
    private final float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows changes in the view's size.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw makes the image itself, not just the background, take the
        // rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
