/*
 * Holds one package-private static String for the package, null until assigned.
 */
package co.welvito.common;

class AppPackageName {
    static String value;
}
