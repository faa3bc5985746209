/*
 * Ends a hide animation toward the right. The content view goes GONE and menuShown and clicked are
 * cleared. If the window is still marked animating, the right copy moves by plus half the button
 * width, e.g. 60 px for a 120 px button.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class HideRightEndListener extends AnimatorListenerAdapter{
    final ZYFloatWindowView view;

    public HideRightEndListener(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // Set without checking the current visibility.
        ZYFloatWindowView.getContentView(view).setVisibility(View.GONE);
        ZYFloatWindowView.setMenuShown(view, false);
        ZYFloatWindowView.setClicked(view, false);
        if (ZYFloatWindowView.isAnimating(view)) {
            ZYFloatWindowView.playMoveAnimationOf(view, ZYFloatWindowView.getRightCopyOf(view), ZYFloatWindowView.getButtonWidth(view) / 2);
        }
    }
}
