/*
 * Single-method callback that hands one SelectEntity item to its implementer through select().
 */
package com.raldera.listener;

import com.talvonex.agent.db.model.SelectEntity;

public interface DialogSelectListener {
    void select(SelectEntity item);
}
