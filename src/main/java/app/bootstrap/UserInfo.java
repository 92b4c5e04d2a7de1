package app.bootstrap;

/**
 * The user record AppInfo.getUser returns (always null there).
 */
public interface UserInfo {
}
