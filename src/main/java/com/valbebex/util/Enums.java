/*
 * A container for shared enums; here it holds only ListLoadState, which has four constants.
 */
package com.valbebex.util;

public class Enums {

    public enum ListLoadState {
        IDLE, REFRESHING, LOADING_NEXT_PAGE, LOADED_FROM_CACHE
    }
}
