/*
 * initData picks the mode from the "store" extra and copies the store's id, address and
 * coordinates into fields. The map picker's result overwrites the address and coordinates. The
 * submit click checks the inputs in order and only then calls save, which sends everything through
 * SellerUdp.saveStore. store_id, store_addr, lat and lng are the state these steps share, and the
 * form fields are read only at save time.
 */
package com.talvonex.agent.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.controls.ControlsMapActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;

/**
 * Adds a store (no extra) or edits one (String extra "store": the StoreInfoEntity as JSON). The
 * address and its coordinates are picked in ControlsMapActivity. Saving returns to the store
 * list: the ShopActivity that started this screen, or a new one when it was opened on its own.
 */
public class ShopDetailsActivity extends BaseActivity {

    EditText et_store_name;
    EditText et_contact;
    EditText et_store_tel;
    LinearLayout ll_store_addr;
    TextView tv_store_addr;
    RadioGroup rg_state;
    TextView tv_submit;

    /**
     * 0 for a new store.
     */
    private long store_id = 0;
    /**
     * store_addr, lat and lng stay null for a new store until a place comes back from the map; lat
     * and lng are kept as strings because StoreInfoEntity and saveStore use strings.
     */
    private String store_addr;
    private String lat;
    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // initial() must run initView before initData, since initData writes to the views that
        // initView looks up.
        initial();
    }

    @Override
    public void initView() {
        et_store_name = findViewById(R.id.et_store_name);
        et_contact = findViewById(R.id.et_contact);
        et_store_tel = findViewById(R.id.et_store_tel);
        ll_store_addr = findViewById(R.id.ll_store_addr);
        tv_store_addr = findViewById(R.id.tv_store_addr);
        rg_state = findViewById(R.id.rg_state);
        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("store");
        // No extra means add mode: the fields stay empty and store_id stays 0.
        if (json == null) {
            setTitle("添加门店");
            return;
        }
        setTitle("编辑门店");
        // Gson maps the JSON fields by name onto StoreInfoEntity; ShopActivity writes the extra
        // with Gson from the same class.
        StoreInfoEntity store = new Gson().fromJson(json, StoreInfoEntity.class);
        store_id = store.store_id;
        store_addr = store.store_addr;
        lat = store.lat;
        lng = store.lng;
        et_store_name.setText(store.store_name);
        et_contact.setText(store.contact);
        et_store_tel.setText(store.store_tel);
        tv_store_addr.setText(store.store_addr);
        // ShopAdapter shows state 0 as valid.
        rg_state.check(store.state == 0 ? R.id.rb_valid : R.id.rb_invalid);
    }

    @Override
    public void initListener() {
        ll_store_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ControlsMapActivity.class);
                // An existing store opens the map on its own place.
                if (StringUtils.isNotEmpty(lat) && StringUtils.isNotEmpty(lng)) {
                    // Both coordinates are parsed in one try: if lat parses and lng does not, the
                    // intent leaves with a latitude only and no address.
                    try {
                        intent.putExtra("latitude", Double.parseDouble(lat));
                        intent.putExtra("longitude", Double.parseDouble(lng));
                        intent.putExtra("address", store_addr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Request code 1 is what onActivityResult checks for the map's answer.
                startActivityForResult(intent, 1);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is toasted, so an empty name
                // hides a missing address. The address can only come from the map, since
                // tv_store_addr is a TextView and store_addr is set only in initData or
                // onActivityResult.
                if (et_store_name.length() == 0) {
                    UIUtils.toastByText("请输入门店名称");
                } else if (!StringUtils.isNotEmpty(store_addr)) {
                    UIUtils.toastByText("请选择门店地址");
                } else if (et_contact.length() == 0) {
                    UIUtils.toastByText("请输入联系人");
                } else if (et_store_tel.length() == 0) {
                    UIUtils.toastByText("请输入联系电话");
                } else {
                    save();
                }
            }
        });
    }

    private void save() {
        // Only rb_invalid gives 1; rb_valid, or no checked button at all (id -1), gives 0, the
        // valid state.
        int state = rg_state.getCheckedRadioButtonId() == R.id.rb_invalid ? 1 : 0;
        // store_id goes out as 0 for a new store and as the loaded id for an edited one.
        SellerUdp.get().saveStore(et_store_name.getText().toString(), store_addr, et_contact.getText().toString(),
                et_store_tel.getText().toString(), state, lat, lng, store_id, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UIUtils.toastByText("保存成功");
                        // getCallingActivity is null when this screen was started with
                        // startActivity rather than startActivityForResult, so there is no caller
                        // to hand RESULT_OK to and the list is opened instead.
                        if (getCallingActivity() == null) {
                            startActivity(new Intent(activity, ShopActivity.class));
                        } else {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map, or a result without data, leaves the address and coordinates as they
        // were.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The place: its address and name, as ControlsMapActivity matches an address it is given.
            String address = data.getStringExtra("address");
            String name = data.getStringExtra("name");
            // Nulls become empty and the parts are joined with no separator: address "8 Elm Rd"
            // and name "Plaza" give "8 Elm RdPlaza".
            store_addr = (address == null ? "" : address) + (name == null ? "" : name);
            // Missing extras default to 0 and are stored as "0.0"; that string is not empty, so
            // the next map click would open at 0.0, 0.0.
            lat = String.valueOf(data.getDoubleExtra("latitude", 0));
            lng = String.valueOf(data.getDoubleExtra("longitude", 0));
            tv_store_addr.setText(store_addr);
        }
    }
}
