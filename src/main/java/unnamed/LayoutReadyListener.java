/*
 * Measures the button once the first layout pass is done. The right copy's width becomes the
 * button width, the listener unregisters from the float button's observer, and the window's x is
 * set to half that width (e.g. 50 for a 100 px button) before the layout is updated.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ZYFloatWindowView view;

    public LayoutReadyListener(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        ZYFloatWindowView.setButtonWidth(view, ZYFloatWindowView.getRightCopyOf(view).getWidth());
        // 只需在首次布局完成时测量一次
        ZYFloatWindowView.getFloatButton(view).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ZYFloatWindowView.getParams(view).x = ZYFloatWindowView.getButtonWidth(view) / 2;
        ZYFloatWindowView.getWindowManager(view).updateViewLayout(view, ZYFloatWindowView.getParams(view));
    }
}
