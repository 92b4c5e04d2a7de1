/*
 * Abstract base type that declares no members.
 */
package app.login;

public abstract class LoginFlowBase {
}
