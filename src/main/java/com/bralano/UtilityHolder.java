/*
 * Empty final class with a package-private no-argument constructor and no members.
 */
package com.bralano;

public final class UtilityHolder {

    UtilityHolder() {
    }
}
