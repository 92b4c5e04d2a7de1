/*
 * Base class for push message handlers. Subclasses supply ids and processing logic. handle runs
 * process and then marks the message read through PushRegistration.
 */
package push2;

import android.content.Context;

import message.PushMessage;
import message.PushPayload;

public abstract class MessageHandler {
  public final int[] getIds() {
    return provideIds();
  }
  
  public final boolean hasNoIds() {
    // Calls provideIds twice. It is true for a null or zero-length array.
    return getIds() == null || getIds().length == 0; 
  }
  
  public abstract int[] provideIds();
  public abstract void process(PushMessage message, PushPayload data, Context context);
  /**
   * If process throws, the message is not marked read.
   */
  public void handle(PushMessage message, PushPayload data, Context context) {
    process(message, data, context);
    PushRegistration.markMessage(context, message);
  }
  public abstract void onReceive(PushMessage message, PushPayload data, Context context);
}
