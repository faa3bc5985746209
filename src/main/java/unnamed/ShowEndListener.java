package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * When the show animation ends, the menuShown flag is set to true and the clicked flag is cleared.
 */
public class ShowEndListener extends AnimatorListenerAdapter{
    final ZYFloatWindowView view;

    public ShowEndListener(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ZYFloatWindowView.setMenuShown(view, true);
        ZYFloatWindowView.setClicked(view, false);
    }
}
