/*
 * Shows a draggable floating button in its own window (rightCopy) and a menu panel (this view,
 * whose contentView holds the menu rows) that slides out beside it. Touches on the button are
 * forwarded into onTouchEvent. A tap opens or closes the menu with translate and fade animations.
 * A drag moves the button and anchors the menu to the nearer half of the screen. Releasing away
 * from an edge steps the menu window toward that edge through FloatWindowAnimator. A Handler timer
 * hides the menu, or tucks the button away, after four idle seconds, and each new touch cancels
 * it.
 */
package com.eltavo.pay.sdk.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import unnamed.PersonCenterClickListener;
import unnamed.RechargeClickListener;
import unnamed.ActivityClickListener;
import unnamed.GiftClickListener;
import unnamed.StrategyClickListener;
import unnamed.ResourceIds;
import unnamed.ActivityRequestTask;
import unnamed.GiftClaimTask;
import unnamed.PersonCenterTask;
import unnamed.RechargeRequestTask;
import unnamed.StrategyRequestTask;

/**
 * Animators, Handler timing and the WindowManager both act on this view and on rightCopy, which is
 * added as its own window. The flags animating, menuShown and clicked gate every touch and timer
 * path, so each listener that starts or ends an animation must keep them in step.
 */
@SuppressWarnings("deprecation")
public class ZYFloatWindowView extends RelativeLayout {

    /**
     * Durations are in milliseconds; an AnimatorSet applies its duration to each child, so a
     * two-step sequence set to 200 ms takes 400 ms in total.
     */
    private final int HIDE_DURATION = 200;
    private final int SHOW_DURATION = 200;
    private final int AUTO_HIDE_DELAY = 4000;
    private final int SNAP_DURATION = HIDE_DURATION;
    private float lastRawX = 0;
    private float lastRawY = 0;
    /**
     * Width in pixels of the default display, read once in the constructor; every edge test and
     * snap target is measured against it.
     */
    private int screenWidth;
    private int statusBarHeight;
    /**
     * Finger position inside the button at ACTION_DOWN, subtracted from raw coordinates while
     * dragging so the button does not jump to put its corner under the finger.
     */
    private float touchOffsetX = 0;
    private float touchOffsetY = 0;
    /**
     * Screen position of rightCopy, refreshed only at ACTION_UP; until the first release it stays
     * {0, 0}, so isOnLeftEdge reports true.
     */
    private int[] location = new int[2];
    private boolean animating = false;
    private boolean menuShown = false;
    private boolean clicked = false;
    /**
     * Stays 0 until LayoutReadyListener sees rightCopy laid out, so snap targets computed before
     * then ignore the button's size.
     */
    private int buttonWidth;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View contentView;
    /**
     * Filled lazily from contentView's measured width on the first touch that finds it non-zero;
     * the slide distances and window offsets depend on it.
     */
    public int contentWidth = 0;
    /**
     * Inflated with no parent and added to the WindowManager as a separate window that shares
     * layoutParams with this view.
     */
    private View rightCopy;
    private RelativeLayout centerLayout;
    private RelativeLayout payLayout;
    private RelativeLayout activityLayout;
    private RelativeLayout giftLayout;
    private RelativeLayout strategyLayout;
    private ImageView payRedPoint;
    private ImageView activityRedPoint;
    private ImageView giftRedPoint;
    private float downRawX;
    private float downRawY;

    /**
     * Maximum movement in pixels, on each axis, for a press and release to still count as a tap.
     */
    private int touchSlop = 0;
    private VelocityTracker velocityTracker;
    private Handler handler;
    private SnapEdgeRunnable autoHideRunnable;
    private SnapLeftRunnable slideLeftRunnable;
    private SnapRightRunnable slideRightRunnable;
    private FloatWindowAnimator windowAnimator;
    private TextView floatButton;
    /**
     * Both task fields are static, so every instance of this view reads and writes the same two
     * values.
     */
    private static PersonCenterTask personCenterTask;
    private RechargeRequestTask rechargeTask;
    private static ActivityRequestTask activityTask;
    private GiftClaimTask giftTask;
    private StrategyRequestTask strategyTask;
    private ImageView rightRedPoint;

