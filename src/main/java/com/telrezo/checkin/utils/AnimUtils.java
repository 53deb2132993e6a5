/*
 * Animates views by rewriting their layout height on every frame, supplies two cached rotation
 * animations, and tweens scale and translation through the nineoldandroids helpers. expand ends
 * with the height back at WRAP_CONTENT, while collapse ends with the view GONE. The rotation
 * getters give every caller the same lazily created instance.
 */
package com.telrezo.checkin.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AnimUtils {

    public static final int LOGO_TRANSITION_DURATION = 150;

    /**
     * All values here are in milliseconds, so 10 * 1000 is ten seconds.
     */
    public static final int DIALOG_AUTO_DISAPPEAR_TIME = 10 * 1000;
    public static final int DIALOG_AUTO_DISAPPEAR_TIME_2 = 3 * 1000;

    public static final int MSG_BAR_COLLAPSE_DURATION = 100;
    public static final int MSG_BAR_EXPAND_DURATION = 200;
    public static final int MSG_DISAPPEAR_TIME = 10 * 1000;

    public static void expand(final View v, int duration, Animation.AnimationListener animationListener) {
        // Measures at the parent's current width with unbounded height to find the height the
        // content needs. The parent must be a View that has already been laid out, otherwise its
        // width is 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height follows the interpolated fraction. The last frame switches back to
                // WRAP_CONTENT so the view can resize when its content changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        // AccelerateInterpolator with factor 2 maps time t to t^4, so at half the duration a 200px
        // target is only 12px tall (200 * 0.0625, truncated).
        a.setInterpolator(new AccelerateInterpolator(2));
        a.setAnimationListener(animationListener);
        v.startAnimation(a);
    }

    public static void expandLayout(final View v, int duration, Interpolator accelerateInterpolator) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The target is the height already in the layout params, not the measured height, and the
        // last frame restores exactly that value.
        final int targetHeight = v.getLayoutParams().height;

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? targetHeight
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        a.setInterpolator(accelerateInterpolator);
        v.startAnimation(a);
    }

    public static void collapse(final View v, int duration, Animation.AnimationListener animationListener) {
        // Starts from the last measured height, so the view must already have been measured. For
        // example, 200px at interpolated time 0.25 gives 200 - 50 = 150px.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame hides the view with GONE instead of setting its height to 0,
                    // so the last intermediate height stays in its layout params. expand sets its
                    // own starting height, so this does not affect it.
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        a.setInterpolator(new AccelerateInterpolator(2));
        a.setAnimationListener(animationListener);
        v.startAnimation(a);
    }

    private static RotateAnimation tickAnimation;
    private static RotateAnimation circularLoaderAnimation;

    public static RotateAnimation getDefaultTickRotationAnimation() {
        if (tickAnimation == null) {
            // Built once and shared, so changing its settings affects every caller. It swings from
            // -40 degrees to 0 around the view's centre in 160ms with a bounce.
            tickAnimation = new RotateAnimation(-40, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            tickAnimation.setDuration(160);
            tickAnimation.setInterpolator(new BounceInterpolator());
        }
        return tickAnimation;
    }

    public static RotateAnimation getDefaultCircularLoaderAnimation() {
        if (circularLoaderAnimation == null) {
            // Makes a full turn about the centre at constant speed, so each repeat joins the next
            // without a visible pause.
            circularLoaderAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            circularLoaderAnimation.setDuration(337);
            // The spinner turns once every 337ms until the animation is cleared.
            circularLoaderAnimation.setRepeatCount(Animation.INFINITE);
            circularLoaderAnimation.setInterpolator(new LinearInterpolator());
        }
        return circularLoaderAnimation;
    }

    public static void animateView(View view, long delay, long duration, float initialScale, float finalScale,
            float initialTranslationX, float initialTranslationY, float finalTranslationX, float finalTranslationY,
            Interpolator interpolator) {
        // The start values apply at once, so the view shows its initial scale and offset during
        // the delay before the animator moves it. X and Y always scale together.
        ViewHelper.setScaleX(view, initialScale);
        ViewHelper.setScaleY(view, initialScale);
        ViewHelper.setTranslationX(view, initialTranslationX);
        ViewHelper.setTranslationY(view, initialTranslationY);
        ViewPropertyAnimator.animate(view).translationX(finalTranslationX).translationY(finalTranslationY)
                .scaleX(finalScale).scaleY(finalScale).setStartDelay(delay).setInterpolator(interpolator)
                .setDuration(duration).start();
    }
}
