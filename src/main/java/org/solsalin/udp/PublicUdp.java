/*
 * Starts file uploads through FileUdp and checks the server for a newer app version. The list
 * upload runs files one at a time: each success records the remote path on its FileEntity and
 * recursively starts the next index. The caller's callback therefore sees position() before each
 * file, per-file progress, and then either a single success() after the last file or fail() at the
 * first failure. Version checks go through ReqUdp.lksudprequest and show an upgrade dialog when
 * the server reports a newer version.
 */
package org.solsalin.udp;

import android.app.Activity;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.VersionEntity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;
import org.solsalin.util.RequestParams;

public class PublicUdp   {

    private static PublicUdp http;

    /**
     * Lazily created shared instance; the class keeps no other state.
     */
    public static PublicUdp get() {
        if (http == null) http = new PublicUdp();
        return http;
    }

    /**
     * 上传文件
     */
    public void  UploadFile(final List<FileEntity> list, final int position, final FileCallbackInterFace fileCallbackInterFace){
        // Recursion ends once position reaches the list size. For example, three files started at
        // 0 upload indexes 0, 1 and 2, and the call with 3 then reports success(). An empty list
        // started at 0 succeeds at once.
        if(position<list.size()){
            fileCallbackInterFace.position(position);
            FileUdp.AtUploadFile(list.get(position).getGuid(), list.get(position).getLocalpath(), new FileCallbackInterFace() {
                @Override
                public void success(String netpath) {
                    // The netpath is stored before moving on, so after the final success every
                    // entity from the start position onward holds its remote path.
                    super.success(netpath);
                    list.get(position).setNetpath(netpath);
                    UploadFile(list,position+1,fileCallbackInterFace);
                }

                @Override
                public void progress(int progress) {
                    super.progress(progress);
                    // Progress is the current file's percentage, not a total over the list; read
                    // it together with the last position() value.
                    fileCallbackInterFace.progress(progress);
                }

                @Override
                public void fail() {
                    // Failure does not call super and ends the chain: later files are never
                    // started.
                    fileCallbackInterFace.fail();
                }
            });
        }else {
            fileCallbackInterFace.success();
        }
    }

    /**
     * 上传文件
     *
     * @param guid 文件上传唯一编号 必传
     * @param localpath 文件地址，本地 必传
     * @param fileCallbackInterFace 进度，文件唯一标识，本地地址
     */
    public void UploadFile(final long guid, String localpath, final FileCallbackInterFace fileCallbackInterFace) {
        // The wrapper is what FileUdp registers, so its own progress field is the one compared
        // when deciding whether to forward a percentage.
        FileUdp.AtUploadFile(guid, localpath, new FileCallbackInterFace() {


            @Override
            public void progress(int progress) {
                super.progress(progress);
                fileCallbackInterFace.progress(progress);
            }

            @Override
            public void success(String netpath) {
                super.success(netpath);
                fileCallbackInterFace.success(netpath);
            }

            @Override
            public void fail() {
                fileCallbackInterFace.fail();
            }
        });
    }

    public void getNewVersion(final boolean iSpromt, final Activity activity) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("IMEI", PhoneApplication.getInstance().getMac());
        // The activity is passed only when iSpromt is set, so a progress dialog appears only for
        // user-requested checks.
        ReqUdp.lksudprequest(params, Method.getNewVersion, iSpromt?activity:null,
                new TypeToken<HttpResult<VersionEntity>>() {}.getType(), new RetrofitListener<HttpResult<VersionEntity>>() {
                    @Override
                    public void onSuccess(HttpResult<VersionEntity> result) {
                        VersionEntity data = result.getData();
                        // A compareVersion result above 0 is taken to mean the server version is
                        // newer than the installed version name; an empty server version counts as
                        // up to date.
                        if (StringUtils.isNotEmpty(data.getVersion())
                                && StringUtils.compareVersion(data.getVersion(), PhoneApplication.getInstance().getVersionName()) > 0) {
                            String content = data.getContent();
                            String file = data.getUrl();
                            // A newer version lacking either notes or a download URL shows
                            // nothing, not even the toast.
                            if (StringUtils.isNotEmpty(content) && StringUtils.isNotEmpty(file)) {
                                DialogUtils.versionUpgrades(data.getIs_renewal(),content,file,activity);
                            }
                        } else {
                            if(iSpromt) UIUtils.toastByText("您已经是最新版本");
                        }
                    }

                    // Failures are ignored, so a check gives no feedback on error.
                    @Override
                    public void onFailure(String msg) {

                    }

                });
    }
}
