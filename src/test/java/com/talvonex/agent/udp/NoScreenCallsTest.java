/*
 * Calls the app's Udp request classes directly, without their screens, against a ReplacementServer
 * whose state carries from one call to the next within a test. Each test signs in as a seeded user
 * and chains calls through call(), which hands a fresh Got to the request and runs the main looper
 * until Got reports an answer. Later assertions rest on earlier calls: a role set is then listed,
 * a withdrawal then heads its list, and a task made by one user is taken by another before the
 * first evaluates it. Stored state is also checked on the server through userByPhone. The last
 * test feeds FileUdp upload callbacks for a file it never started.
 */
package com.talvonex.agent.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.raldera.frame.common.ValueUtils;
import com.raldera.listener.HttpCallBack;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.AuthenticationEntity;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.RoleEntity;
import com.talvonex.agent.db.model.StoreEntity;
import com.talvonex.agent.db.model.TextEntity;
import com.talvonex.agent.db.model.UserRewardEntity;
import com.talvonex.agent.db.model.WorkEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.solsalin.udp.FileUdp;

import java.util.List;
import java.util.function.Consumer;

import standin.server.ReplacementServer;

/** The request calls no screen makes, each answered by the replacement server from its state. */
@RunWith(RobolectricTestRunner.class)
public class NoScreenCallsTest {

