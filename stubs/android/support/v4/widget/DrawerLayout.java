package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with a left/right/start/end
// layout_gravity is a drawer, shown only while open.
public class DrawerLayout extends FrameLayout {

    // Told of each drawer opening (b) and closing (d).
    public interface DrawerListener {
        void b(View drawerView);

        void d(View drawerView);
    }

    private DrawerListener listener;
    private Drawable shadow;
    private int shadowGravity;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // LEFT or RIGHT for a gravity, START/END resolved by layout direction.
    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (side(gravity) == Gravity.LEFT || side(gravity) == Gravity.RIGHT);
    }

    // The drawer child at the given gravity, or null.
    public View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(((LayoutParams) child.getLayoutParams()).gravity) == side(gravity)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    // Told after the opening, as at the end of a slide, so a listener set right after hears of it.
    public void K(final View drawer) {
        if (E(drawer)) {
            return;
        }
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && E(drawer)) {
                    listener.b(drawer);
                }
            }
        });
    }

    // Told after the closing, as at the end of a slide, like K.
    public void j(final View drawer) {
        if (!E(drawer)) {
            return;
        }
        drawer.setVisibility(GONE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !E(drawer)) {
                    listener.d(drawer);
                }
            }
        });
    }

    public void i(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            j(drawer);
        }
    }

    public boolean E(View drawer) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public boolean D(int gravity) {
        return E(findDrawer(gravity));
    }

    public void Q(int shadowRes, int gravity) {
        shadow = getContext().getDrawable(shadowRes);
        shadowGravity = gravity;
        invalidate();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    // Draws the shadow along the open drawer's inner edge, over the content.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View drawer = findDrawer(shadowGravity);
        if (shadow != null && E(drawer)) {
            int width = Math.max(shadow.getIntrinsicWidth(), 8);
            int left = side(shadowGravity) == Gravity.LEFT ? drawer.getRight() : drawer.getLeft() - width;
            shadow.setBounds(left, drawer.getTop(), left + width, drawer.getBottom());
            shadow.draw(canvas);
        }
    }
}
