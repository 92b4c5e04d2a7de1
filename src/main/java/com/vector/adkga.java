package com.vector;

import app.update.ui.BaseDialogActivity;

/**
 * The unknown-sources permission screen (BaseDialogActivity) as declared in the manifest.
 */
public class adkga extends BaseDialogActivity {
}
