/*
 * Draws a bitmap cropped to the oval that fills its bounds. The constructor puts the bitmap into a
 * clamped BitmapShader on an anti-aliased paint. onBoundsChange copies each new bounds into the
 * oval's rectangle, and draw fills that oval with the shader, so square bounds give a round image.
 * Intrinsic size is the bitmap's pixel size.
 */
package com.dalvirio;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class PhotoDrawable extends Drawable {
    private final Bitmap bitmap;
    private final RectF  bounds;
    private final Paint  paint;
    private final int    width, height;

    /**
     * Constructor.
     * 
     * @param bitmap the Bitmap for which to create a drawable
     */
    public PhotoDrawable (final Bitmap bitmap) {

        this.bitmap = bitmap;
        this.bounds = new RectF();
        this.paint  = new Paint ();
        this.paint.setAntiAlias (true);
        this.paint.setDither (true);
        // No shader matrix is set, so the image is not scaled to the bounds. It is mapped from the
        // canvas origin at its own size, and CLAMP stretches its edge pixels over any area beyond
        // it.
        this.paint.setShader (new BitmapShader (bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        width  = this.bitmap.getWidth () ;
        height = this.bitmap.getHeight() ;

    }

    @Override
    public final void draw(final Canvas canvas) {
        // Before the first bounds change the rectangle is empty, so nothing is drawn.
        canvas.drawOval (this.bounds, this.paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(final int alpha) {

        // Skipping an unchanged alpha avoids a needless redraw.
        if (this.paint.getAlpha() != alpha) {
            this.paint.setAlpha (alpha);
            this.invalidateSelf();
        }

    }

    @Override
    public final void setColorFilter(final ColorFilter filter) {
        this.paint.setColorFilter (filter);
    }

    @Override
    public final void setDither(final boolean value) {
        this.paint.setDither (value);
        this.invalidateSelf();
    }

    @Override
    public final void setFilterBitmap(final boolean value) {
        this.paint.setFilterBitmap (value);
        this.invalidateSelf();
    }

    @Override
    protected final void onBoundsChange (final Rect bounds) {

        super.onBoundsChange (bounds);
        this.bounds.set (bounds);

    }

}
