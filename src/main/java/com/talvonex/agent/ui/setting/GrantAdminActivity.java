/*
 * Shows a paged, pull-to-refresh list of administrator accounts and lets the user add one through
 * a bottom dialog. Each list request goes through SellerUdp with a page number and a fixed page
 * size. Results pass through updateData, which records the page and hands merging and paging state
 * to RequestUtitls. The add dialog checks a name and an 11-character phone, saves the account, and
 * reloads page 1. A contacts pick started from the dialog comes back through onActivityResult,
 * which fills the dialog's name and phone fields.
 */
package com.talvonex.agent.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.GrantAdminEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.setting.adapter.GrantAdminAdapter;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.TextChangedUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GrantAdminActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.tv_submit)
    public TextView tv_submit;

    /**
     * Last page loaded successfully. Load-more asks for the page after it.
     */
    private int current = 1; // 当前页
    private int rowCount = 20; // 请求每页的数量

    /**
     * Point at the fields of the most recently built add dialog. They stay null until the dialog
     * has been opened once.
     */
    EditText et_name;
    EditText et_phone;

    GrantAdminAdapter adapter;
    List<GrantAdminEntity> list = new ArrayList<>();
    /**
     * Set when either dialog field is touched and cleared when the dialog goes away. Its value on
     * dismiss decides how the keyboard is handled.
     */
    private boolean isSoftInputOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grant_admin);

        // The adapter and layout are created in initView before initData fires the first request
        // that fills them.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("授权管理员");

        // Load-more starts off. The first page is requested in initData.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        adapter = new GrantAdminAdapter(this, list);
        rv_list.setAdapter(adapter);

        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);

    }

    @Override
    public void initData() {
        initRequest(1);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page after the last one loaded. With current at 2, this
                // requests page 3.
                initRequest(current + 1);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGrantAdminAdd();
            }
        });
    }

    /**
     * 获取管理员列表
     */
    public void initRequest(
            final int page
    ) {
        clearHttpList();
        // The callback knows which page it asked for, so the result is recorded under that page.
        HttpCallBack callBack = new HttpCallBack<PageEntity<GrantAdminEntity>>() {
            @Override
            public void onSuccess(PageEntity<GrantAdminEntity> entity) {
                updateData(entity.getList(), page);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Gets the current item count so RequestUtitls can tell a failed first load from a
                // failed later page. Its retry always starts over at page 1.
                RequestUtitls.requestFail(errorMsg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        };
        addHttp(SellerUdp.get().getAccountList(page, rowCount, callBack));
    }

    /**
     * 更新数据
     */
    public void updateData(
            List<GrantAdminEntity> list,
            int page
    ) {
        // current changes only on success. If a load-more of page 3 fails, current stays 2 and the
        // next load-more asks for page 3 again.
        current = page;
        RequestUtitls.updateData(this.list, list, page, rowCount, adapter, refreshLayout, activity, rv_list);
    }

    /**
     * 添加管理员弹窗
     */
    public void createGrantAdminAdd() {
        // A new dialog is built on every tap, and the field references are reassigned to its
        // views.
        final AlertDialog grantAdminAddDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog2))
                .create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_grant_admin_add, null);

        et_name = view.findViewById(R.id.et_name);
        et_phone = view.findViewById(R.id.et_phone);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_contacts = view.findViewById(R.id.tv_contacts);

        // TextChangedUtils.setEditTextInhibitInputSpace is applied to the name field.
        TextChangedUtils.setEditTextInhibitInputSpace(et_name);

        tv_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getReadContactsInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Started from the activity with request code 1, so the chosen contact
                        // arrives in this activity's onActivityResult.
                        activity.startActivityForResult(intent, 1);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_name.length() != 0) {
                    // The phone must be exactly 11 characters. For example, "1380013800", with 10
                    // characters, gets the phone-number toast.
                    if (et_phone.length() == 11) {
                        StringUtils.hideSystemKeyBoard(activity);
                        SellerUdp.get().saveSellerAccount(et_name.getText().toString(), et_phone.getText().toString(), activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                grantAdminAddDialog.dismiss();
                                // After a successful save, the list reloads from page 1 so the new
                                // account appears.
                                initRequest(1);
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        });
                    } else {
                        UIUtils.toastByText("请输入正确的电话号码");
                    }
                } else {
                    UIUtils.toastByText("请输入姓名");
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.hideSystemKeyBoard(activity);
                grantAdminAddDialog.dismiss();
            }
        });

        et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSoftInputOpen = true;
                // Returning false lets the touch continue to the field's normal focus and cursor
                // handling.
                return false;
            }
        });

        et_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSoftInputOpen = true;
                return false;
            }
        });

        grantAdminAddDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击手机回退键
                    // The back key clears the keyboard flag before dismissing. Returning false
                    // still lets the dialog process the key itself.
                    isSoftInputOpen = false;
                    dialog.dismiss();
                }
                return false;
            }
        });

        //当对话框消失时软键盘也消失
        grantAdminAddDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Passes the flag recorded while the dialog was open, then resets it for the next
                // dialog.
                StringUtils.showHideSystemKeyBoard(activity, isSoftInputOpen);
                isSoftInputOpen = false;
            }
        });

        //设置点击其他地方时不会取消
        grantAdminAddDialog.setCanceledOnTouchOutside(false);
        // The back key can still cancel, even though outside taps cannot.
        grantAdminAddDialog.setCancelable(true);
        grantAdminAddDialog.show();
        // An AlertDialog sets up its own content when first shown, so the custom view is set after
        // show() to take its place.
        grantAdminAddDialog.setContentView(view);

        Window dialogWindow = grantAdminAddDialog.getWindow();
        // 调整dialog背景大小
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing these flags lets the dialog's edit fields take focus and raise the soft
        // keyboard.
        grantAdminAddDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Asks for the keyboard to be shown whenever the dialog window gets focus.
        grantAdminAddDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            /**
             * 获取联系人名称
             */
            if (requestCode == 1 && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String phoneNumber = "";
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            String name = cursor.getString(nameIdx);
                            int hasPhoneNumberIdx = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                            // HAS_PHONE_NUMBER is read as a string and compared to "1". Otherwise
                            // the phone stays empty and only the name is filled.
                            if (cursor.getString(hasPhoneNumberIdx).equals("1")) {
                                int idIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                                String id = cursor.getString(idIdx);
                                Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        new String[]{id},
                                        null);
                                if (phoneCursor != null) {
                                    // Each row overwrites phoneNumber, so a contact with several
                                    // numbers ends up with its last one.
                                    while (phoneCursor.moveToNext()) {
                                        int numberIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                        phoneNumber = phoneCursor.getString(numberIdx);
                                    }
                                    phoneCursor.close();
                                }
                            }
                            // The fields are null if no dialog has been built yet, in which case
                            // the pick is silently dropped.
                            if (et_name != null) {
                                et_name.setText(name); //获取联系人名称
                            }
                            if (et_phone != null) {
                                //获取整理后的电话号码
                                phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                                et_phone.setText(phoneNumber); //获取联系人号码
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The contact cursor is closed on every path, including after an
                        // exception.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // A successful result without a URI only gets a failure toast.
                    UIUtils.toastByText("获取联系人信息失败");
                }
            }

        }
    }
}
