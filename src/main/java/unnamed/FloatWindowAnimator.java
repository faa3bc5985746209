package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * Slides the float window horizontally from start to end, posting itself every 1 ms until the time
 * runs out.
 */
public class FloatWindowAnimator implements Runnable {
	final ZYFloatWindowView view;

	private long elapsed;

	private int start;
	private int end;
	private int duration;
	private int distance;

	private long startTime;

	public FloatWindowAnimator(ZYFloatWindowView view,
			int start, int end) {
		this.view = view;
		elapsed = 0L;
		this.start = start;
		this.end = end;
		// Positive when moving left. For example, start 300 and end 0 give distance 300 and
		// duration 600.
		distance = (start - end);
		startTime = System.currentTimeMillis();
		// Two time units per pixel. Because elapsed is also doubled, the slide takes about
		// |distance| ms.
		duration = (2 * Math.abs(distance));
	}

	@Override
	public void run() {
		// With elapsed doubled, 150 ms real time gives 300 of 600.
		elapsed = (2L * (System.currentTimeMillis() - startTime));
		if (elapsed < duration) {
			// The offset grows with the elapsed share of the duration. With 300 of 600, it is 150,
			// halfway to end.
			int offset = (int) ((float) elapsed * distance / duration);
			ZYFloatWindowView.getParams(this.view).x = (start - offset);
			// y is recomputed every frame from the last touch, so the window keeps its vertical
			// place while sliding.
			ZYFloatWindowView.getParams(this.view).y = (int) (ZYFloatWindowView
					.getLastRawY(this.view)
					- ZYFloatWindowView.getTouchOffsetY(this.view) - ZYFloatWindowView
						.readStatusBarHeight(this.view));
			ZYFloatWindowView.getWindowManager(this.view).updateViewLayout(
					ZYFloatWindowView.getRightCopyOf(this.view),
					ZYFloatWindowView.getParams(this.view));
			ZYFloatWindowView.getHandler(this.view).postDelayed(this, 1L);
			return;
		}
		// Snaps to the exact end, so rounding in the steps leaves no gap.
		ZYFloatWindowView.getParams(this.view).x = this.end;
		ZYFloatWindowView.getParams(this.view).y = (int) (ZYFloatWindowView
				.getLastRawY(this.view)
				- ZYFloatWindowView.getTouchOffsetY(this.view) - ZYFloatWindowView
					.readStatusBarHeight(this.view));
		ZYFloatWindowView.getWindowManager(this.view).updateViewLayout(
				ZYFloatWindowView.getRightCopyOf(this.view),
				ZYFloatWindowView.getParams(this.view));
		// No follow-up is scheduled while animating, showing the menu or clicked.
		if (ZYFloatWindowView.isAnimating(this.view)
				|| ZYFloatWindowView.isMenuShown(this.view)
				|| ZYFloatWindowView.isClicked(this.view)) {
			return;
		}
		// A window resting at the left edge schedules the slide-left runnable. One resting at
		// screen width schedules the slide-right runnable. Both wait 4000 ms.
		if (this.end == 0) {
			ZYFloatWindowView.getHandler(this.view).postDelayed(
					ZYFloatWindowView.getSlideLeftRunnable(this.view),
					4000);
		} else if (this.end == ZYFloatWindowView.getScreenWidth(this.view)) {
			ZYFloatWindowView.getHandler(this.view).postDelayed(
					ZYFloatWindowView.getSlideRightRunnable(this.view),
					4000);
		}
		return;
	}
}
