/*
 * Checked exception that carries only a message saying why validation failed.
 */
package app.error;

public class ValidationException extends Exception
{
  public ValidationException(final String reason)
  {
    super(reason);
  }
}
