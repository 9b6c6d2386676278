/*
 * Animation that maps its interpolated time directly onto a swipe-refresh layout's progress, so
 * the layout follows the animation's duration and interpolator. The layout is fixed at
 * construction.
 */
package androidx.appcompat.app;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeProgressAnimation extends Animation {
   public final SwipeRefreshLayout layout;

		private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x5a484));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x5a1adb9e));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xd6fe39d8));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

   public SwipeProgressAnimation(SwipeRefreshLayout layout) {
      this.layout = layout;
   }

    @Override
      public void applyTransformation(float fraction, Transformation transformation) {
      // Animation passes the interpolated time, normally 0 to 1, as fraction; the transformation
      // is left unchanged.
      this.layout.setAnimationProgress(fraction);
   }
}
