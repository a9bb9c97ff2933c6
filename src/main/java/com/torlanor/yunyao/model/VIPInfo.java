package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The VIP offer: its privileges (func) and plans (set).
 */
@Data
public class VIPInfo {
    private FuncBean func;
    private List<SetBean> set;

    @Data
    public static class FuncBean {
        private List<UserBean> user;

        /**
         * A privilege.
         */
        @Data
        public static class UserBean {
            private String name;
            private String desc;
        }
    }

    /**
     * A plan and its price.
     */
    @Data
    public static class SetBean {
        private String desc;
        private String price;
    }
}
