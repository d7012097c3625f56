package shared.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Layout animations for lists.
 */
public class LayoutAnimUtils {

    /**
     * Each row slides in from the right and fades in, a little after the row above it.
     */
    public static LayoutAnimationController getListLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(slide);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
