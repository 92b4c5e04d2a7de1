/*
 * Adapts a permission-request library so callers ask for permission groups and get results through
 * one PermissionResultListener. checkPermissions merges several groups into one request and
 * notifies a separate denied listener on denial. requestPermissionGroup asks for a single group
 * and, on denial, offers a confirm dialog that either reports the denial or opens the settings
 * page. Both methods build the request, attach the callback, and only then call request().
 */
package app.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ui.dialog.ConfirmDialog;
import app.common.ui.util.ContextUtils;
import permissionkit.request.core.PermissionCallback;
import permissionkit.request.core.PermissionRequest;
import permissionkit.util.check.PermissionSupport;

/**
 * 权限请求适配器
 */
@SuppressLint("LongLogTag")
public class PermissionRequester {
  public static void checkPermissions(String usage, final Context context, final List<PermissionGroup> list,
                                      final PermissionDeniedListener deniedListener, final PermissionResultListener callback) {
    // Permissions from every group go into one array, so the user gets a single request.
    // Duplicates across groups are kept as they are.
    List<String> permissionList = new ArrayList<>();
    //拿到所有的权限
    for (int position = 0; position < list.size(); position++) {
      PermissionGroup permissionGroup = list.get(position);
      for (int i = 0; i < permissionGroup.permissions.length; i++) {
        permissionList.add(permissionGroup.permissions[i]);
      }
    }
    String[] permissions = new String[permissionList.size()];
    permissionList.toArray(permissions);
    PermissionRequest request = PermissionRequest.with(context);
    request.setPermissions(permissions);
    request.setCallback(new PermissionCallback() {
      /**
       * Callback for accept.
       *
       * @param permissions The permission list.
       */
      @Override
      public void onGranted(String[] permissions) {
        if(callback!=null){
          callback.onResult(permissions);
        }
      }

      /**
       * Callback for deny.
       *
       * @param permissions The permission list.
       */
      @Override
      public void onDenied(String[] permissions) {
        super.onDenied(permissions);
        // When PermissionSupport reports unsupported, the denied list goes to onResult and a short
        // toast asks the user to grant the permissions in system settings. The required-group
        // check and the denied listener are then skipped.
        if(!PermissionSupport.isSupported()){
          //回调结果
          if(callback!=null){
            callback.onResult(permissions);
          }
          //提示一下用户
          Toast.makeText(context,"请在系统设置中获取相应权限",Toast.LENGTH_SHORT).show();
          return;
        }
        // Each required group that contains at least one denied permission triggers one onResult
        // with the whole denied list. For example, two required groups each missing a permission
        // give two calls, while a denial only in optional groups gives none.
        if(callback != null){
          for (int position = 0; position < list.size(); position++) {
            PermissionGroup permissionGroup = list.get(position);
            //判断是否属于必要权限
            if ( permissionGroup.required ) {
              for(int i=0;i<permissions.length;i++){
                String[] temp = permissionGroup.permissions;
                if(Arrays.asList(temp).contains(permissions[i])){
                  callback.onResult(permissions);
                  break;
                }
              }
            }
          }
        }

        // Runs on every denial in the supported path, whether or not a result was reported above,
        // and also when callback is null.
        if(deniedListener != null){
          deniedListener.onDenied(context);
        }
      }

      /**
       * Callback for never ask.
       *
       * @param permissions The permission list.
       */
      @Override
      public void onNeverAsk(String[] permissions) {
        // Never-ask denials go to their own listener method rather than onResult.
        if(callback!=null){
          callback.onNeverAsk(permissions);
        }
      }
    });

    // The callback is set before request() starts the flow, because results arrive only through
    // it.
    request.request();
  }

  public interface PermissionDeniedListener{
    void onDenied(Context context);
  }

  /**
   * Requests the permissions of one group. Unlike checkPermissions, it takes no denied listener
   * and shows no toast.
   */
  public static void requestPermissionGroup(String usage, final Context context, final PermissionGroup group,
                                            final PermissionResultListener callback) {
    PermissionRequest request = PermissionRequest.with(context);
    request.setPermissions(group.permissions);
    request.setCallback(new PermissionCallback() {
      @Override
      public void onGranted(String[] permissions) {
        if(callback!=null){
          callback.onResult(permissions);
        }
      }

      @Override
      public void onDenied(String[] permissions) {
        super.onDenied(permissions);
        // Optional groups report the denial at once; required groups report after the user
        // answers the dialog, or at once when the permission helper is unsupported.
        if(!group.required){
          if(callback!=null){
            callback.onResult(permissions);
          }
        }
        if(!PermissionSupport.isSupported()){
          if(group.required && callback!=null){
            callback.onResult(permissions);
          }
          return;
        }

        String message = context.getResources().getString(PermissionStrings.tips);
        String reason = context.getResources().getString(
            PermissionStrings.permission_reject_no_remind);
        // If the context is no longer usable, no dialog appears, so a required group gets no
        // result for this denial.
        if(ContextUtils.isInvalid(context)) {
          return;
        }
        // For an optional group, onResult already ran above. Cancel therefore reports the same
        // denied list a second time, and Confirm follows it with onNeverAsk.
        ConfirmDialog dialog = new ConfirmDialog(context,
            message, reason,new ConfirmDialog.OnActionListener() {
          @Override
          public void onCancel() {
            if(callback!=null){
              callback.onResult(permissions);
            }
          }

          @Override
          public void onConfirm() {
            // Opens the settings page with request code 1100 and reports never-ask at once,
            // without waiting for the user to come back.
            PermissionRequest.with(context).openSettings(
                context, 1100);
            if(callback!=null){
              callback.onNeverAsk(permissions);
            }
          }
        });
        dialog.show();
      }

      @Override
      public void onNeverAsk(String[] permissions) {
        if(callback!=null){
          callback.onNeverAsk(permissions);
        }
      }
    });

    request.request();
  }
}
