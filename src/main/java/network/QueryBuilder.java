/*
 * Builds an ampersand-joined key=value string for the running app. It holds the first-install and
 * last-update times, every entry of the TokenBinder bundle, the ParamsSigner output for the given
 * sign value, the device name when present, and a fixed preferMsgType.
 */
package network;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.adinfo.ParamsSigner;
import app.adinfo.PackageUtils;
import app.stats.AppInfo;

import jaltaRio.TokenBinder;

public abstract class QueryBuilder {

    public static String buildQuery(Context context,String sign) {
        long install=PackageUtils.getPackageFirstInstallTime(context,context.getPackageName());
        long update=PackageUtils.getPackageLastUpdateTime(context,context.getPackageName());
        StringBuilder s=new StringBuilder();
        s.append("firstInstallTime=").append(install);
        s.append("&updateTime=").append(update);
        BaseBundle bundle= TokenBinder.getInstance().getBundle();
        // A null or empty bundle adds nothing; otherwise each key is joined to its value's string
        // form.
        if(bundle!=null&&bundle.size()>0){
        for(String keyName:bundle.keySet()){
            s.append("&").append(keyName).append("=").append(bundle.get(keyName));
        }
        }
        // The signer's result is appended verbatim after an ampersand.
        s.append("&").append(ParamsSigner.getInstance().sign(context,null,AppInfo.getUpdateTime(),sign));
        // newClientId is left out when the device name is null or empty.
        if(!TextUtils.isEmpty(AppInfo.getDeviceName())) {
            s.append("&newClientId="+AppInfo.getDeviceName());
        }
        s.append("&preferMsgType=notification");

        return s.toString();

    }

}
