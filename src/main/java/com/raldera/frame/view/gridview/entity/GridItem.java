/*
 * Holds a grid position together with two points, from and to.
 */
package com.raldera.frame.view.gridview.entity;

import android.graphics.Point;

public class GridItem {

    public int position;

    public Point from;

    public Point to;

}
