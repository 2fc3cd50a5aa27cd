/*
 * Sets up the app process at start. onCreate stores the single instance, reads server addresses
 * from resources and plants file logging. Only in the main process does it then build a
 * five-thread pool, set the server project and environment, open the greenDAO database, load the
 * stored user and seller rows, start UDP login when a user exists and set up the file downloader.
 * Verification, crash reporting, the web kernel, refresh styles and the map SDK start one second
 * later through the Handler created in init(). Other code reaches the shared state (DAO session,
 * user, seller, activity list, location, counters) through getInstance(), so it depends on
 * onCreate having run.
 */
package com.talvonex.agent;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.dreamtobe.filedownloader.OkHttp3Connection;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.baidu.mapapi.SDKInitializer;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.db.greendao.DaoMaster;
import com.talvonex.agent.db.greendao.DaoSession;
import com.talvonex.agent.db.greendao.MsgEntityDao;
import com.talvonex.agent.db.greendao.MsgSystemEntityDao;
import com.talvonex.agent.db.greendao.MsgViewEntityDao;
import com.talvonex.agent.db.greendao.SearchRecordEntityDao;
import com.talvonex.agent.db.greendao.SellerEntityDao;
import com.talvonex.agent.db.greendao.UserEntityDao;
import com.talvonex.agent.db.greendao.ValueEntityDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.raldera.frame.alipay.InterFace.PayCallbackInterFace;
import com.raldera.frame.common.DeviceUuidFactory;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.log.FileLoggingTree;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;
import org.solsalin.ClientLog;
import org.solsalin.Config;
import org.solsalin.udp.IMUdp;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

