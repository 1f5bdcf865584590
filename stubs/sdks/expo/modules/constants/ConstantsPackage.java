// Stand-in for the Expo / unimodules host classes, written for this project from its callers;
// not the vendor's code. The Expo / React Native host is not rebuilt here.
package expo.modules.constants;

import org.unimodules.core.interfaces.Package;

public class ConstantsPackage implements Package {
}
