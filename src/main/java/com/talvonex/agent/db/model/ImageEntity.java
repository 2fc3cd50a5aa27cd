/*
 * Carries one brand material image by its address.
 */
package com.talvonex.agent.db.model;

/**
 * 品牌素材图片
 */
public class ImageEntity {

    public String pic_url;//图片地址
}
