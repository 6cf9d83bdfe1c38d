/*
 * Builds a full-size view backed by a drawable, adds it over a caller-supplied container, and
 * later fades it out and removes it. A single shared instance holds the one current overlay view,
 * so `attachTo` must run before `hide` has anything to do. Calling `attachTo` again replaces the
 * reference without removing the earlier view.
 */
package app.utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class LaunchOverlay {
    /**
     * The instance is created eagerly and holds a View, hence the lint suppression for static
     * fields that can keep a context alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static LaunchOverlay instance = new LaunchOverlay();
    /**
     * Set by `attachTo` and cleared when the fade-out ends; `hide` treats null as nothing to do.
     */
    private View overlayView;
    public static LaunchOverlay getInstance() {
        return instance;
    }

    /**
     * Chooses layout params by container type: a FrameLayout gets full size and centred, a
     * RelativeLayout gets full width and content height pinned to the bottom, and any other
     * ViewGroup gets its default params.
     */
    public void attachTo(Activity activity,ViewGroup group){
        overlayView = createLayout(activity);
        if (group instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER);
            group.addView(overlayView, layoutParams);
        } else if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            group.addView(overlayView, layoutParams);
        } else {
            group.addView(overlayView);
        }
    }

    /**
     * The RelativeLayout has no children, so only its background drawable is visible.
     */
    private View createLayout(Activity context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundResource(R.drawable.launcher_mask);
        return relativeLayout;
    }

    // Fades the overlay out and detaches it from its parent once the fade ends.
    public void hide(){
        // Returns early when nothing was attached or the view was already removed, so a second
        // `hide` call after removal starts no animation.
        if (overlayView==null || overlayView.getParent() == null) {
            return;
        }
        overlayView.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Checked again because the parent may have changed during the 500 ms fade.
                if (overlayView != null && overlayView.getParent() != null) {
                    ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                }
                // Cleared even if no parent was found, so a later `hide` returns early.
                overlayView = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }


}