    /**
     * One server for the whole class, so state changed by one test can still be there in a later
     * one.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What an HttpCallBack heard. */
    static class Got<T> extends HttpCallBack<T> {
        T data;
        String failure;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
            done = true;
        }
    }

    /** Makes the call and waits for its answer. */
    static <T> Got<T> call(Consumer<Got<T>> request) {
        Got<T> got = new Got<>();
        request.accept(got);
        // waitFor idles the main looper between checks so callbacks posted there can run, and
        // fails the test after 15 s.
        SignedIn.waitFor(() -> got.done);
        return got;
    }

    @Test
    public void aRoleIsSetAndShownTheProfileSavedAndRealNameTakenOnce() {
        SignedIn.as(server, "13800000002");
        // With 0 as first argument all three roles come back; with 1 only two, the same open-role
        // filter HttpPathTest sends as is_open.
        Got<List<RoleEntity>> all = call(g -> MemberUdp.get().getUserRoleCfg(0, null, g));
        assertEquals(3, all.data.size());
        assertTrue(!all.data.get(1).isRole);
        call(g -> MemberUdp.get().setUserRole("项目经理", "5", "", null, g));
        Got<List<RoleEntity>> open = call(g -> MemberUdp.get().getUserRoleCfg(1, null, g));
        assertEquals(2, open.data.size());
        // After setUserRole the open list's second entry is the role just set, now marked as the
        // user's.
        assertEquals("项目经理", open.data.get(1).name);
        assertTrue(open.data.get(1).isRole);

        // A successful setUserInfo answers with an empty string as data; the new name is then read
        // from the server's stored user record.
        assertEquals("", call(g -> MemberUdp.get().setUserInfo("name", "李主管", null, g)).data);
        assertEquals("李主管", server.userByPhone("13800000002").get("name").getAsString());

        AuthenticationEntity id = new AuthenticationEntity();
        id.username = "李四";
        id.idCardNum = "410100199001011234";
        // Dates are sent in milliseconds; the server stores stime in seconds, so 1500000000000 ms
        // becomes "1500000000".
        id.signDate = 1500000000000L;
        id.expiryDate = 1800000000000L;
        id.role = "项目经理";
        // A bare Activity gives setUserRealName a screen it can finish on the second submission.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("", call(g -> MemberUdp.get().setUserRealName(id, screen, g)).data);
        assertEquals("1500000000", server.userByPhone("13800000002").getAsJsonObject("real_name").get("stime").getAsString());
        // a second submission: the server says it is done (101), which closes the screen
        MemberUdp.get().setUserRealName(id, screen, new Got<>());
        // The second submission finishes the screen with RESULT_OK and shows a toast, checked
        // below.
        SignedIn.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("您已完成实名认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCollectedStoreIsListedAndABrandsStoresAreListed() {
        SignedIn.as(server, "13800000003");
        Got<PageEntity<StoreEntity>> stores = call(g -> BrandUdp.get().getReportBrandStore(30001L, g));
        assertEquals("郑州欧派家居东区店", stores.data.getList().get(0).title);

        // The first argument selects the list: 2 lists stores, so store seller 20001 of brand
        // 30001 appears there, while the brand list (1) stays empty.
        call(g -> BrandUdp.get().setUserCollect(2, 30001L, 20001L, 1, g));
        Got<PageEntity<StoreEntity>> collected = call(g -> BrandUdp.get().getUserCollectList(2, 1, 20, g));
        assertEquals(1, collected.data.getList().size());
        assertEquals(20001L, collected.data.getList().get(0).seller_id);
        Got<PageEntity<BrandEntity>> brands = call(g -> BrandUdp.get().getUserCollectList(1, 1, 20, g));
        assertEquals(0, brands.data.getList().size());
    }

    @Test
    public void categoriesAdvertsAndBrandListsComeSortedAndFiltered() {
        SignedIn.as(server, "13800000003");
        // These calls are checked through prefs stored under their own method names, which hold
        // the server's response text.
        call(g -> IndexBrandUdp.get().getTopCategory(g));
        assertTrue(ValueUtils.getPrefsString("getTopCategory").contains("全屋定制"));
        call(g -> AdvertisingUdp.get().getIndexContent(g));
        assertTrue(ValueUtils.getPrefsString("getIndexContent").contains("新品牌入驻"));

        // Recommended brands come back sorted, three of them, with the expected brand first.
        Got<PageEntity<BrandEntity>> byRatio = call(g -> IndexBrandUdp.get().getRecommendBrand(1, 1, 1, 20, g));
        assertEquals("索菲亚", byRatio.data.getList().get(0).brand_name);
        assertEquals(3, byRatio.data.getList().size());
        // Category 2 filters the brand list down to a single brand.
        Got<PageEntity<BrandEntity>> tiles = call(g -> IndexBrandUdp.get().getCateForBrand(2L, 0, 1, 1, 20, g));
        assertEquals(1, tiles.data.getList().size());
        assertEquals("马可波罗瓷砖", tiles.data.getList().get(0).brand_name);
    }

    @Test
    public void aWithdrawalNeedsTheBalanceAndThenHeadsItsList() {
        SignedIn.as(server, "13800000001");
        // Binds a payout account before the withdrawal requests.
        call(g -> UserDataUdp.get().bindingAlipay("张经理", "13800000001", null, g));
        // 1000 exceeds the balance and fails with a message; 50 succeeds and returns a
        // confirmation message as data.
        assertEquals("可提现余额不足", call(g -> UserDataUdp.get().userWithdraw(1, "1000", null, g)).failure);
        assertEquals("提现申请已提交", call(g -> UserDataUdp.get().userWithdraw(1, "50", null, g)).data);
        Got<PageEntity<UserRewardEntity>> list = call(g -> UserDataUdp.get().getUserWithdrawalList(1, 20, g));
        assertEquals(2, list.data.getList().size());
        assertEquals("50.00", list.data.getList().get(0).amount);
        // The balance falls by the 50 withdrawn to 150.00, so it was 200.00 before; the new
        // withdrawal heads a list of two.
        assertEquals("150.00", server.userByPhone("13800000001").get("reward_overage").getAsString());
    }

    @Test
    public void aTaskIsTakenCompletedEvaluatedAndCanNoLongerBeCancelled() {
        SignedIn.as(server, "13800000001");
        // The first user creates a task, which starts in state 1.
        WorkEntity made = call((Got<WorkEntity> g) -> WorkUdp.get().createWorkTask(3, "主卧", "金水区东风路 1 号", 34.78, 113.68, 1800000000L, null, g)).data;
        assertEquals(1, made.state);

        // Signing in as another user switches the session used by every later call.
        SignedIn.as(server, "13800000003");
        Got<PageEntity<WorkEntity>> rob = call(g -> WorkUdp.get().getWorkTaskRobList(1, 20, g));
        assertEquals(made.task_id, rob.data.getList().get(0).task_id);
        call(g -> WorkUdp.get().takeWorkTask(made.task_id, null, g));
        call(g -> WorkUdp.get().completionWorkTask(false, made.task_id, null, g));
        Got<PageEntity<WorkEntity>> taken = call(g -> WorkUdp.get().getMyReceptionWorkTaskList(3, 1, 20, g));
        assertEquals(made.task_id, taken.data.getList().get(0).task_id);

        SignedIn.as(server, "13800000001");
        Got<List<TextEntity>> tags = call(g -> WorkUdp.get().getComplainWorkTaskTagCfg(1, g));
        assertEquals("迟到", tags.data.get(0).content);
        // Evaluating the completed task moves it to state 4, and the stored score 5 comes back in
        // the task info.
        assertEquals(4, call((Got<WorkEntity> g) -> WorkUdp.get().evaluateWorkTask(true, made.task_id, 5, "1", null, g)).data.state);
        WorkEntity info = call((Got<WorkEntity> g) -> WorkUdp.get().getWorkTaskInfo(made.task_id, 1, g)).data;
        assertEquals(5, info.evaluation);
        assertEquals(2, info.evaluate_tag_cfg.size());
        // The first user's sent-task list filtered by state 4 holds just this task.
        assertEquals(1, call((Got<PageEntity<WorkEntity>> g) -> WorkUdp.get().getMySendWorkTaskList(4, 1, 20, g)).data.getList().size());
        call(g -> WorkUdp.get().complainWorkTask(made.task_id, "迟到", null, g));
        // Once evaluated and complained about, the task can no longer be cancelled and the call
        // fails with a message.
        assertEquals("该工单不能取消", call(g -> WorkUdp.get().cancelWorkTask(true, made.task_id, null, g)).failure);
    }

    @Test
    public void anUploadResultOrCancelForAFileNotStartedHereIsPassedOver() {
        FileUdp files = new FileUdp();
        // The second field of each payload is a file id this FileUdp never started; the test has
        // no assertions, so it passes as long as none of the three calls throws.
        files.UploadFileCallback(FileUdp.CMD_UPLOAD_RESULT, "100,987654,http://127.0.0.1:18080/files/a.png");
        files.UploadFileCallback(FileUdp.CMD_UPLOAD_RESULT, "102,987654");
        files.UploadFileCallback(FileUdp.CMD_UPLOAD_CANCEL, "0,987654");
    }
}
