/*
 * A piece of text paired with the color it is shown in.
 */
package com.talvonex.agent.db.model;

/**
 * 带颜色的文字
 */
public class TxtEntity {

    public String text;
    public String color;
}
