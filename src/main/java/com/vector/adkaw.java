package com.vector;

import app.update.ui.UpdateActivity;

/**
 * The update prompt screen (UpdateActivity) as declared in the manifest.
 */
public class adkaw extends UpdateActivity {
}
