/*
 * Keeps at most one floating window on the game's screen in a static field. showFloatView removes
 * any existing window before adding a new one, and removeFloatView detaches both the window and
 * its right-hand copy.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * 悬浮窗的创建与移除
 */
public class FloatWindowManager {
	/**
	 * Null when no window is shown.
	 */
	private static ZYFloatWindowView floatView;

	/**
	 * 按游戏信息的各开关在游戏界面上创建悬浮窗，悬浮窗自己添加它的按钮
	 *
	 * @param context 游戏的Activity
	 */
	public static void showFloatView(Context context, boolean hasGameGift, boolean hasGameGuide,
			boolean showRechargeTip, boolean showEventTip, boolean showGameGiftTip) {
		// An earlier window is removed first, so repeated calls never leave two on screen.
		removeFloatView(context);
		floatView = new ZYFloatWindowView(context, hasGameGift, hasGameGuide, showRechargeTip,
				showEventTip, showGameGiftTip);
		windowManager(context).addView(floatView, floatView.getWindowParams());
	}

	/**
	 * 移除悬浮窗及其按钮
	 */
	public static void removeFloatView(Context context) {
		if (floatView == null) {
			return;
		}
		// Uses the context the view was created with, the one it was added through, not the
		// argument.
		WindowManager wm = windowManager(floatView.getContext());
		// The copy is removed only while attached; removing a detached view would throw.
		if (floatView.getRightCopy().getParent() != null) {
			wm.removeView(floatView.getRightCopy());
		}
		wm.removeView(floatView);
		floatView = null;
	}

	private static WindowManager windowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
