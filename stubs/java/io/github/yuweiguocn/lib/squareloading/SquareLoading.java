// Stand-in for SquareLoading (io.github.yuweiguocn.lib.squareloading, not on Maven Central): a loading
// indicator drawn plainly as a 3 x 3 grid of rounded squares.
package io.github.yuweiguocn.lib.squareloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SquareLoading extends View {

    private static final int COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquareLoading(Context context) {
        this(context, null);
    }

    public SquareLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(63, 81, 181));
    }

    /**
     * The grid is drawn still and never animated, unlike the library's view, which animates its
     * squares.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / (float) COUNT;
        float left = (getWidth() - cell * COUNT) / 2;
        float top = (getHeight() - cell * COUNT) / 2;
        float gap = cell / 6;
        for (int row = 0; row < COUNT; row++) {
            for (int column = 0; column < COUNT; column++) {
                float x = left + column * cell;
                float y = top + row * cell;
                canvas.drawRoundRect(x + gap, y + gap, x + cell - gap, y + cell - gap, gap, gap, paint);
            }
        }
    }
}
