/*
 * Acts on the storage-permission explanation dialog, whose OK and Cancel buttons share this
 * listener; OK asks again for write access, and Cancel does nothing.
 */
package com.mivezo.wallpaper;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Photogallery_1606011854_191e6503ae owner;

    PermissionRationaleListener(Photogallery_1606011854_191e6503ae activity){
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The request code is read when clicked; the activity sets it to 2 beforehand,
            // matching its permission-result handler.
            ActivityCompat.requestPermissions(owner,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    owner.permissionRequestCode);
        }
    }
}
