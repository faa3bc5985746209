package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * After the animation ends, hides the content, clears the menuShown and clicked flags, and if still
 * animating moves the button left by half its width.
 */
public class HideLeftEndListener extends AnimatorListenerAdapter{
    final ZYFloatWindowView view;

    public HideLeftEndListener(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        if (ZYFloatWindowView.getContentView(view).getVisibility() == View.VISIBLE) {
            ZYFloatWindowView.getContentView(view).setVisibility(View.GONE);
        }
        ZYFloatWindowView.setMenuShown(view, false);
        ZYFloatWindowView.setClicked(view, false);
        if (ZYFloatWindowView.isAnimating(view)) {
            ZYFloatWindowView.playMoveAnimationOf(view, ZYFloatWindowView.getRightCopyOf(view), -ZYFloatWindowView.getButtonWidth(view) / 2);
        }
    }
}
