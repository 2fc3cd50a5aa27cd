/*
 * Builds plain SQL strings against MSG_ENTITY that set a message status or read the newest message
 * id or time. Callers run the returned text themselves. One shared instance is created on the
 * first call to get.
 */
package com.talvonex.agent.db.sqldao;

public class MsgSql {

    private static MsgSql sql;

    public static MsgSql get() {
        if (null == sql) {
            sql = new MsgSql();
        }
        return sql;
    }

    /**
     * success 值具体形象查看 MsgStatus接口
     * @param ids
     * @param success
     * @return
     */
    public String updateSuccessByMsgids(long uid, long fid, int success, String ids, long readTime) {
        // ids goes into the IN list exactly as passed, so it must already be a non-empty,
        // comma-separated id list. For example, "5,6,7" becomes MSGID in(5,6,7).
        StringBuffer builder = new StringBuffer();
        builder.append("update MSG_ENTITY set SUCCESS = ");
        builder.append(success);
        builder.append(",READ_TIME =");
        builder.append(readTime);
        builder.append(" where UID=");
        builder.append(uid);
        builder.append(" and FID =");
        builder.append(fid);
        builder.append(" and MSGID in(");
        builder.append(ids);
        builder.append(")");
        return builder.toString();
    }

    /**
     * 取出最大msgid，做离线
     * @param uid
     * @param fid
     * @return
     */
    public String getMaxMsgIdByFid(long uid, long fid) {
        StringBuilder sql = new StringBuilder();
        sql.append("select max(MSGID) as msgid from MSG_ENTITY where UID=");
        sql.append(uid);
        sql.append(" and FID=");
        sql.append(fid);
        // SRC_ID is compared as quoted text against the friend id, so only messages whose source
        // is that friend count toward the maximum. MAX gives null when no row matches.
        sql.append(" and SRC_ID='");
        sql.append(fid);
        sql.append("' and MSGID is not null");
        return sql.toString();
    }

    /**
     * 取出最大如信息的时间，做离线
     * @param uid
     * @return
     */
    public String getMaxtime(long uid) {
        StringBuffer bf = new StringBuffer();
        bf.append("select max(TIME) as time from MSG_ENTITY where UID=");
        bf.append(uid);
        bf.append(" and SUCCESS in(1,3) ");
        return bf.toString();
    }



}
