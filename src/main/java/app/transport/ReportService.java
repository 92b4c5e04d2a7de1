/*
 * Declares sending a JSON log string and uploading a PolicyUtil request for a ReportResult.
 */
package app.transport;

import app.model.PolicyUtil;
import app.model.ReportResult;

import org.json.JSONException;

public interface ReportService {
    public boolean logCollect(String jsonStr) throws JSONException;
    
    public ReportResult upload(PolicyUtil request) throws InterruptedException;

}
