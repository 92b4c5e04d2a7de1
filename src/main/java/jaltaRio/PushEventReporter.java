/*
 * Callback that takes a numeric event type and a Bundle of event details.
 */
package jaltaRio;

import android.os.Bundle;

public interface PushEventReporter {
	
	public void report(int type, Bundle bundle);
		
}
