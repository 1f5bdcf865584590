/*
 * Supplies five Expo module packages (constants, file system, image loading, image picker,
 * permissions) as unimodules Package objects.
 */
package tips.animalcrossing.generated;

import expo.modules.constants.ConstantsPackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.imageloader.ImageLoaderPackage;
import expo.modules.imagepicker.ImagePickerPackage;
import expo.modules.permissions.PermissionsPackage;

import java.util.Arrays;
import java.util.List;

public class BasePackageList {
  /**
   * Each call creates new package instances, and the list is fixed-size, so add or remove throws
   * UnsupportedOperationException.
   */
  public List<org.unimodules.core.interfaces.Package> getPackageList() {
    return Arrays.<org.unimodules.core.interfaces.Package>asList(
        new ConstantsPackage(),
        new FileSystemPackage(),
        new ImageLoaderPackage(),
        new ImagePickerPackage(),
        new PermissionsPackage()
    );
  }
}
