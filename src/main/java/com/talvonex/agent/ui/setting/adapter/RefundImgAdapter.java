package com.talvonex.agent.ui.setting.adapter;

import android.app.Activity;

import com.talvonex.agent.ui.controls.adapter.ImgSelectNewAdapter;

import java.util.ArrayList;

/**
 * The image grid of the feedback screen: ImgSelectNewAdapter's cells (image, delete, trailing add
 * cell) sized for the four-column gv_refund_img, with up to 10 images.
 */
public class RefundImgAdapter extends ImgSelectNewAdapter {

    /**
     * Passed on as the image limit only when showAdd is true, 0 otherwise. Cells are (widthPixels
     * - 54dp) / 4 wide: 1080 px at density 3 gives (1080 - 162) / 4 = 229 px.
     */
    public static final int MAX_IMAGE = 10;

    /**
     * @param showAdd whether the trailing "add" cell is shown while fewer than 10 images are held
     */
    public RefundImgAdapter(Activity activity, ArrayList<CharSequence> imgsPathList, int widthPixels, boolean showAdd, float density) {
        // 15dp padding on each side and three 8dp gaps between the four columns.
        super(activity, imgsPathList, (int) ((widthPixels - 54 * density) / 4), showAdd ? MAX_IMAGE : 0);
    }
}
