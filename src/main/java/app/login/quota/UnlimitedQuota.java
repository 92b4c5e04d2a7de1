/*
 * QuotaChecker that allows everything: isUnlimited and every period check return true, so work
 * gated on it is never limited.
 */
package app.login.quota;

public class UnlimitedQuota implements QuotaChecker {
    @Override
    public boolean isWeeklyQuotaOk() {
        return true;
    }

    @Override
    public boolean isDailyQuotaOk() {
        return true;
    }

    @Override
    public boolean isUnlimited() {
        return true;
    }

    @Override
    public boolean isMonthlyQuotaOk() {
        return true;
    }

    @Override
    public boolean isHourlyQuotaOk() {
        return true;
    }

    @Override
    public boolean isYearlyQuotaOk() {
        return true;
    }
}
