/*
 * Holds one default skin-attribute collection; the getter returns that same instance, and
 * putDefaultAttr adds pairs to it.
 */
package skin;

import androidx.collection.IIJ_2;

public class SkinAttrStore implements SkinAttrSource {

    private IIJ_2 defaultAttrs = new IIJ_2();

    @Override
    public IIJ_2 getDefaultSkinAttrs() {
        return defaultAttrs;
    }

    public void putDefaultAttr(String key, int value) {
        defaultAttrs.put(key, value);
    }
}
