/*
 * Declares one initialization callback that receives an Android Context.
 */
package app.context;

import android.content.Context;

public interface Initializer {

    void init(Context context);
}
