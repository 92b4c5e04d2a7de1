/*
 * QuotaChecker that refuses everything: every period check returns false and so does isUnlimited,
 * so any work gated on these checks is never allowed.
 */
package app.login.quota;

public class BlockedQuota implements QuotaChecker {
    @Override
    public boolean isWeeklyQuotaOk() {
        return false;
    }

    @Override
    public boolean isDailyQuotaOk() {
        return false;
    }

    @Override
    public boolean isUnlimited() {
        return false;
    }

    @Override
    public boolean isMonthlyQuotaOk() {
        return false;
    }

    @Override
    public boolean isHourlyQuotaOk() {
        return false;
    }

    @Override
    public boolean isYearlyQuotaOk() {
        return false;
    }
}
