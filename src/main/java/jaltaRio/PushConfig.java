/*
 * Read-only push settings: app and sender ids, version code, server host and an enabled flag.
 */
package jaltaRio;

public interface PushConfig {
	
	public int getVersionCode();

	public int getAppId();

	public boolean isEnabled();

	public int getSenderId();

	public String getServerHost();
}
