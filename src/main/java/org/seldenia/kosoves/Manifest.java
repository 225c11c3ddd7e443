/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package org.seldenia.kosoves;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "org.seldenia.kosoves.permission.C2D_MESSAGE";
    }
}
