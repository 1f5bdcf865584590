// Stand-in for the Expo / unimodules host classes, written for this project from its callers;
// not the vendor's code. The Expo / React Native host is not rebuilt here.
package org.unimodules.core.interfaces;

/** A module package that the host app registers (BasePackageList). */
public interface Package {
}
