package ro.priderix.coordinatesconverter.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

  /**
   * @return true if it has permissions.
   */
  public static boolean hasPermission(Context context, String permission) {
    // Before Android M, permissions are granted at install time, so this reports true.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
