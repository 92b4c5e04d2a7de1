/*
 * Empty abstract base type with no fields or methods of its own.
 */
package app.pay.callback;

public abstract class PayActionBase {
}
