/*
 * Holds two custom permission name strings as constants in a nested permission class.
 */
package com.selviro.pakistanguide;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selviro.pakistanguide.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.selviro.pakistanguide.permission.MAPS_RECEIVE";
    }
}
