/*
 * Builds a new 300 ms alpha animation that goes from fully transparent to fully opaque.
 */
package com.tortavo.anim;

import android.view.animation.AlphaAnimation;

public class FadeAnimations {

   public static AlphaAnimation createFadeIn(){
       AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
       alphaAnimation.setDuration(300);

       return alphaAnimation;
   }

}