    /**
     * The context must be an Activity, because isFullScreen casts it to one when statusBarHeight
     * is chosen below.
     */
    public ZYFloatWindowView(Context context, boolean hasExchange, boolean hasBonus, boolean showPayPoint, boolean showActivityPoint, boolean showGiftPoint) {
        super(context);
        this.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics vMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(vMetrics);
        this.screenWidth = vMetrics.widthPixels;
        this.touchSlop = this.getResources().getDimensionPixelSize(
                ResourceIds.getDimenId(getContext(),
						"floating_view_touch_slop"));
        // Bound to the main looper, so the auto-hide and window-stepping runnables run on the UI
        // thread, where views may be touched.
        handler = new Handler(context.getMainLooper());
        autoHideRunnable = new SnapEdgeRunnable();
        slideLeftRunnable = new SnapLeftRunnable();
        slideRightRunnable = new SnapRightRunnable();
        // In fullscreen mode raw touch Y already equals window Y, so no status bar offset is
        // subtracted while dragging.
        statusBarHeight = isFullScreen() ? 0 : getStatusBarHeight();
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.x = 0;
        // The starting Y is a fifth of the screen width, so on a 1080-pixel-wide display the
        // windows begin 216 pixels from the top.
        this.layoutParams.y = screenWidth / 5;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setupViews(context, hasExchange, hasBonus, showPayPoint, showActivityPoint, showGiftPoint);
    }

