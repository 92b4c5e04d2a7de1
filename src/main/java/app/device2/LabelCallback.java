package app.device2;

import cn.shuzilm.core.Listener;

/**
 * SDK 回调基类
 */
public abstract class LabelCallback implements Listener {
}
