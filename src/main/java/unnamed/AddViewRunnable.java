/*
 * When run, adds the floating window's right copy view to its window manager with the window's
 * layout params.
 */
package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class AddViewRunnable implements Runnable {
    final ZYFloatWindowView view;

    public AddViewRunnable(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ZYFloatWindowView.getWindowManager(view).addView(ZYFloatWindowView.getRightCopyOf(view), ZYFloatWindowView.getParams(view));
    }
}
