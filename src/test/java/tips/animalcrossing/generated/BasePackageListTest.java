/*
 * Checks that BasePackageList returns exactly five packages, compared by simple class name and in
 * list order, so adding, dropping or reordering a package fails the test.
 */
package tips.animalcrossing.generated;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The host app's Expo package list. */
public class BasePackageListTest {

    @Test
    public void listsTheFiveExpoPackages() {
        List<String> names = new ArrayList<>();
        for (org.unimodules.core.interfaces.Package aPackage : new BasePackageList().getPackageList()) {
            names.add(aPackage.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("ConstantsPackage", "FileSystemPackage", "ImageLoaderPackage",
                "ImagePickerPackage", "PermissionsPackage"), names);
    }
}
