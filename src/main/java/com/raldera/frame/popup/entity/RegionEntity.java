package com.raldera.frame.popup.entity;

/**
 * One district. sid links it to its parent city or province id.
 */
public class RegionEntity {
    private long id;//区县id
    private long sid;//父id，市、省id
    private String name;//区县名称
}
