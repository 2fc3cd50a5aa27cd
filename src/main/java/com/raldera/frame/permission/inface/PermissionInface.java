/*
 * Callback for permission flows: granted() on access, denied() when refused.
 */
package com.raldera.frame.permission.inface;

/**
 * Description: 权限申请接口
 */

public interface PermissionInface {
    void granted();
    void denied();
}