public class PhoneApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns it.
     */
    private static PhoneApplication application;
    private static final String TAG = "PhoneApplication";

    public static PayCallbackInterFace payCallbackInterFace;


    /**
     * Returns the application stored by onCreate; when called before that, it builds a bare
     * instance instead.
     */
    public static PhoneApplication getInstance() {
        if (application == null) {
            application = new PhoneApplication();
        }
        return application;
    }

    /**
     * Created in init(), so runOnUiThread and runOnUiThreadDelay work only after onCreate has
     * called init().
     */
    private Handler handler = null;
    public String aboutid_version = null;

    public int nettype = 0;
    /**
     * Counter behind getGuid; it starts at 0, so the first id handed out is 1.
     */
    private long guid = 0;
    public int connect = 0;
    /**
     * Base address of the HTTP path (HttpUtils): the string base_url, or the system property
     * "base_url" when set. Read in init().
     */
    public String baseUrl;

    /**
     * Cached device id; it stays empty until getMac first fills it.
     */
    private String mac = "";


    /**
     * Created only in the main process, so it stays null in any other process of the app.
     */
    public static Executor executorMian; // 后台主线程池


    public String cityCode = "410100";
    public int unviewCount = 0;
    private DaoSession daoSession;
    public String file_url, fileServer;

    //纬度
    public double latitude;
    //经度
    public double longitude;

    private String netState;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate()");
        super.onCreate();
        // Stored before init() and the rest of setup so that getInstance() already returns this
        // object while they run.
        application = this;
        // Must run before the delayed task is posted below, because it creates the Handler that
        // runOnUiThreadDelay uses.
        init();
        //Timber日志工具类
        Timber.plant(new FileLoggingTree());
        ClientLog.get().Logging();

        //仅在主进程中初始化
        String processName = getCurProcessName(this);
        // Other processes of the app also create this class; this keeps database, UDP and SDK
        // setup to the process whose name equals the package name. If no name is found,
        // processName is null and the whole block is skipped.
        if (processName != null && processName.equals(PhoneApplication.getInstance().getPackageName())) {
            executorMian = Executors.newFixedThreadPool(5);
            // Order matters: the server project and environment are set before UDP login, and the
            // database must be open before the user and seller queries below.
            this.updateinitserver();
            this.initDatabase();
            this.initConfig();

            //读取本地用户
            userEntity = daoSession.getUserEntityDao().queryBuilder().limit(1).unique();
            //读取服务商信息
            sellerEntity = daoSession.getSellerEntityDao().queryBuilder().limit(1).unique();
            //本地有用户时进行udp登陆
            if (userEntity != null) {
                // Reached only when a user row was read from the local database.
                IMUdp.get().udpLogin();
            } else {
                // With no stored user, the saved uid preference is reset to 0.
                ValueUtils.setPrefsLong("uid",0);
            }
            // Passes the user just loaded, which is null when none is stored.
            ReqUdp.initReq(getInstance().getUserEntity());


            // This builder serves only as the connection factory for FileDownloader.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Downloads give up connecting after 20 seconds.
            builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
            FileDownloader.setupOnApplicationOnCreate(this)
                    .connectionCreator(new OkHttp3Connection.Creator(builder));


            // Posted with a 1000 ms delay, so these SDKs start after onCreate has returned instead
            // of lengthening it.
            runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    Log.e(TAG, "Thread ");
                    // The callback only logs the result code and message.
                    JVerificationInterface.init(getApplicationContext(), new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String result) {

                            Log.d(TAG, "JVerificationInterface code = " + code
                                    + " msg = " + result);
                        }
                    });
                    //开启debug模式，以便观察和定位问题
                    JVerificationInterface.setDebugMode(true);
                    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                    // Sends the stored uid as the crash report user id; setUserEntity updates it
                    // later when the user changes.
                    if (userEntity != null) {
                        CrashReport.setUserId(userEntity.getUid() + "");
                    }

                    initX5Environment();

                    defaultRefresh();

                    SDKInitializer.initialize(getInstance());


                }
            }, 1000L);





        }

    }

    /**
     * Finds this process's name by matching its pid among the running app processes, and returns
     * null when no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    private void init() {
        file_url = getResources().getString(R.string.file_url);
        fileServer = getResources().getString(R.string.fileServer);
        // A system property named base_url, when set, takes precedence over the resource value.
        baseUrl = System.getProperty("base_url", getResources().getString(R.string.base_url));
        handler = new Handler();
    }

    public void initDatabase() {
        //greendao 升级数据库
        MigrationHelper.DEBUG = true;
        // Opening the database writable triggers onUpgrade when the schema version has risen.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this, "antuankjs-db", null);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public void updateinitserver() {
        Config.setProject("AT_GFD");
        // The environment comes from the env string resource.
        Config.setEnv(getResources().getString(R.string.env));
    }

    public void initConfig() {
        // Null when the package lookup fails.
        aboutid_version = getVersionName();
    }

    public void runOnUiThread(Runnable r) {
        handler.post(r);
    }

    public void runOnUiThreadDelay(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    // 返回缓存目录下指定名称的路径，外部存储可用时优先使用外部缓存目录
    public static String getCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the external cache directory when storage is mounted or not removable, otherwise
        // the internal one; for example, uniqueName "img" gives the chosen cache path followed by
        // "/img".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + uniqueName;
    }

    public int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        // Stays 0 when the package cannot be found.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }


    public long getGuid() {
        // Each call adds one and returns the new value, so ids run 1, 2, 3 … and restart when the
        // process restarts.
        guid = guid + 1;
        return guid;
    }

    public String getVersionName() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 数据库升级时迁移各表数据
    public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Passes the seven DAO classes so that each of their tables keeps its rows across a
            // schema version change.
            MigrationHelper.migrate(db, UserEntityDao.class, ValueEntityDao.class, MsgEntityDao.class, SearchRecordEntityDao.class, MsgSystemEntityDao.class, MsgViewEntityDao.class, SellerEntityDao.class);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getNetState() {
        return netState;
    }

    public void setNetState(String netState) {
        this.netState = netState;
    }


    //设置刷新控件的全局默认Header和Footer
    public void defaultRefresh() {
        //修改默认的全局Header样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Sets the background and text colours of each refresh layout that receives a
                // default header.
                layout.setPrimaryColorsId(R.color.main_gray_bg, R.color.text_black_color);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //修改默认的全局Footer样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer icon is drawn at size 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public void initX5Environment() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // True means the X5 kernel loaded; the result is only logged.
                if (arg0) {
                    //x5內核初始化完成
                    Log.e("APP内核", "内核加载成功");

                } else {
                    Log.e("APP内核", "内核加载失败");
                }
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(this, cb);
    }

    public String getMac() {
        // Computes the device UUID on the first call and caches it in mac.
        if (!StringUtils.isNotEmpty(mac)) {
            mac = new DeviceUuidFactory(this).getDeviceUuid();
        }
        return mac;
    }


    private UserEntity userEntity;

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity useinfo) {
        // Also updates the crash report user id, using "0" when the user is cleared.
        userEntity = useinfo;
        if(useinfo!=null){
            CrashReport.setUserId(useinfo.getUid()+"");
        }else{
            CrashReport.setUserId("0");
        }

    }


    private SellerEntity sellerEntity;

    public SellerEntity getSellerEntity() {
        return sellerEntity;
    }

    public void setSellerEntity(SellerEntity sellerEntity) {
        this.sellerEntity = sellerEntity;
    }


    /**
     * Activity管理部分
     */
    public List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 添加activity
     */

    public void addActivity(Activity activity) {
        // Only activities added here are finished by destroyActivity.
        activityList.add(activity);
    }

    /**
     * 销毁activity
     */

    public void destroyActivity() {
        // Finishes every tracked activity that is not already finishing, then empties the list.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }


}
