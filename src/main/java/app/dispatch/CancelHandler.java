/*
 * Abstract CompletionHandler subtype with no members of its own; RemoveOnCancelHandler extends it.
 */
package app.dispatch;

public abstract class CancelHandler extends CompletionHandler{}
