/*
 * Declares the three identity values every concrete event-log configuration must supply.
 */
package analytics.eventlog;

/**
 * SDK基础事件记录的基本配置抽象
 */
public abstract class SdkConfig {

    public abstract int getSdkId();

    public abstract String getSnKey();

    public abstract String getShortName();
}
