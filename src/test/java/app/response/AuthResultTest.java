package app.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthResultTest {

    @Test
    public void statusCodeFollowsOfflineAppKeyAndServerError() {
        AuthResult result = new AuthResult();
        result.offline = true;
        assertEquals(2, result.getStatusCode());
        result.appKey = "key";
        assertEquals(1, result.getStatusCode());

        result.offline = false;
        assertEquals(2, result.getStatusCode());
        result.errorCode = "APPKEY_ERROR";
        assertEquals(3, result.getStatusCode());
    }
}
