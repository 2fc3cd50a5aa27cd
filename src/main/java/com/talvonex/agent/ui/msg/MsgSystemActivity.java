/*
 * Shows one user's stored system messages of a single msg_type as a paged list, newest first, 20
 * rows at a time from the local greenDAO database. initData reads the page at pageInt, parses each
 * row's tpl_data and link_data JSON into maps on the entity, decides which rows show a timestamp,
 * then replaces or extends the shared list the adapter displays. Load-more raises pageInt and
 * calls initData again. A broadcast for the same msg_type resets pageInt to 0, reloads and shows a
 * new-message banner. Tapping a row opens the page built from its link map, and the receiver
 * registered in init is removed in onDestroy.
 */
package com.talvonex.agent.ui.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.MsgSystemEntity;
import com.talvonex.agent.db.greendao.MsgSystemEntityDao;
import com.talvonex.agent.db.model.JumpEntity;
import com.talvonex.agent.db.model.TxtEntity;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.msg.adapter.MsgSystemAdapter;
import com.raldera.frame.common.DataCache;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.SubPage;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class MsgSystemActivity extends BaseActivity {

    @BindView(R.id.lv_msg)
    public ListView lv_msg;
    String title;
    /**
     * The same instance is handed to the adapter, so it must be changed in place with clear and
     * addAll, followed by notifyDataSetChanged, rather than reassigned.
     */
    private List<MsgSystemEntity> list = new ArrayList<>();
    private MsgSystemAdapter adapter;
    /**
     * Message type this screen filters on, from the "msg_type" extra (0 if absent); it is also
     * compared against incoming broadcasts.
     */
    long msg_type;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    /**
     * Zero-based page index; the query offset is pageInt * pageCount.
     */
    private int pageInt = 0;

    int pageCount = 20;

    @BindView(R.id.rl_new_msg)
    RelativeLayout rl_new_msg;

    private MsgBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_system);
        // Order matters: init reads the extras that initView and initData use, and initView
        // creates the adapter that initData notifies.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        msg_type = getIntent().getLongExtra("msg_type", 0);
        receiver = new MsgBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvonex.agent.ui.msg.MsgSystemActivity.MsgSystemBroadcast");
        // Registered for the life of the activity; onDestroy unregisters it, so the two calls must
        // stay paired.
        registerReceiver(receiver, filter);
    }

    @Override
    public void initView() {
        ll_head_top.setBackgroundColor(getResources().getColor(R.color.main_gray_bg));
        setTitle(title);
        // Load-more starts off and is only switched on by initData when a full page comes back;
        // pull-to-refresh stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        adapter = new MsgSystemAdapter(list, activity, widthPixels);
        lv_msg.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Time of the previous, newer row; starting at 0 makes the first row of each page show its
        // time for any real timestamp, and the gap is measured against the row above because rows
        // come newest first.
        long timeHZ = 0;
        // Rows of the current uid and msg_type, newest first; for example pageInt 2 gives offset
        // 40, which is rows 41 to 60.
        List<MsgSystemEntity> mlist = PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao().queryBuilder().where(
                MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                MsgSystemEntityDao.Properties.MsgType.eq(msg_type)).orderDesc(MsgSystemEntityDao.Properties.Time).limit(pageCount).offset(pageInt * pageCount).list();
        int mCount = mlist.size();
        for (int i = 0; i < mCount; i++) {
            try {
                MsgSystemEntity entity = mlist.get(i);
                long thisTime = entity.getTime();
                // 与上一条相隔5分钟以上才显示时间
                if (Math.abs(thisTime - timeHZ) >= 5 * 60 * 1000) {
                    entity.setShowTime(true);
                } else {
                    entity.setShowTime(false);
                }
                timeHZ = thisTime;
                // 解析json
                String tpl_data = entity.getTpl_data();
                // A null or malformed tpl_data throws here, so the row gets neither a tpl map nor
                // a link map.
                JSONObject  json = new JSONObject(tpl_data);
                Iterator<String> keys = json.keys();
                Map<String, TxtEntity> map = new HashMap<>();
                while (keys.hasNext()){
                    String key = keys.next();
                    if (key.equals("key_link")){
                        String s = json.getString(key);
                        Gson g = new Gson();
                        Timber.e(s);
                        // This list is the parsed link list local to this block, not the field.
                        List<JumpEntity> list = g.fromJson(s, new TypeToken<List<JumpEntity>>() {
                        }.getType());
                        entity.setKey_link(list);
                        continue;
                    }
                    // Every key except key_link must hold an object with text and color;
                    // {"k":{"text":"Hi","color":"#333"}} gives k mapped to text Hi and color #333,
                    // while any other shape throws and stops this row's parsing.
                    JSONObject  txtJson = json.getJSONObject(key);
                    TxtEntity txtEntity = new TxtEntity();
                    String text = txtJson.getString("text");
                    String color = txtJson.getString("color");
                    txtEntity.text = text;
                    txtEntity.color = color;
                    map.put(key,txtEntity);
                }
                entity.setTplMap(map);
                String link_data = entity.getLink_data();
                if (StringUtils.isNotEmpty(link_data)){
                    JSONObject  jsonObject = new JSONObject(link_data);
                    // An empty {} leaves the link map unset, so tapping the row opens nothing.
                    if (jsonObject.length()>0){
                        Iterator<String> keys1 = jsonObject.keys();
                        Map<String, String> maplink = new HashMap<>();
                        while (keys1.hasNext()){
                            String key = keys1.next();
                            // link_title is flattened into two string entries:
                            // {"link_title":{"text":"Go","color":"#f00"},"page":"a"} gives
                            // link_title=Go, link_title_color=#f00, page=a, and other keys are
                            // kept as strings.
                            if (key.equals("link_title")){
                                JSONObject  txtJson = jsonObject.getJSONObject("link_title");
                                String text = txtJson.getString("text");
                                String color = txtJson.getString("color");
                                maplink.put("link_title",text);
                                maplink.put("link_title_color",color);
                                continue;
                            }
                            String value = jsonObject.getString(key);
                            maplink.put(key,value);
                        }
                        entity.setLinkMap(maplink);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Page 0 replaces the list, and later pages append to it.
        if (pageInt == 0) {
            list.clear();
        }
        // A full page suggests more rows: 20 rows enables load-more and 7 disables it; with
        // exactly 20 rows in total, the next call returns 0 and disables it.
        if (mCount == pageCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        list.addAll(mlist);
        adapter.notifyDataSetChanged();
        // Called on every load, including the first one and broadcast reloads.
        refreshLayout.finishLoadMore();

    }

    @Override
    public void initListener() {

        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgSystemEntity entity = (MsgSystemEntity) parent.getItemAtPosition(position);
                // Only rows whose link_data parsed into a map navigate; if SubPage returns null,
                // nothing starts.
                if (entity.getLinkMap()!=null){
                    Intent intent = SubPage.jumpAppPage(activity, entity.getLinkMap());
                    if (intent!=null){
                        activity.startActivity(intent);
                    }
                }
            }
        });
        rl_new_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the newest row at the top and hides the banner the receiver showed.
                lv_msg.setSelectionFromTop(0,0);
                rl_new_msg.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before loading, so initData queries the next offset and appends instead
                // of clearing.
                pageInt++;
                initData();
            }
        });

        refreshLayout.listPreloading(lv_msg, pageCount);
    }

    public class MsgBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 1 with the same msg_type as this screen triggers a reload from the first
            // page.
            int type = intent.getIntExtra("type", 0);
            String data = intent.getStringExtra("title");
            long msg_type = intent.getLongExtra("msg_type",0);
            if (type == 1&&msg_type==MsgSystemActivity.this.msg_type) {
                // Pages loaded beyond the first are dropped, since pageInt 0 makes initData clear
                // the list.
                rl_new_msg.setVisibility(View.VISIBLE);
                pageInt = 0;
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for this screen's msg_type when it is destroyed, before the receiver is removed.
        DataCache.get().updateMsgUnview(msg_type,0,1);
        unregisterReceiver(receiver);
    }
}
