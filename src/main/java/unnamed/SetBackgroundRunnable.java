/*
 * When run, resets the float button's background to the drawable that ResourceIds finds by the
 * name zy_float_image_nor in the view's context.
 */
package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class SetBackgroundRunnable implements Runnable {
    final ZYFloatWindowView view;

    public SetBackgroundRunnable(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ZYFloatWindowView.getFloatButton(view).setBackgroundResource(ResourceIds.getDrawableId(view.getContext(), "zy_float_image_nor"));
    }
}
