package app.usage;

/**
 * One app-usage sample: start/end times in pairs and one state code per pair.
 */
public interface UsageSession {
    long[] getTimeArray();

    int[] getCodeArray();
}
