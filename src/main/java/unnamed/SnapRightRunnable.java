package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * Moves the button right by half its width, but only if it is not animating, showing the menu or clicked.
 */
public class SnapRightRunnable implements Runnable {
    final ZYFloatWindowView view;

    private SnapRightRunnable(ZYFloatWindowView view) {
        this.view = view;
    }
    @Override
    public void run() {

        if (!ZYFloatWindowView.isAnimating(view)
                && !ZYFloatWindowView.isMenuShown(view)
                && !ZYFloatWindowView.isClicked(view)) {
            ZYFloatWindowView.playMoveAnimationOf(view, ZYFloatWindowView.getRightCopyOf(view), ZYFloatWindowView.getButtonWidth(view) / 2);
        }
    }

    public SnapRightRunnable(ZYFloatWindowView view, SnapRightRunnable ignored) {
        this(view);
    }

}
