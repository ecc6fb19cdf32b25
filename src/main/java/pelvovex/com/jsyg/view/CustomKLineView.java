/*
 * A bare View subclass that adds nothing to View except a Context-only constructor.
 */
package pelvovex.com.jsyg.view;

import android.content.Context;
import android.view.View;

public class  CustomKLineView extends View {
   public CustomKLineView(Context context) {
        super(context);
   }
}
