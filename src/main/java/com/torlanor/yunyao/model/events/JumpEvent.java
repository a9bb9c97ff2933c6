/*
 * Carries one boolean jump flag, fixed at construction.
 */
package com.torlanor.yunyao.model.events;

public class JumpEvent {
    boolean jump;

    public boolean isJump() {
        return jump;
    }

    public JumpEvent(boolean jump) {
        this.jump = jump;
    }
}
