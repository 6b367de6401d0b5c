// Stand-in for XXPermissions (com.hjq.permissions, not served here): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some permissions were granted; {@code all} when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were denied; {@code never} when one of them may no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
