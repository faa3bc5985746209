package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * When the replay ends, sets the menuShown flag and clears the clicked flag on the parent's view.
 */
class ReverseAnimationListener extends AnimatorListenerAdapter {
    final ShakeAnimationListener parent;

    ReverseAnimationListener(ShakeAnimationListener shakeAnimationListener) {
        parent = shakeAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ZYFloatWindowView.setMenuShown(parent.view, true);
        ZYFloatWindowView.setClicked(parent.view, false);
    }
}
