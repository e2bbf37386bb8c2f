/*
 * Zero-argument Kotlin function whose behaviour depends on kind. Kind 0 treats target as a
 * FullscreenImageViewer, reloads it and returns Unit. Any other kind returns target unchanged,
 * with no side effect.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

public final class SwitchAction implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final Object target;

   public SwitchAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // Throws ClassCastException if target is not a FullscreenImageViewer.
            FullscreenImageViewer viewer = (FullscreenImageViewer) target;
            viewer.reload();
            return kotlin.Unit.INSTANCE;
         default:
            Object ref = target;
            return ref;
      }
   }
}
