/*
 * Maps a popup gravity to its enter or exit animation resource; only Gravity.BOTTOM has one.
 */
package pelvovex.com.jsyg.view.CustomKlinView;

import android.view.Gravity;

import pelvovex.com.jsyg.R;

public class AnimateUtil {

	private static final int INVALID = -1;

    /*
	 * 获取弹出方向对应的动画资源
	 */
	public static int getAnimationResource(int popupGravity, boolean isInAnimation) {
		switch (popupGravity) {
		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.push_bottom_in: R.anim.push_bottom_out;
		}
		// Any gravity other than BOTTOM yields -1, which callers must check before using it as a
		// resource id.
		return INVALID;
	}
}
