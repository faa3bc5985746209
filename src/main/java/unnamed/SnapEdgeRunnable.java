/*
 * When the window is neither animating nor showing its menu, tucks the button half off the edge it
 * sits at. At the left edge it moves by minus half the button width. Otherwise, if the gap from
 * its x position to the screen width is at most the button width, it moves by plus half. Example:
 * screen 1080, button 120 and x 970 give a gap of 110, so it moves 60 right.
 */
package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class SnapEdgeRunnable implements Runnable {
    final ZYFloatWindowView view;

    private SnapEdgeRunnable(ZYFloatWindowView view) {
        this.view = view;
    }
    @Override
    public void run() {
        if (!ZYFloatWindowView.isAnimating(view)
                && !ZYFloatWindowView.isMenuShown(view)
                && ZYFloatWindowView.isLeftEdgeOf(view)) {//悬浮按钮显示状态时,且在左侧时，则变成隐藏状态
            ZYFloatWindowView.playMoveAnimationOf(view, ZYFloatWindowView.getRightCopyOf(view), -ZYFloatWindowView.getButtonWidth(view) / 2);
        } else if (!ZYFloatWindowView.isAnimating(view)
                && !ZYFloatWindowView.isMenuShown(view)
                && (ZYFloatWindowView.getScreenWidth(view) - ZYFloatWindowView.getLocation(view)[0]) <= ZYFloatWindowView.getButtonWidth(view)) {
            ZYFloatWindowView.playMoveAnimationOf(view, ZYFloatWindowView.getRightCopyOf(view), ZYFloatWindowView.getButtonWidth(view) / 2);
        }
    }

    /**
     * The second argument is unused; this public constructor just delegates to the private one.
     */
    public SnapEdgeRunnable(ZYFloatWindowView view, SnapEdgeRunnable ignored) {
        this(view);
    }
}
