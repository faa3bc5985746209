/*
 * When the first animation ends, shows the content view if it was GONE and starts the stored
 * animator with a 200 ms duration. The ReverseAnimationListener on that animator later sets
 * menuShown and clears clicked.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class ShakeAnimationListener extends AnimatorListenerAdapter {
    final ZYFloatWindowView view;
    private final ObjectAnimator animator;

    public ShakeAnimationListener(ZYFloatWindowView view, ObjectAnimator animator) {

        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (ZYFloatWindowView.getContentView(view).getVisibility() == View.GONE) {
            ZYFloatWindowView.getContentView(view).setVisibility(View.VISIBLE);
        }
        // The duration is set before every start, overriding whatever the animator was built with.
        animator.setDuration(200);
        // The end listener is added on the first end only, so listeners do not pile up across plays.
        if (animator.getListeners() == null) {
            animator.addListener(new ReverseAnimationListener(this));
        }
        // Each end of the first animation starts the stored animator again.
        animator.start();
    }

}
