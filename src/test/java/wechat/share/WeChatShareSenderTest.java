package wechat.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import app.bitmap.ShareRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * WeChat shares without WeChat installed: with a callback the caller is told and nothing is sent; without one a text
 * share is still built and sent, and a webpage share without its thumbnail is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeChatShareSenderTest {

    private static ShareRequest request(int shareType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_wx_share_type", shareType);
        bundle.putString("key_wx_text", "hello");
        bundle.putString("key_wx_web_url", "https://app.example/w/1");
        return new ShareRequest(0, bundle);
    }

    @Test
    public void sharesTextAndRefusesAWebpageWithoutThumbnail() {
        Context context = RuntimeEnvironment.getApplication();
        WeChatShareSender sender = WeChatShareSender.Companion.getInstance();
        AtomicBoolean told = new AtomicBoolean();

        assertFalse(sender.shareWithCallback(context, request(2), () -> { told.set(true); return kotlin.Unit.INSTANCE; }));
        assertTrue(told.get());
        assertTrue(sender.shareWithCallback(context, request(2), null));
        assertFalse(sender.shareWithCallback(context, request(6), null));
    }
}
