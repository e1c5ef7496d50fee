// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions that are granted; all is true when every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions that are not granted. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
