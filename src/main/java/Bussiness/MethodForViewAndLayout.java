package Bussiness;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class MethodForViewAndLayout {
	/**
	 * Fades each child of v in over duration milliseconds when the layout animation runs.
	 */
	public static void setAnimation(ViewGroup v,int duration){
		AnimationSet set = new AnimationSet(true);		
		Animation animation = new AlphaAnimation(0.0f, 1.0f);		
		animation.setDuration(duration);
		set.addAnimation(animation);			
        animation = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
    // A delay of 0.5 starts each child half a duration after the previous one, e.g. duration=400
    // staggers them by 200 ms.
    LayoutAnimationController controller =
        new LayoutAnimationController(set, 0.5f);
    v.setLayoutAnimation(controller);		
	}
}
