package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * Moves the button left by half its width, but only if it is not animating, showing the menu or clicked.
 */
public class SnapLeftRunnable implements Runnable {
    final ZYFloatWindowView view;

    private SnapLeftRunnable(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!ZYFloatWindowView.isAnimating(view)
                && !ZYFloatWindowView.isMenuShown(view)
                && !ZYFloatWindowView.isClicked(view)) {
            ZYFloatWindowView.playMoveAnimationOf(view, ZYFloatWindowView.getRightCopyOf(view), -ZYFloatWindowView.getButtonWidth(view) / 2);
        }
    }

    public SnapLeftRunnable(ZYFloatWindowView view, SnapLeftRunnable ignored) {
        this(view);
    }

}
