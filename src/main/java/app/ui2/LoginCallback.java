/*
 * Listener for LoginManager.loginWithCallback. It receives start and finish from the logout
 * request and success or failure from the login that follows it.
 */
package app.ui2;

public interface LoginCallback
{
    public abstract void onFailure(Integer paramInt, String paramString);

    public abstract void onFinish();

    public abstract void onStart();

    public abstract void onSuccess(String paramString);
}
