/*
 * Collects an owner's name, phone, estate location, floor, brand and remark and submits them as
 * one report through ReportUdp. The launching intent can prefill the owner fields from an
 * OwnerEntity extra and the brand and seller from plain extras. The estate comes back from
 * ControlsMapActivity under request 1, and the name and phone can be taken from a picked contact
 * under request 3 once the read-contacts permission is granted. onActivityResult writes the same
 * address, coordinate and id fields that the submit handler later reads. After a successful save
 * the screen sets RESULT_OK, leaves and opens RecommendResultActivity.
 */
package com.talvonex.agent.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.OwnerEntity;
import com.talvonex.agent.udp.ReportUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.controls.ControlsMapActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.listener.HttpCallBack;

public class RecommendApplyActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_contacts)
    TextView tv_contacts;
    @BindView(R.id.ll_estate)
    LinearLayout ll_estate;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.et_floor)
    EditText et_floor;
    @BindView(R.id.ll_brand)
    LinearLayout ll_brand;
    @BindView(R.id.tv_brand)
    TextView tv_brand;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Null when the intent carries no "OwnerEntity" extra; in that case every field below keeps
     * its default.
     */
    OwnerEntity ownerEntity;
    /**
     * Zero ids and coordinates and an empty address mean nothing was chosen; an empty address
     * blocks submission, and owner_id 0 is sent when no owner entity was passed.
     */
    private long seller_id = 0;
    private long brand_id = 0;
    private double latitude = 0;
    private double longitude = 0;
    private String address = "";
    private long owner_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_apply);
        // init writes into the bound views, so it depends on them being bound by the time it runs,
        // after setContentView.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        ownerEntity = (OwnerEntity) getIntent().getSerializableExtra("OwnerEntity");
        if (ownerEntity != null) {
            et_name.setText(ownerEntity.name);
            et_phone.setText(ownerEntity.phone);
            tv_address.setText(ownerEntity.address);
            address = ownerEntity.address;
            latitude = ownerEntity.lat;
            longitude = ownerEntity.lng;
            et_floor.setText(ownerEntity.floor);
            owner_id = ownerEntity.owner_id;
        }
        // A missing "title" extra leaves the brand text empty, and submission is then refused at
        // the brand check.
        String brand_name = getIntent().getStringExtra("title");
        tv_brand.setText(brand_name);
        // The ids default to 0 when the extras are absent.
        brand_id = getIntent().getLongExtra("brand_id", 0);
        seller_id = getIntent().getLongExtra("seller_id", 0);
    }

    @Override
    public void initView() {
        setTitle("推荐业主");
        ll_head_top.setBackgroundColor(getResources().getColor(R.color.btn_main_color));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        tv_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact picker is launched only after the permission is granted; a refusal
                // leaves the form as it is.
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getReadContactsInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 3 matches the contact branch in onActivityResult.
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });
        ll_estate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ControlsMapActivity.class);
                // Request code 1 matches the branch that reads the picked estate's name and
                // coordinates.
                startActivityForResult(intent, 1);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows its toast and stops
                // the submit.
                if (et_name.length() == 0) {
                    UIUtils.toastByText("请输入业主姓名");
                } else if (!StringUtils.isPhoneNumber(et_phone.getText().toString())) {
                    UIUtils.toastByText("请输入业主电话");
                } else if (!StringUtils.isNotEmpty(address)) {
                    UIUtils.toastByText("请选择业主小区");
                } else if (et_floor.length() == 0) {
                    UIUtils.toastByText("请输入楼栋");
                } else if (tv_brand.length() == 0) {
                    UIUtils.toastByText("请选择品牌");
                } else {
                    // The coordinates are sent as text, so an unpicked location goes out as "0.0".
                    ReportUdp.get().saveReport(owner_id, et_name.getText().toString(), et_phone.getText().toString(), address, et_floor.getText().toString(), brand_id, seller_id, et_remark.getText().toString(), String.valueOf(latitude), String.valueOf(longitude), activity, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            // setResult comes before leftClick so the result is already set
                            // whenever the screen ends.
                            setResult(Activity.RESULT_OK);
                            leftClick();
                            Intent intent = new Intent(activity, RecommendResultActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(String s) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void leftClick() {
        // Hides the keyboard before the base class handles the back action.
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so an earlier choice stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case (1):
                    // The map result's "name" replaces the address; missing coordinates become 0.
                    address = data.getStringExtra("name");
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    tv_address.setText(address);
                    break;
                // Request 2 replaces the seller, the brand id and the displayed brand title all at
                // once.
                case 2:
                    seller_id = data.getLongExtra("seller_id", 0);
                    brand_id = data.getLongExtra("brand_id", 0);
                    String brand_name = data.getStringExtra("title");
                    tv_brand.setText(brand_name);
                    break;
                case 3:
                    // A pick result without data is dropped silently; a result with no URI shows a
                    // failure toast.
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri == null) {
                        UIUtils.toastByText("获取联系人信息失败");
                        return;
                    }
                    Cursor cursor = null;
                    try {
                        cursor = RecommendApplyActivity.this.getContentResolver().query(uri, null, null, null, null);
                        String phoneNumber = "";
                        String contactName = "";
                        // Only the first row of the picked contact is read, for its display name
                        // and its has-number flag.
                        if (cursor != null && cursor.moveToFirst()) {
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                            // The Phone table is queried only when the flag is "1".
                            if (hasNumber.equals("1")) {
                                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                                if (phones != null) {
                                    // Each row overwrites phoneNumber, so a contact with two
                                    // numbers ends up with the second one.
                                    while (phones.moveToNext()) {
                                        phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    }
                                    phones.close();
                                }
                            }
                            if (et_name != null) {
                                et_name.setText(contactName);
                            }
                            if (et_phone != null) {
                                // Every non-digit is stripped, so "+1 (555) 010-2030" becomes
                                // "15550102030".
                                et_phone.setText(phoneNumber.replaceAll("[^0-9]", ""));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading is logged, and the fields keep whatever they
                        // held before.
                        e.printStackTrace();
                    } finally {
                        // The outer cursor is closed on every path; the phone cursor is closed
                        // only after its loop finishes.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
            }
        }
    }
}
