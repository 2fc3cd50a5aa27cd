/*
 * Builds a SQL query string that lists one user's groups, each with a count of that user's friends
 * in the group. The class hands out one shared instance, created lazily.
 */
package com.talvonex.agent.db.sqldao;

/**
 * 好友列表
 */
public class GroupSql {

    private static GroupSql groupSql;

    public static GroupSql getInstance() {
        if (groupSql == null) {
            groupSql = new GroupSql();
        }
        return groupSql;
    }

    /**
     * The left join keeps groups that have no friends, and for those groups fd.count comes back
     * null, not zero. The uid is quoted into both the subquery and the outer WHERE.
     */
    public String findGroups(long uid) {
        return "SELECT GROUP_ENTITY._id,GROUP_ENTITY.UID,GROUP_ENTITY.SG_ID,GROUP_ENTITY.GNAME,fd.count " +
                "FROM GROUP_ENTITY left join (select SG_ID,count(_id) as count from FRIEND_ENTITY where UID='" + uid + "' group by SG_ID)fd " +
                "ON GROUP_ENTITY.SG_ID = fd.SG_ID " +
                " WHERE GROUP_ENTITY.UID = '" + uid + "' group by GROUP_ENTITY.UID,GROUP_ENTITY.SG_ID ";
    }

}
