/*
 * Shows a list of image groups and returns the one the user taps to the calling screen. The data
 * comes as four comma-separated strings cached on the ImageUtils singleton, and the same position
 * in each string describes one entry: its key, a picture value, a directory value and a count.
 * onCreate copies the cached strings, and GetDataTask runs initData off the UI thread to split
 * them into list and the three maps. onPostExecute then calls initPage on the UI thread to bind
 * the adapter and the click listener. A tap joins the maps back into comma strings, puts them in
 * the result Intent with the chosen key, and finishes.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.adapter.PhotoListAdapter;
import com.callavio.imagepreview.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表
 */
public class PhotoListActivity extends BaseImageActivity {

    private ListView photo_list;
    private LinearLayout nocontent;
    /**
     * Holds the entry keys in display order; the three maps below are keyed by these same strings.
     */
    private List<String> list;
    private Map<String, String> picMap, dirMap;
    private Map<String, Integer> countMap;
    private String listString, picMapString, dirMapString, countMapString;
    private PhotoListAdapter adapter;
    private boolean fromsendmsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BACK_STATE = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolist);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // When false, the entry named id10000_videophoto is left out of the list in initData.
        fromsendmsg = getIntent().getBooleanExtra("fromsendmsg", false);
        listString = ImageUtils.get().listString;
        picMapString = ImageUtils.get().picMapString;
        dirMapString = ImageUtils.get().dirMapString;
        countMapString = ImageUtils.get().countMapString;

        initView();
        // From Honeycomb on, the task runs on the executor held by ImageUtils; older platforms
        // only have the plain execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new GetDataTask().executeOnExecutor(ImageUtils.get().singleExecutor);
        } else {
            new GetDataTask().execute();
        }
    }

    public void initView() {
        top_leftLy.setVisibility(View.VISIBLE);
        top_content.setText(R.string.photo_list);
        photo_list = findViewById(R.id.photo_list);
        nocontent = findViewById(R.id.nocontent);
    }

    public void initData() {
        list = new ArrayList<>();
        picMap = new HashMap<>();
        dirMap = new HashMap<>();
        countMap = new HashMap<>();

        // If nothing is cached yet, createPhotoList is called and the four strings are read again
        // afterwards, so they are refreshed from the singleton.
        if (!ImageUtils.get().isNotEmpty(listString)) {
            ImageUtils.get().createPhotoList(activity, fromsendmsg);
            listString = ImageUtils.get().listString;
            picMapString = ImageUtils.get().picMapString;
            dirMapString = ImageUtils.get().dirMapString;
            countMapString = ImageUtils.get().countMapString;
        }

        // The four arrays are read by the same index i, so position i of each string must belong
        // to the same entry. For example, "a,b" and "p1,p2" give picMap a→p1 and b→p2.
        String[] listArray = listString.split(",");
        String[] picMapArray = picMapString.split(",");
        String[] dirMapArray = dirMapString.split(",");
        String[] countMapArray = countMapString.split(",");
        for (int i = 0; i < listArray.length; i++) {
            String displayname = listArray[i];
            // Empty keys are skipped, and the id10000_videophoto key is kept only when fromsendmsg
            // is true.
            if (ImageUtils.get().isNotEmpty(displayname) && (fromsendmsg || !"id10000_videophoto".equals(displayname))) {
                list.add(displayname);
                picMap.put(displayname, picMapArray[i]);
                dirMap.put(displayname, dirMapArray[i]);
                // Count text that is not numeric leaves no countMap key for that entry.
                if (ImageUtils.get().isNumeric(countMapArray[i])) {
                    countMap.put(displayname, Integer.parseInt(countMapArray[i]));
                }
            }
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Exceptions are printed and swallowed, so onPostExecute still runs. Because initData
            // creates list on its first line, initPage gets a list that may be empty or only
            // partly filled.
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            initPage();
        }
    }

    private void initPage() {
        // The empty-state view shows only when no entry survived the filtering in initData.
        nocontent.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new PhotoListAdapter(list, picMap, dirMap, countMap, this);
        photo_list.setAdapter(adapter);
        initListener();
    }

    public void initListener() {
        photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at this position is treated as the key string. It is also the
                // value returned as displayname.
                String key = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                StringBuffer sb_listString = new StringBuffer();
                StringBuffer sb_picMapString = new StringBuffer();
                StringBuffer sb_dirMapString = new StringBuffer();
                StringBuffer sb_countMapString = new StringBuffer();
                // Rebuilds the four parallel strings in list order so the receiver can rebuild the
                // same maps. For list [a,b] the key string becomes "a,b".
                for (int i = 0; i < list.size(); i++) {
                    String bucketId = list.get(i);
                    if (ImageUtils.get().isNotEmpty(bucketId)) {
                        // Only index 0 is written without a leading comma.
                        if (i == 0) {
                            sb_listString.append(bucketId);
                            sb_picMapString.append(picMap.get(bucketId));
                            sb_dirMapString.append(dirMap.get(bucketId));
                            sb_countMapString.append(countMap.get(bucketId) + "");
                        } else {
                            sb_listString.append("," + bucketId);
                            sb_picMapString.append("," + picMap.get(bucketId));
                            sb_dirMapString.append("," + dirMap.get(bucketId));
                            sb_countMapString.append("," + countMap.get(bucketId));
                        }
                    }
                }
                intent.putExtra("listString", sb_listString.toString());
                intent.putExtra("picMapString", sb_picMapString.toString());
                intent.putExtra("dirMapString", sb_dirMapString.toString());
                intent.putExtra("countMapString", sb_countMapString.toString());
                intent.putExtra("displayname", key);
                // leftText carries the chosen entry's directory value from dirMap.
                intent.putExtra("leftText", dirMap.get(key));

                PhotoListActivity.this.setResult(Activity.RESULT_OK, intent);
                PhotoListActivity.this.finish();
            }
        });
    }

    @Override
    public void leftClick() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
