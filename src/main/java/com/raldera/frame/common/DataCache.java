/*
 * Keeps the current user's conversation records, keyed by uid, fid and type, in an in-memory list
 * backed by MsgViewEntityDao. Lookups check the list first and then query the table. Changes are
 * written through to the DAO, and all methods except updateUnViewByFid broadcast MAIN_BROADCAST so
 * listeners can refresh. The shared instance comes from get().
 */
package com.raldera.frame.common;

import android.content.Intent;
import android.util.Log;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.db.greendao.MsgViewEntityDao;

import java.util.concurrent.CopyOnWriteArrayList;

public class DataCache {

    public static DataCache dataCache;

    /**
     * Iteration walks a snapshot, so getMsgView can loop while another thread adds to the list
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<MsgViewEntity> msgViewList = new CopyOnWriteArrayList<>();

    public static DataCache get() {
        if(dataCache == null) {
            dataCache = new DataCache();
        }
        return dataCache;
    }

    /**
     * 查询消息会话
     * @param fid
     * @return
     */
    public MsgViewEntity getMsgView(long fid,int type) {
        // Every lookup is scoped to the signed-in uid, so records belonging to other users never
        // match.
        long uid = ValueUtils.getUid();

        try {
            for (MsgViewEntity entity : msgViewList) {
                if(entity.getUid() == uid && entity.getFid() == fid&&entity.getType()==type) {
                    return entity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getMsgView1", "异常");
        }

        // On a list miss the table is queried instead. unique() returns null when no row matches,
        // and limit(1) stops duplicate rows from making it fail. A row found here is not added to
        // msgViewList.
        return PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().queryBuilder()
                .where(MsgViewEntityDao.Properties.Uid.eq(uid), MsgViewEntityDao.Properties.Fid.eq(fid),MsgViewEntityDao.Properties.Type.eq(type)).limit(1).unique();
    }

    /**
     * 新增消息会话
     * @param name
     * @param avatarUrl
     * @param content
     * @param fid
     * @return
     */
    public MsgViewEntity addMsgUnview(String name, String avatarUrl, String content, long fid,int type, int unview, long msgTime) {
        MsgViewEntity msgViewEntity = getMsgView(fid,type);
        if (msgViewEntity != null) {
            msgViewEntity.setName(name);
            // The stored preview text is kept when state is 3 or when the new content is empty.
            if(msgViewEntity.getState() != 3 && StringUtils.isNotEmpty(content)) {
                msgViewEntity.setContent(content);
            }
            msgViewEntity.setAvatarUrl(avatarUrl);

            // A msgTime of 0 means no time was given, so the stored time is kept.
            if(msgTime != 0) {
                msgViewEntity.setTime(msgTime);
            }

            // For type 0 the count accumulates, so 2 stored plus unview 3 gives 5. For any other
            // type unview replaces the count, so 2 becomes 3.
            if(type == 0)
            {
                msgViewEntity.setUnview(msgViewEntity.getUnview() + unview);
            }else {
                msgViewEntity.setUnview(unview);
            }
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);

        } else {
            msgViewEntity = new MsgViewEntity();
            msgViewEntity.setUid(ValueUtils.getUid());
            msgViewEntity.setFid(fid);
            msgViewEntity.setAvatarUrl(avatarUrl);
            msgViewEntity.setName(name);
            msgViewEntity.setContent(content);

            if(msgTime == 0) {
                msgViewEntity.setTime(System.currentTimeMillis());
            } else {
                msgViewEntity.setTime(msgTime);
            }
            msgViewEntity.setUnview(unview);
            msgViewEntity.setType(type);

            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().insert(msgViewEntity);
            // Index 0 keeps the newest conversation first. Only inserted records are added here.
            msgViewList.add(0, msgViewEntity);
        }

        //发送广播
        Intent intent = new Intent();
        intent.setAction(ContentValue.MAIN_BROADCAST);
        intent.putExtra("type", 3);
        intent.putExtra("ftype",type);
        intent.putExtra("fid",fid);
        PhoneApplication.getInstance().sendBroadcast(intent);

        return msgViewEntity;
    }

    /**
     * 消息未读
     * @param fid
     * @param unview
     */
    public void updateMsgUnview(long fid, int unview,int type) {
        MsgViewEntity msgViewEntity = getMsgView(fid,type);
        // Sets the unread count outright, including 0, and broadcasts. Does nothing when no record
        // matches.
        if(msgViewEntity != null) {
            msgViewEntity.setUnview(unview);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
            //发送广播
            Intent intent = new Intent();
            intent.setAction(ContentValue.MAIN_BROADCAST);
            intent.putExtra("type", 3);
            intent.putExtra("ftype",type);
            intent.putExtra("fid",fid);
            PhoneApplication.getInstance().sendBroadcast(intent);
        }
    }

    public void updateUnViewByFid(long fid,int unview,int type){
        MsgViewEntity msgViewEntity = getMsgView(fid,type);
        if(msgViewEntity != null) {
            // Only a positive count is applied, so 0 or less leaves the stored count. The row is
            // written either way, and no broadcast is sent.
            if (unview>0){
                msgViewEntity.setUnview(unview);
            }
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
        }
    }

    public void updateMsgState(long fid, int state,int type) {
        MsgViewEntity msgViewEntity = getMsgView(fid,type);
        if(msgViewEntity != null) {
            msgViewEntity.setState(state);
            PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().update(msgViewEntity);
        //发送广播
            Intent intent = new Intent();
            intent.setAction(ContentValue.MAIN_BROADCAST);
            intent.putExtra("type", 3);
            intent.putExtra("ftype",type);
            intent.putExtra("fid",fid);
            PhoneApplication.getInstance().sendBroadcast(intent);
        }
    }

}
