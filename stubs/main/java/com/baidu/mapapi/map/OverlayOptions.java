/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (not served by any
 * registry): the options of something drawn over the map; MarkerOptions is the only kind used.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
