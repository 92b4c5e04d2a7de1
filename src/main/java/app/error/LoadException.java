/*
 * Checked exception that carries only a message saying why loading failed.
 */
package app.error;

public class LoadException extends Exception
{
  public LoadException(final String reason)
  {
    super(reason);
  }
}
