/*
 * Holds one shared ReportService and its DownloadCallbacks, both created on the first call with a
 * non-null context. upload converts the request, sends it through service.report and converts the
 * response back. logCollect passes the JSON string straight through.
 */
package app.transport;

import app.model.PolicyUtil;
import app.model.ReportConverter;
import app.model.ReportResult;
import app.rpc.DownloadCallbacks;
import app.rpc.FlatTable;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReportGateway implements ReportService {
    public static ReportService instance = null;
    public static DownloadCallbacks service;

    /**
     * A null context returns null even when an instance exists; later arguments are ignored once
     * the instance exists.
     */
    public static ReportService getInstance(Context applicationContext, String packageName) {
        if (applicationContext == null) {
            return null;
        }

        if (instance == null) {
            service = FlatTable.create(applicationContext, packageName);
            instance = new ReportGateway();
        }
        
        return instance;
    }

    public ReportResult upload(PolicyUtil request) throws InterruptedException {
        DataReportRequest data = ReportConverter.toRequest(request);
        return ReportConverter.toResult(service.report(data));
    }
    
    public boolean logCollect(String jsonStr) throws JSONException {
        return service.logCollect(jsonStr);
    }
}
