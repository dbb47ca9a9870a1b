// Stand-in for the small view-animation library that the app calls, which no registry serves:
// fluent steps over views, played with the framework's animators.
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an animation: each effect applies to the views named since the last effect, and all
 * of them play together. thenAnimate begins the next step, which starts when this one ends.
 */
public class ViewAnimation {

    public interface StopListener {
        void onStop();
    }

    private static final float SLIDE_DP = 40;

    private final ViewAnimation previous;
    private ViewAnimation next;
    private final List<List<View>> groups = new ArrayList<>();
    private final List<List<PropertyValuesHolder>> effects = new ArrayList<>();
    private long duration = 300;
    private long startDelay;
    private int repeatCount;
    private TimeInterpolator interpolator;
    private StopListener stopListener;

    private ViewAnimation(ViewAnimation previous, View view) {
        this.previous = previous;
        andAnimate(view);
    }

    public static ViewAnimation animate(View view) {
        return new ViewAnimation(null, view);
    }

    public ViewAnimation andAnimate(View view) {
        if (groups.isEmpty() || !effects.get(effects.size() - 1).isEmpty()) {
            groups.add(new ArrayList<>());
            effects.add(new ArrayList<>());
        }
        groups.get(groups.size() - 1).add(view);
        return this;
    }

    public ViewAnimation thenAnimate(View view) {
        next = new ViewAnimation(this, view);
        return next;
    }

    private ViewAnimation effect(String property, float... values) {
        effects.get(effects.size() - 1).add(PropertyValuesHolder.ofFloat(property, values));
        return this;
    }

    public ViewAnimation fadeIn() {
        return effect("alpha", 0f, 1f);
    }

    public ViewAnimation fadeOut() {
        return effect("alpha", 1f, 0f);
    }

    public ViewAnimation slideUp() {
        float below = SLIDE_DP * groups.get(0).get(0).getResources().getDisplayMetrics().density;
        return effect("translationY", below, 0f);
    }

    public ViewAnimation swing() {
        return effect("rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f);
    }

    public ViewAnimation duration(long ms) {
        duration = ms;
        return this;
    }

    public ViewAnimation startDelay(long ms) {
        startDelay = ms;
        return this;
    }

    public ViewAnimation accelerate() {
        interpolator = new AccelerateInterpolator();
        return this;
    }

    public ViewAnimation decelerate() {
        interpolator = new DecelerateInterpolator();
        return this;
    }

    public ViewAnimation repeatCount(int count) {
        repeatCount = count;
        return this;
    }

    public ViewAnimation onStop(StopListener listener) {
        stopListener = listener;
        return this;
    }

    /** Starts the chain from its first step. */
    public ViewAnimation start() {
        ViewAnimation first = this;
        while (first.previous != null) {
            first = first.previous;
        }
        first.play();
        return this;
    }

    private void play() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            PropertyValuesHolder[] holders = effects.get(i).toArray(new PropertyValuesHolder[0]);
            for (View view : groups.get(i)) {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holders);
                animator.setRepeatCount(repeatCount);
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    next.play();
                }
            }
        });
        set.start();
    }
}
