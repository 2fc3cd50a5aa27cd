/*
 * Routes upload events from FileUpload to per-upload callbacks. The two static starters register a
 * FileCallbackInterFace in fileBackMap under the decimal string of a numeric guid, then hand that
 * same string to FileUpload. When FileUpload later calls UploadFileCallback on the instance set as
 * its callback, the guid in the comma-separated response selects the registered callback.
 * Progress, result and cancel messages place their fields differently, so field positions matter
 * per command.
 */
package org.solsalin.udp;

import com.talvonex.agent.PhoneApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.solsalin.FileUpload;
import org.solsalin.inface.FileCallbackInterFace;

import timber.log.Timber;

public class FileUdp implements FileUpload.ICallBack{
    //上传应用项目ID
    public static final int appProjectError = 0;//出错
    public static final int appProjectErp = 1;//erp
    public static final int appProjectAntuan = 2;
    public static final int appProjectATDxAI = 3;
    public static final int appProjectATWxAI = 4;
    public static final int appProjectATCoupon = 5;
    public static final int appProjectATCutter = 6;//砍价
    public static final int appProjectATCutterSeller = 7;//商家砍价
    public static final int appProjectATEarnBeans = 8;//赚豆类APP

    public static final int CMD_UPLOAD = 13000;//后台发送上传文件
    public static final int CMD_UPLOAD_PROGESS = 8011;//APP收到当前文件上传进度
    public static final int CMD_UPLOAD_RESULT = 13002;//App 收到上传文件结果
    public static final int CMD_UPLOAD_CANCEL = 8012;//APP收到当前文件上传取消


    /**
     * Keys are guids written as guid+"", the same string passed to FileUpload, so a response's
     * guid field matches the key directly.
     */
    public static Map<String, FileCallbackInterFace> fileBackMap = new LinkedHashMap<String, FileCallbackInterFace>();


    @Override
    public void UploadFileCallback(int cmd, String resp) {
        Timber.e(cmd+" "+resp);
        if(cmd==CMD_UPLOAD_PROGESS){
            // Progress fields are guid, total, uploaded amount and speed, in that order; speed is
            // parsed but not used.
            String[] split = resp.split(",");
            String guid = split[0];
            long total = Long.parseLong(split[1]);
            long upload = Long.parseLong(split[2]);
            long speed = Long.parseLong(split[3]);
            FileCallbackInterFace fileCallbackInterFace = fileBackMap.get(guid);
            // The percentage is truncated toward zero, e.g. upload 512 of total 2048 gives
            // 0.25*100 = 25.
            int pro = (int) (((float)upload/(float)total)*100f);
            if(fileCallbackInterFace!=null){
                // Only a rise is forwarded, so repeated or smaller percentages are dropped and the
                // callback sees a non-decreasing sequence.
                if(fileCallbackInterFace.progress<pro){
                    fileCallbackInterFace.progress=pro;
                    fileCallbackInterFace.progress(pro);
                }
            }
        }
        else if(cmd==CMD_UPLOAD_RESULT){
            // Result fields are state then guid; only state "100" reads a third field, the file
            // reference handed to success.
            String[] split = resp.split(",");
            String state = split[0];
            String guid = split[1];

            FileCallbackInterFace fileCallbackInterFace = fileBackMap.get(guid);
            // A result for a guid with no registered callback is passed over.
            if(fileCallbackInterFace==null){
                return;
            }
            if("100".equals(state)){
                String atfile = split[2];
                fileCallbackInterFace.success(atfile);
            }
            else if ("102".equals(state)) {
                // States "102" and "103" both end as fail; any other state triggers no callback at
                // all.
                fileCallbackInterFace.fail();
            }
            else if ("103".equals(state)) {
                fileCallbackInterFace.fail();
            }

        }
        else if(cmd==CMD_UPLOAD_CANCEL){
            // Cancel responses carry the guid in the second field, not the first as progress
            // responses do.
            String[] split = resp.split(",");
            String guid = split[1];
            FileCallbackInterFace fileCallbackInterFace = fileBackMap.get(guid);
            if(fileCallbackInterFace!=null){
                fileCallbackInterFace.fail();
            }
        }
    }

    public  static void  AtUploadFile(long guid, String filePath, FileCallbackInterFace fileCallbackInterFace){
        fileBackMap.put(guid+"",fileCallbackInterFace);
        FileUpload.AtUploadFile(guid+"",filePath,appProjectAntuan,0,0);
    }

    public  static void  AtLogUploadFile(String filePath, FileCallbackInterFace fileCallbackInterFace){
        // Log uploads take a fresh guid from the application instead of a caller-supplied one, and
        // pass different trailing arguments to FileUpload.
        long guid = PhoneApplication.getInstance().getGuid();
        fileBackMap.put(guid+"",fileCallbackInterFace);
        FileUpload.AtLogUploadFile(guid+"",filePath,appProjectAntuan,7,0);
    }

}
