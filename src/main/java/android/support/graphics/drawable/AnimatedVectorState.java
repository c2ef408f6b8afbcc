/*
 * Holds the shareable state of an animated vector drawable: a VectorDrawableCompat, its animators,
 * and a map from each animator to the name of the target it drives. The copy constructor builds an
 * independent duplicate. It makes a mutated copy of the drawable, then clones each animator and
 * points the clone at the same-named object inside the new drawable. Both newDrawable overloads
 * throw, so copies come only from the constructor.
 */
package android.support.graphics.drawable;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

class AnimatedVectorState extends Drawable.ConstantState {
  int changingConfigurations;
  VectorDrawableCompat drawable;
  ArrayList<Animator> animators;
  ArrayMap<Animator, String> targetNameMap;

  /**
   * With a null copy every field stays null or 0.
   */
  public AnimatedVectorState(Context context, AnimatedVectorState copy,
                             Drawable.Callback owner, Resources res) {
    if (copy != null) {
      changingConfigurations = copy.changingConfigurations;

      if (copy.drawable != null) {
        Drawable.ConstantState cs = copy.drawable.getConstantState();
        if (res != null) {
          drawable = (VectorDrawableCompat) cs.newDrawable(res);
        } else {
          drawable = (VectorDrawableCompat) cs.newDrawable();
        }
        // Mutating keeps changes to this drawable from reaching instances that share the source's
        // state.
        drawable = (VectorDrawableCompat) drawable.mutate();
        drawable.setCallback(owner);
        // Bounds are not part of a drawable's constant state, so they are copied explicitly.
        drawable.setBounds(copy.drawable.getBounds());
        drawable.setAllowCaching(false);
      }

      if (copy.animators != null) {
        final int numAnimators = copy.animators.size();
        animators = new ArrayList<Animator>(numAnimators);
        targetNameMap = new ArrayMap<Animator, String>(numAnimators);
        for (int i = 0; i < numAnimators; i++) {
          Animator anim = copy.animators.get(i);
          // The clone gets a new target because the original still drives the source drawable's
          // objects.
          Animator animClone = anim.clone();

          // The target is resolved by name in the new drawable, not reused from the source.
          final String targetName = copy.targetNameMap.get(anim);
          final Object targetObject = drawable.getTargetByName(targetName);
          animClone.setTarget(targetObject);

          animators.add(animClone);
          // Keying the map by the clone lets a later copy of this state resolve names the same
          // way.
          targetNameMap.put(animClone, targetName);
        }
      }
    }
  }

  @Override
  public Drawable newDrawable() {
    throw new IllegalStateException("No constant state support for SDK < 21.");
  }

  @Override
  public Drawable newDrawable(Resources res) {
    throw new IllegalStateException("No constant state support for SDK < 21.");
  }

  @Override
  public int getChangingConfigurations() {
    return changingConfigurations;
  }
}
