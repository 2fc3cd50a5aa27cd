/*
 * Lets the user supply an image from the camera or an album through a bottom-sheet dialog built
 * from layout_get_image. Both dialog variants dismiss themselves on any choice and open the camera
 * only after a camera permission request is granted. They launch the chosen source with
 * startActivityForResult, so the calling activity receives the outcome in onActivityResult under
 * CAMERA_REQUEST_CODE or ALBUM_REQUEST_CODE. The camera writes into the caller's tempFile, while
 * the album route uses either the system picker or PhotoSelectActivity.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.talvonex.agent.R;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.callavio.imagepreview.ui.PhotoSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 调用系统相机、读取相册库类
 */
public class PhotoSelectUtil {

    //调用相机的请求码
    public static final int CAMERA_REQUEST_CODE = 0;
    //调用相册的请求码
    public static final int ALBUM_REQUEST_CODE = 1;

    /**
     * Plain variant, where the album choice opens the system picker through getPicFromAlbm.
     * tempFile must be non-null and have a parent path; that directory is created first so the
     * camera has somewhere to write.
     */
    public static void createPhotoSelectDialog(FragmentActivity activity, File tempFile) {
        tempFile.getParentFile().mkdirs();

        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_get_image, null);

        TextView capture = layout.findViewById(R.id.tv_capture);
        TextView choose = layout.findViewById(R.id.tv_choose);
        TextView cancel = layout.findViewById(R.id.tv_cancel);

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                List<PermissonEntity> list = new ArrayList<>();
                list.add(PermissionConstants.getCameraInfo());
                // The camera opens only from granted(). On denial nothing happens, and since the
                // dialog is already dismissed, the user is simply back on the calling screen.
                PermissionHelper.getInstance().hasPermission(list, activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        getPicFromCamera(activity, tempFile);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                getPicFromAlbm(activity);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // show() comes before setContentView and the window calls because an AlertDialog fills in
        // its own content when first shown. The custom layout, bottom gravity and full-width size
        // are applied afterwards so they take effect.
        dialog.show();

        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Themed variant where the album choice opens PhotoSelectActivity, passing pageCount and the
     * already chosen paths in imgsPathList. Its result also arrives under ALBUM_REQUEST_CODE, the
     * same code getPicFromAlbm uses.
     */
    public static void createPhotoSelectDialog(FragmentActivity activity, File tempFile, ArrayList<CharSequence> imgsPathList, int pageCount) {
        tempFile.getParentFile().mkdirs();

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();

        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_get_image, null);

        TextView capture = layout.findViewById(R.id.tv_capture);
        TextView choose = layout.findViewById(R.id.tv_choose);
        TextView cancel = layout.findViewById(R.id.tv_cancel);

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                List<PermissonEntity> list = new ArrayList<>();
                list.add(PermissionConstants.getCameraInfo());
                PermissionHelper.getInstance().hasPermission(list, activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        getPicFromCamera(activity, tempFile);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setClass(activity, PhotoSelectActivity.class);
                intent.putExtra("leftText", "最近照片");
                intent.putExtra("pageCount", pageCount);
                intent.putCharSequenceArrayListExtra("imgsPathList", imgsPathList);
                activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Clearing the window background leaves only the layout's own drawing visible behind the
        // sheet.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT pointing at tempFile, so the photo is written to
     * that file instead of coming back in the result Intent.
     */
    public static void getPicFromCamera(Activity activity, File tempFile) {
        //开启系统相机的意图
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //Android 7.0中对于文件uri修改为了content uri，所以跨应用需要单独处理一下uri
        if (tempFile == null) {
            // With no file given, a new one named after the current time in milliseconds plus
            // ".jpg" is made under ContentValue.IMAGE_PATH; it replaces only the local parameter.
            tempFile = new File(ContentValue.IMAGE_PATH, "" + System.currentTimeMillis() + ".jpg");
            tempFile.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read and write grants let the camera app open the content URI and write the
            // photo through it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // getUriForFile needs this authority to match a provider declared in the manifest
            // whose paths cover tempFile; otherwise it throws IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(activity, StringUtils.getFileProviderAuthority(), tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            // Below Android 7.0 a plain file URI is still accepted, so no provider or grant flags
            // are involved.
            Uri imageUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public static void getPicFromAlbm(Activity activity) {
        // ACTION_PICK over the external images collection opens the system gallery; the chosen
        // image comes back as a content URI in the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

}
