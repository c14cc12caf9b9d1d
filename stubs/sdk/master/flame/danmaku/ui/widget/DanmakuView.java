/* Stand-in for DanmakuFlameMaster (master.flame.danmaku): only the members this app uses, plain, no vendor code. */
package master.flame.danmaku.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling comments over the video: each added line is a text view that crosses the view from right to left
 * in its own row and is removed at the left edge.
 */
public class DanmakuView extends FrameLayout {
    private static final long CROSS_MILLIS = 8000;
    private static final int ROWS = 5;
    private final List<ObjectAnimator> running = new ArrayList<>();
    private int nextRow;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the view and drops the lines on it. */
    public void hide() {
        setVisibility(View.GONE);
        release();
    }

    /** Adds a line at the right edge; the user's own lines get a light background. */
    public void addDanmaku(CharSequence text, boolean isSelf) {
        final TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        line.setSingleLine(true);
        if (isSelf) {
            line.setBackgroundColor(Color.argb(80, 255, 255, 255));
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = nextRow * (int) (line.getTextSize() * 1.5f);
        nextRow = (nextRow + 1) % ROWS;
        addView(line, lp);
        float width = line.getPaint().measureText(text.toString());
        final ObjectAnimator move = ObjectAnimator.ofFloat(line, "translationX", getWidth(), -width);
        move.setInterpolator(new LinearInterpolator());
        move.setDuration(CROSS_MILLIS);
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(move);
                removeView(line);
            }
        });
        running.add(move);
        move.start();
    }

    public void pause() {
        for (ObjectAnimator a : running) {
            a.pause();
        }
    }

    public void resume() {
        for (ObjectAnimator a : running) {
            a.resume();
        }
    }

    /** Stops every line and takes it off. */
    public void release() {
        for (ObjectAnimator a : new ArrayList<>(running)) {
            a.cancel();
        }
        running.clear();
        removeAllViews();
    }
}
