/*
 * On or off is recorded both in toggleOn and as a spring end value of 1 or 0. Each spring update
 * calls invalidate, and onDraw reads the current spring value to blend the track colour and place
 * the knob, so changes animate rather than jump. setToggleOn and setToggleOff only set the flag
 * and the target; the default click listener calls them.
 */
package com.telreno.mylibrary.views.rebound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

/**
 * An on/off switch: a rounded track with a round knob. The knob slides and the track colour
 * changes on a Rebound spring. A click toggles it, unless the caller sets its own OnClickListener
 * (then the caller decides, through setToggleOn/setToggleOff).
 */
public class MyToggleButton extends View {
    /**
     * Track colours at fully on and fully off; values in between are blended per channel.
     */
    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");

    private final Spring spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        spring = SpringSystem.create().createSpring();
        // Origami-style tension and friction; the value may move past its end before settling,
        // which onDraw allows for.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }
        });
        // Replaced when a caller sets its own listener, since a View keeps only one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleOn) {
                    setToggleOff();
                } else {
                    setToggleOn();
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        // The drawn state follows through onSpringUpdate, not at once.
        spring.setEndValue(1);
    }

    public void setToggleOff() {
        toggleOn = false;
        spring.setEndValue(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 30 dp; resolveSize lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamped so the colour never blends past either end; the knob below uses the unclamped
        // value.
        double value = SpringUtil.clamp(spring.getCurrentValue(), 0, 1);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // Track: colour blends from off to on with the spring.
        paint.setColor(blend(OFF_COLOR, ON_COLOR, (float) value));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Knob: slides from the left end to the right end.
        float knobRadius = radius - height / 15;
        // E.g. width 150, height 90: the knob centre moves from x 45 when off to 105 when on.
        float cx = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, radius, width - radius);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    /**
     * Linear interpolation of each RGB channel; alpha is dropped, so the result is opaque.
     */
    private static int blend(int from, int to, float ratio) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }
}
