// Stand-in for support-v4's GravityCompat (newer than r7).
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
	public static final int START = Gravity.START;
}
