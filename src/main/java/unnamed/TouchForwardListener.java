/*
 * Forwards every touch to the floating window's onTouchEvent and returns true, which consumes the
 * event so the touched view's own touch handling is not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class TouchForwardListener implements View.OnTouchListener {
    final ZYFloatWindowView view;

    public TouchForwardListener(ZYFloatWindowView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.onTouchEvent(event);
        return true;
    }
}
