package com.torlanor.yunyao.model.events;

/**
 * Tells that a group member was deleted, and whether it succeeded.
 */
public class DeleteGroupUserEvent {
    private boolean success;

    public DeleteGroupUserEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
