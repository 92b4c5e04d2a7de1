package androidx.lifecycle;

/**
 * An observable flag (the app's shrunk MutableLiveData of a boolean); setFlag may be called from
 * any thread.
 */
public class IIiiJl_2 extends MutableLiveData<Boolean> {

    public void setFlag(boolean flag) {
        postValue(flag);
    }
}