    private void setupViews(Context context, boolean hasExchange, boolean hasBonus, boolean showPayPoint, boolean showActivityPoint, boolean showGiftPoint) {
        LayoutInflater.from(context).inflate(
                ResourceIds.getLayoutId(getContext(),
                        "zy_float_window_layout"), this);
        contentView = findViewById(ResourceIds.getViewId(getContext(),
                "zy_float_content"));
        // The menu starts hidden; the slide-in animations make it visible again.
        if (contentView.getVisibility() == VISIBLE) {
            contentView.setVisibility(GONE);
        }
        // Must run before the red-point checks below, because rightRedPoint lives in rightCopy and
        // is assigned here.
        inflateRightCopy();
        centerLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(getContext(),
                "zy_float_center_layout"));
        payLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(getContext(),
                "zy_float_pay_layout"));
        activityLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(getContext(),
                "zy_float_activity_layout"));
        giftLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(getContext(),
                "zy_float_gift_layout"));
        strategyLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(getContext(),
                "zy_float_strategy_layout"));
        payRedPoint = (ImageView) findViewById(ResourceIds.getViewId(getContext(),
                "zy_pay_red_point"));
        activityRedPoint = (ImageView) findViewById(ResourceIds.getViewId(getContext(),
                "zy_activity_red_point"));
        giftRedPoint = (ImageView) findViewById(ResourceIds.getViewId(getContext(),
                "zy_gift_red_point"));
        // Without both features the gift row, the strategy row and the view named
        // zy_acitivity_line are hidden; without just one, only its row is hidden.
        if (!hasExchange && !hasBonus) {
            giftLayout.setVisibility(GONE);
            strategyLayout.setVisibility(GONE);
            findViewById(ResourceIds.getViewId(getContext(),
                    "zy_acitivity_line")).setVisibility(GONE);
        } else if (!hasExchange){
            giftLayout.setVisibility(GONE);
        } else if (!hasBonus) {
            strategyLayout.setVisibility(GONE);
        }
        // The dot on the floating button shows whenever any single menu row has one.
        if (showPayPoint || showActivityPoint || showGiftPoint) {
            rightRedPoint.setVisibility(VISIBLE);
        }
        if (showPayPoint) {
            payRedPoint.setVisibility(VISIBLE);
        }
        if (showActivityPoint) {
            activityRedPoint.setVisibility(VISIBLE);
        }
        if (showGiftPoint) {
            giftRedPoint.setVisibility(VISIBLE);
        }
        // Adding rightCopy is posted rather than done inline, so it runs on the UI thread after
        // the constructor returns.
        post(new AddViewRunnable());
        bindClickListeners(context);
    }

    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    private class AddViewRunnable implements Runnable {

        @Override
        public void run() {
            setParams(layoutParams);
            // rightCopy's window uses the same LayoutParams object as this view, so position
            // writes made for either window change the fields both are updated from.
            windowManager.addView(rightCopy, layoutParams);
        }
    }

    private void inflateRightCopy() {
        rightCopy = LayoutInflater.from(getContext()).inflate(
                ResourceIds.getLayoutId(getContext(),
                        "zy_float_right_copy"), null);
        floatButton = (TextView) rightCopy.findViewById(ResourceIds
                .getViewId(getContext(), "zy_float_image_btn_right"));
        rightRedPoint = (ImageView) rightCopy.findViewById(ResourceIds
                .getViewId(getContext(), "zy_point_right"));
        // This listener is never removed, so buttonWidth is refreshed on every layout pass of
        // rightCopy.
        rightCopy.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener());
        floatButton.setOnTouchListener(new TouchForwardListener());
    }

    private class TouchForwardListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hands the button's touches to this view's onTouchEvent, so the gesture logic lives
            // in one place even though the button sits in another window; the button gets whatever
            // that method returns.
            return onTouchEvent(event);
        }
    }

    private class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            buttonWidth = rightCopy.getWidth();
        }
    }

    private void bindClickListeners(Context context) {
        this.centerLayout.setOnClickListener(new PersonCenterClickListener(this, context));
        this.payLayout.setOnClickListener(new RechargeClickListener(this, context));
        this.activityLayout.setOnClickListener(new ActivityClickListener(this, context));
        this.giftLayout.setOnClickListener(new GiftClickListener(this, context));
        this.strategyLayout.setOnClickListener(new StrategyClickListener(this, context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-hide is only armed if the view is idle and the button's last known position is at
        // the left edge; before any release that position is {0, 0}, so it counts as left.
        if (!animating && !menuShown && !clicked && isOnLeftEdge()) {
            handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentWidth == 0) {
            contentWidth = contentView.getMeasuredWidth();
        }
        // Every touch event cancels all three pending runnables, so no timer can fire in the
        // middle of a gesture; ACTION_UP arms auto-hide again.
        if (autoHideRunnable != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
        if (slideLeftRunnable != null) {
            handler.removeCallbacks(slideLeftRunnable);
        }
        if (slideRightRunnable != null) {
            handler.removeCallbacks(slideRightRunnable);
        }
        // The sample is added before the switch so the tracker already exists when
        // computeXVelocity reads it at ACTION_UP.
        addVelocitySample(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Dragging is ignored while an animation runs, while a tap is handled, or while
                // the menu is open.
                if (!animating && !clicked && !menuShown) {
                    dragTo();
                }
                break;
            case MotionEvent.ACTION_UP:
                rightCopy.getLocationOnScreen(location);
                // A tap means less than touchSlop of travel on both axes; for example, with
                // touchSlop 16, a press at (100, 300) released at (108, 305) is a tap.
                if (Math.abs(downRawX - lastRawX) < touchSlop &&
                        Math.abs(downRawY - lastRawY) < touchSlop
                        && !animating && !clicked) {
                    if (isOnLeftEdge()) {
                        if (!animating && !clicked && !menuShown) {
                            // clicked is set before the animation starts so drags and auto-hide
                            // stay blocked until ShakeAnimationListener clears it.
                            clicked = true;
                            flashPressState();
                            slideInFromLeft();
                        } else if (menuShown) {
                            clicked = true;
                            flashPressState();
                            // The auto-hide queued here is a no-op if it fires while clicked or
                            // menuShown is still set; SnapEdgeRunnable checks both.
                            handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                            slideOutToLeft();
                        }
                    } else if (isOnRightEdge()) {
                        if (!animating && !menuShown) {
                            clicked = true;
                            flashPressState();
                            slideInFromRight();
                        } else if (menuShown) {
                            collapseToRight();
                        }
                    } else if (!menuShown) {
                        // Compares the button's centre with the middle of the screen; with width
                        // 1080 and a 120-pixel button at x 400, the centre 460 is at most 540, so
                        // the menu anchors at x 60 and steps left from 400.
                        if (location[0] + buttonWidth / 2 <= screenWidth / 2) {
                            layoutParams.x = buttonWidth / 2;
                            windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                            handler.post(new FloatWindowAnimator(location[0], 0));
                        } else {
                            // On the right half the menu is placed so that its right side ends
                            // half a button short of the screen edge.
                            layoutParams.x = screenWidth - contentWidth - buttonWidth / 2;
                            windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                            handler.post(new FloatWindowAnimator(location[0], screenWidth));
                        }
                    }
                } else {
                    if (!menuShown && !animating) {
                        if (location[0] + buttonWidth / 2 <= screenWidth / 2) {
                            layoutParams.x = buttonWidth / 2;
                            windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                            handler.post(new FloatWindowAnimator(location[0], 0));
                        } else {
                            layoutParams.x = screenWidth - contentWidth - buttonWidth / 2;
                            windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                            handler.post(new FloatWindowAnimator(location[0], screenWidth));
                        }
                    }
                }
                // A button left tucked by playMoveAnimation keeps animating set, so the first
                // release after it falls through to here: it is restored to translationX 0 and
                // animating is cleared.
                if (animating) {
                    playRestoreAnimation(rightCopy, 0);
                    handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                } else if (!animating && !menuShown) {
                    handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                }
                // Velocity is in pixels per second, because computeXVelocity uses a 1000 ms unit;
                // a leftward fling faster than 200 px/s at the left edge closes the menu or tucks
                // half the button off screen.
                if (isOnLeftEdge() && !clicked && computeXVelocity() < -200) {
                    if (menuShown) {
                        slideOutToLeft();
                    } else {
                        playMoveAnimation(rightCopy, -buttonWidth / 2);
                    }
                } else if (isOnRightEdge() && !clicked && computeXVelocity() > 200) {
                    if (!menuShown) {
                        playMoveAnimation(rightCopy, buttonWidth / 2);
                    }
                }
                // The tracker is recycled on every release, and the next touch obtains a new one.
                releaseVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    private void dragTo() {
        // The button window follows the finger; the status bar height is subtracted because raw Y
        // is measured from the top of the screen.
        layoutParams.x = (int) (lastRawX - touchOffsetX);
        layoutParams.y = (int) (lastRawY - touchOffsetY - statusBarHeight);
        // rightCopy is updated before x is rewritten below, so the button keeps the finger
        // position while the menu window gets the anchored one.
        windowManager.updateViewLayout(rightCopy, layoutParams);
        // With offset 30 and raw X 700, 670 is past the middle of a 1080 screen, so the menu
        // anchors at 1080 - contentWidth - buttonWidth / 2.
        if (lastRawX - touchOffsetX <= screenWidth / 2) {
            layoutParams.x = buttonWidth / 2;
        }
        if (lastRawX - touchOffsetX >  screenWidth / 2) {
            layoutParams.x = screenWidth - contentWidth - buttonWidth / 2;
        }
        windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
    }

    // Reads the system status bar height through the internal dimen resource.
    private int getStatusBarHeight() {
        // The result is cached in the field; if the lookup throws, the trace is printed and 0 is
        // returned, so dragging then subtracts no offset.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;

    }

    private void slideInFromLeft() {
        // contentView is still GONE while this translation runs; ShakeAnimationListener makes it
        // visible and fades it in only after the slide ends, so the two steps run one after the
        // other.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(contentView, "translationX", -contentWidth, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        translationXAnimator.addListener(new ShakeAnimationListener(alphaAnimator));
        // No duration is set here, so this slide uses the platform default rather than
        // SHOW_DURATION.
        translationXAnimator.start();
    }

    private void slideInFromRight() {
        // Made visible at alpha 0 first so the translation has a laid-out view to move before the
        // fade brings it in.
        if (contentView.getVisibility() == GONE) {
            contentView.setAlpha(0f);
            contentView.setVisibility(VISIBLE);
        }
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(contentView, "translationX", contentWidth, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // The slide runs first and the fade second, so with SHOW_DURATION at 200 the menu is fully
        // shown after about 400 ms.
        animatorSet.play(translationXAnimator).before(alphaAnimator);
        animatorSet.addListener(new ShowEndListener());
        animatorSet.setDuration(SHOW_DURATION).start();
    }

    private class ShowEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A fallback in case the view was hidden during the animation; either way the state
            // ends as menu open and idle.
            if (contentView.getVisibility() == GONE) {
                contentView.setAlpha(1f);
                contentView.setVisibility(VISIBLE);
            }
            animating = false;
            menuShown = true;
            clicked = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private void slideOutToLeft() {
        // The single value animates from the current translationX, so the menu fades out where it
        // is and only then slides its full width to the left.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(contentView, "translationX", -contentWidth);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationXAnimator).after(alphaAnimator);
        animatorSet.addListener(new HideLeftEndListener());
        animatorSet.setDuration(HIDE_DURATION).start();
    }

    private void slideOutToRight() {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(contentView, "translationX", contentWidth);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationXAnimator).after(alphaAnimator);
        animatorSet.addListener(new HideRightEndListener());
        animatorSet.setDuration(HIDE_DURATION).start();
    }

    private boolean isOnRightEdge() {
        // The button touches or passes the right side; with width 1080 and a 120-pixel button, any
        // x from 960 upward counts.
        if (buttonWidth + location[0] >= screenWidth) {
            return true;
        }
        return false;
    }

    private boolean isOnLeftEdge() {
        // Any x under 50 pixels counts as the left edge, including the negative positions of a
        // button tucked half off screen.
        if (location[0] < 50){
            return true;
        }
        return false;
    }

    private class HideLeftEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            contentView.setVisibility(GONE);
            animating = false;
            menuShown = false;
            clicked = false;
            // Tucking the button with playMoveAnimation sets animating to true again, and it stays
            // true until the next ACTION_UP runs playRestoreAnimation.
            playMoveAnimation(rightCopy, -buttonWidth / 2);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private class HideRightEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            contentView.setVisibility(GONE);
            animating = false;
            menuShown = false;
            clicked = false;
            // Mirror of the left case: the button is pushed half its width past the right side and
            // animating stays true afterwards.
            playMoveAnimation(rightCopy, buttonWidth / 2);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private class SetBackgroundRunnable implements Runnable {

        @Override
        public void run() {
            // Restores the normal background after the 200 ms press flash started in
            // flashPressState.
            floatButton.setBackgroundResource(ResourceIds.getDrawableId(getContext(), "zy_float_image_normal"));
        }
    }

    private void playMoveAnimation(final View view, float startTranslationX) {
        // Moves from the view's current translation to the given value over 500 ms while fading to
        // 0.4, shrinking to half size and back, and turning once.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", startTranslationX);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f, 1f);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator).with(rotateAnimator);
        animatorSet.setDuration(500).start();
        // Set directly rather than in a listener, so the flag does not clear when the 500 ms
        // animation ends.
        animating = true;
    }

    private void playRestoreAnimation(final View view, float startTranslationX) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", startTranslationX);
        // The start values are given explicitly, so the view jumps to 0.4 alpha and half scale
        // before growing back to full.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator).with(rotateAnimator);
        animatorSet.setDuration(500).start();
        // Cleared at once rather than at the end of the animation, so the next tap is accepted
        // while the restore is still playing.
        animating = false;
    }

    private class SnapEdgeRunnable implements Runnable {

        @Override
        public void run() {
            // Auto-hide does nothing while the menu is open or a tap is being handled. Otherwise
            // the button hides toward the edge it sits on.
            if (!animating && !menuShown && !clicked) {
                // The side is taken from the location saved at the last ACTION_UP, not from a
                // fresh screen read.
                slideAwayFromEdge();
            }
        }
    }

    private class SnapLeftRunnable implements Runnable {

        @Override
        public void run() {
            slideOutToLeft();
        }
    }

    private class SnapRightRunnable implements Runnable {

        @Override
        public void run() {
            slideOutToRight();
        }
    }

    private class ShakeAnimationListener implements Animator.AnimatorListener {

        private ObjectAnimator alphaAnimator;

        /**
         * Holds the fade so it can start only after the slide ends, which keeps the two steps in
         * sequence.
         */
        protected ShakeAnimationListener(ObjectAnimator alphaAnimator) {
            this.alphaAnimator = alphaAnimator;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Visibility and alpha are set before the fade starts so the menu appears at 0 and
            // rises to 1 instead of flashing at full opacity.
            contentView.setAlpha(0f);
            contentView.setVisibility(VISIBLE);
            alphaAnimator.start();
            animating = false;
            menuShown = true;
            clicked = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private void collapseToRight() {
        // clicked keeps taps and drags blocked until HideRightEndListener clears it at the end of
        // the hide.
        clicked = true;
        handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
        slideOutToRight();
    }

    private class FloatWindowAnimator implements Runnable {

        private int x;
        private int targetX;
        private final int moveX;

        private FloatWindowAnimator(int startX, int endX) {
            // Removes the runner posted before, so only the newest one moves the window.
            handler.removeCallbacks(windowAnimator);
            windowAnimator = FloatWindowAnimator.this;
            x = startX;
            targetX = endX;
            // Each step moves the window 50 pixels, and the next step is posted 1 ms later.
            moveX = 50;
        }

        @Override
        public void run() {
            // A target of 0 means step left; any other target steps right.
            if (targetX == 0) {
                // Starting from 400, seven steps reach 50, then 50 - 50 is not above 0, so the
                // window settles with half the menu's width off the left side.
                if (x - moveX > targetX) {
                    x -= moveX;
                    layoutParams.x = x;
                    windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                    handler.postDelayed(FloatWindowAnimator.this, 1);
                } else {
                    layoutParams.x = 0 - contentWidth / 2;
                    windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                }
            } else {
                // The stop point lies past the right side; with screen 1080 and button 120 it is
                // 1680, so from 700 nineteen steps reach 1650 before the final placement.
                if (x + moveX < targetX + buttonWidth / 2 + screenWidth / 2) {
                    x += moveX;
                    layoutParams.x = x;
                    windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                    handler.postDelayed(FloatWindowAnimator.this, 1);
                } else {
                    // The final placement leaves half the menu's width beyond the right side.
                    layoutParams.x = screenWidth - contentWidth / 2;
                    windowManager.updateViewLayout(ZYFloatWindowView.this, layoutParams);
                }
            }
        }

    }

    private void addVelocitySample(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private int computeXVelocity() {
        // Velocity is computed in pixels per second; this assumes a tracker exists, which
        // addVelocitySample ensures earlier in the same event.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void hideRightPointIfEmpty() {
        // Only INVISIBLE counts as cleared; a row dot set GONE, or one still VISIBLE, keeps the
        // button's dot shown.
        if (payRedPoint.getVisibility() == INVISIBLE
                && activityRedPoint.getVisibility() == INVISIBLE
                && giftRedPoint.getVisibility() == INVISIBLE) {
            rightRedPoint.setVisibility(GONE);
        }
    }

    private void slideAwayFromEdge() {
        // Any position that is not at the right edge hides toward the left, including a button
        // that was released mid-screen.
        if (isOnRightEdge()) {
            slideOutToRight();
        } else {
            slideOutToLeft();
        }
    }

    public View getRightCopy() {
        return rightCopy;
    }

    public void flashPressState() {
        floatButton.setBackgroundResource(ResourceIds.getDrawableId(getContext(), "zy_float_image_press"));
        // Posted on the button so the normal background comes back 200 ms later.
        floatButton.postDelayed(new SetBackgroundRunnable(), 200);
    }

    public boolean isFullScreen() {
        // Reads the flags of the hosting Activity's window; a non-Activity context throws
        // ClassCastException here.
        if ((((Activity) getContext()).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Callers that ask this view for its layout params get the shared window params object.
        return getWindowParams();
    }

    /**
     * The static accessors below hand out the live fields, not copies; writing clicked or
     * menuShown through them changes the flags that the touch path and the timers read.
     */
    public static PersonCenterTask getPersonCenterTask() {
        return personCenterTask;
    }

    public static void setPersonCenterTask(PersonCenterTask personCenterTask) {
        ZYFloatWindowView.personCenterTask = personCenterTask;
    }

    public static ActivityRequestTask getActivityTask() {
        return activityTask;
    }

    public static void setActivityTask(ActivityRequestTask activityTask) {
        ZYFloatWindowView.activityTask = activityTask;
    }

    /**
     * Called after every menu item: the menu hides toward its edge.
     */
    public static void refreshSlide(ZYFloatWindowView view) {
        // The side is chosen from the location saved at the last release.
        view.slideAwayFromEdge();
    }

    public static RechargeRequestTask getRechargeTask(ZYFloatWindowView view) {
        return view.rechargeTask;
    }

    public static void setRechargeTask(ZYFloatWindowView view, RechargeRequestTask rechargeTask) {
        view.rechargeTask = rechargeTask;
    }

    public static StrategyRequestTask getStrategyTask(ZYFloatWindowView view) {
        return view.strategyTask;
    }

    public static void setStrategyTask(ZYFloatWindowView view, StrategyRequestTask strategyTask) {
        view.strategyTask = strategyTask;
    }

    public static GiftClaimTask getGiftTask(ZYFloatWindowView view) {
        return view.giftTask;
    }

    public static void setGiftTask(ZYFloatWindowView view, GiftClaimTask giftTask) {
        view.giftTask = giftTask;
    }

    public static ImageView getPayRedPoint(ZYFloatWindowView view) {
        return view.payRedPoint;
    }

    public static ImageView getActivityRedPoint(ZYFloatWindowView view) {
        return view.activityRedPoint;
    }

    public static ImageView getGiftRedPoint(ZYFloatWindowView view) {
        return view.giftRedPoint;
    }

    public static WindowManager getWindowManager(ZYFloatWindowView view) {
        return view.windowManager;
    }

    public static View getRightCopyOf(ZYFloatWindowView view) {
        return view.rightCopy;
    }

    public static WindowManager.LayoutParams getParams(ZYFloatWindowView view) {
        return view.layoutParams;
    }

    public static View getContentView(ZYFloatWindowView view) {
        return view.contentView;
    }

    public static TextView getFloatButton(ZYFloatWindowView view) {
        return view.floatButton;
    }

    public static Handler getHandler(ZYFloatWindowView view) {
        return view.handler;
    }

    public static Runnable getSlideLeftRunnable(ZYFloatWindowView view) {
        return view.slideLeftRunnable;
    }

    public static Runnable getSlideRightRunnable(ZYFloatWindowView view) {
        return view.slideRightRunnable;
    }

    public static float getLastRawY(ZYFloatWindowView view) {
        return view.lastRawY;
    }

    public static float getTouchOffsetY(ZYFloatWindowView view) {
        return view.touchOffsetY;
    }

    public static int readStatusBarHeight(ZYFloatWindowView view) {
        return view.getStatusBarHeight();
    }

    public static int getScreenWidth(ZYFloatWindowView view) {
        return view.screenWidth;
    }

    /**
     * Returns the live array that ACTION_UP writes into, so callers see its later updates.
     */
    public static int[] getLocation(ZYFloatWindowView view) {
        return view.location;
    }

    public static int getButtonWidth(ZYFloatWindowView view) {
        return view.buttonWidth;
    }

    public static void setButtonWidth(ZYFloatWindowView view, int buttonWidth) {
        view.buttonWidth = buttonWidth;
    }

    public static boolean isAnimating(ZYFloatWindowView view) {
        return view.animating;
    }

    public static boolean isMenuShown(ZYFloatWindowView view) {
        return view.menuShown;
    }

    public static void setMenuShown(ZYFloatWindowView view, boolean menuShown) {
        view.menuShown = menuShown;
    }

    public static boolean isClicked(ZYFloatWindowView view) {
        return view.clicked;
    }

    public static void setClicked(ZYFloatWindowView view, boolean clicked) {
        view.clicked = clicked;
    }

    public static boolean isLeftEdgeOf(ZYFloatWindowView view) {
        return view.isOnLeftEdge();
    }

    /**
     * Going through this method also leaves animating set to true, so taps are blocked until a
     * release runs playRestoreAnimation.
     */
    public static void playMoveAnimationOf(ZYFloatWindowView view, View target, float translationX) {
        view.playMoveAnimation(target, translationX);
    }

}
