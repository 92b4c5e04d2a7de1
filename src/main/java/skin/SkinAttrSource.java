/*
 * Declares one accessor that returns the default skin attribute collection.
 */
package skin;

import androidx.collection.IIJ_2;

public interface SkinAttrSource {
    IIJ_2 getDefaultSkinAttrs();
}
