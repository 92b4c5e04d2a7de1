package app.report2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalnodor.wallpaperaccts.R;

/**
 * The crash upload dialog: MSG_ASK asks to send the report (and runs CrashReportTask), 3 and 4
 * tell that the upload succeeded or failed and close the screen.
 */
public class UploadDialogFragment extends DialogFragment {
    public static final int MSG_ASK = 1;
    static final String TAG = "uploadDialog_2";

    public static void show(Activity activity, int message, UploadConfig config) {
        UploadDialogFragment fragment = new UploadDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", message);
        args.putParcelable("upload_bean", config);
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int message = getArguments().getInt("message");
        final UploadConfig config = getArguments().getParcelable("upload_bean");
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.hera_upload_title);
        if (message == MSG_ASK) {
            builder.setMessage(R.string.hera_upload_ask)
                    .setPositiveButton(R.string.hera_upload_send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new CrashReportTask(activity, config).execute();
                        }
                    })
                    .setNegativeButton(R.string.hera_upload_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
        } else {
            builder.setMessage(message == 3 ? R.string.hera_upload_done : R.string.hera_upload_failed)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
        }
        setCancelable(false);
        return builder.create();
    }
}
