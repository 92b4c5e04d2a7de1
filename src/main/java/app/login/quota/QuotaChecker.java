/*
 * Contract for asking whether usage is within hourly, daily, weekly, monthly and yearly quotas, or
 * is unlimited.
 */
package app.login.quota;

public interface QuotaChecker {

    boolean isWeeklyQuotaOk();
    boolean isDailyQuotaOk();
    boolean isUnlimited();

    boolean isMonthlyQuotaOk();

    boolean isYearlyQuotaOk();

    boolean isHourlyQuotaOk();
}
