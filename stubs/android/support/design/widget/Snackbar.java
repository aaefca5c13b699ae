package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderix.converter.R;

// Stand-in for the design library's Snackbar: a text bar shown at the bottom of a FrameLayout for a while.
public class Snackbar {

    private final FrameLayout parent;
    private final LinearLayout view;
    private final int duration;

    private Snackbar(FrameLayout parent, int textRes, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        view.setPadding(24, 24, 24, 24);
        TextView text = new TextView(parent.getContext());
        text.setId(R.id.snackbar_text);
        text.setTextColor(Color.WHITE);
        text.setText(textRes);
        view.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // duration: -1 short, 0 long.
    public static Snackbar o(View view, int textRes, int duration) {
        while (!(view instanceof FrameLayout)) {
            view = (View) view.getParent();
        }
        return new Snackbar((FrameLayout) view, textRes, duration);
    }

    public View l() {
        return view;
    }

    public void t() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, duration == -1 ? 1500 : 2750);
    }
}
