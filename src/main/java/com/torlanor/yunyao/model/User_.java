/*
 * Describes the User entity to the ObjectBox store: its names, entity ID 11, 22 Property handles,
 * the key, and an IdGetter that reads it. The key is the long uID, not the String property named
 * id. UserCursor tags each written value with the IDs of these constants. The pan and vip
 * constants also record the converter class and the Java type for those fields.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "User". Can be used for QueryBuilder and for referencing DB names.
 */
public final class User_ implements EntityInfo<User> {

    // Leading underscores for static constants to avoid naming conflicts with properties

    public static final String __DB_NAME = "User";

    /**
     * getEntityId returns the same 11 as a literal; keep the two equal.
     */
    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "User";

    public static final Class<User> __ENTITY_CLASS = User.class;

    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

    @Internal
    static final UserIdGetter __ID_GETTER = new UserIdGetter();

    /**
     * Must stay above the Property fields, which are built with it, because static fields
     * initialise top to bottom.
     */
    public final static User_ __INSTANCE = new User_();

    public final static Property<User> address = new Property<>(__INSTANCE, 0, 1, String.class, "address");

    public final static Property<User> cellphone = new Property<>(__INSTANCE, 1, 2, String.class, "cellphone");

    public final static Property<User> email = new Property<>(__INSTANCE, 2, 3, String.class, "email");

    public final static Property<User> enableFace = new Property<>(__INSTANCE, 3, 4, String.class, "enableFace");

    public final static Property<User> fax = new Property<>(__INSTANCE, 4, 5, String.class, "fax");

    public final static Property<User> fullname = new Property<>(__INSTANCE, 5, 6, String.class, "fullname");

    /**
     * A plain String property despite its name: it carries no ID flag and is not the key.
     */
    public final static Property<User> id = new Property<>(__INSTANCE, 6, 24, String.class, "id");

    /**
     * The key. true marks it as the ID property, and "uID" is its database name; it is ordinal 7
     * with model ID 23. UserIdGetter reads it, and UserCursor.put writes the assigned value back
     * to it.
     */
    public final static Property<User> uID = new Property<>(__INSTANCE, 7, 23, long.class, "uID", true, "uID");

    public final static Property<User> idcard = new Property<>(__INSTANCE, 8, 8, String.class, "idcard");

    public final static Property<User> org = new Property<>(__INSTANCE, 9, 9, String.class, "org");

    public final static Property<User> postcode = new Property<>(__INSTANCE, 10, 10, String.class, "postcode");

    public final static Property<User> received = new Property<>(__INSTANCE, 11, 11, String.class, "received");

    public final static Property<User> status = new Property<>(__INSTANCE, 12, 12, int.class, "status");

    public final static Property<User> tellphone = new Property<>(__INSTANCE, 13, 13, String.class, "tellphone");

    public final static Property<User> type = new Property<>(__INSTANCE, 14, 14, int.class, "type");

    public final static Property<User> username = new Property<>(__INSTANCE, 15, 15, String.class, "username");

    public final static Property<User> identityAuth = new Property<>(__INSTANCE, 16, 16, boolean.class, "identityAuth");

    /**
     * Ordinal and ID differ here: isVip is ordinal 17 but ID 20, and cursors tag values by the ID.
     */
    public final static Property<User> isVip = new Property<>(__INSTANCE, 17, 20, boolean.class, "isVip");

    public final static Property<User> regdate = new Property<>(__INSTANCE, 18, 17, String.class, "regdate");

    public final static Property<User> role = new Property<>(__INSTANCE, 19, 21, String.class, "role");

    /**
     * Stored as a String column but typed User.Pan in Java. The extra arguments mark it as not the
     * key, give its database name, and name ConfigConverter as the class that maps between the two
     * types.
     */
    public final static Property<User> pan = new Property<>(__INSTANCE, 20, 19, String.class, "pan", false, "pan", User.ConfigConverter.class, User.Pan.class);

    /**
     * Same arrangement as pan, with VIPConfigConverter mapping User.VIP to a String column.
     */
    public final static Property<User> vip = new Property<>(__INSTANCE, 21, 22, String.class, "vip", false, "vip", User.VIPConfigConverter.class, User.VIP.class);

    /**
     * The position of each entry must match its ordinal, from 0 for address to 21 for vip.
     */
    @SuppressWarnings("unchecked")
    public final static Property<User>[] __ALL_PROPERTIES = new Property[]{
                address,
                cellphone,
                email,
                enableFace,
                fax,
                fullname,
                id,
                uID,
                idcard,
                org,
                postcode,
                received,
                status,
                tellphone,
                type,
                username,
                identityAuth,
                isVip,
                regdate,
                role,
                pan,
                vip
            };

    /**
     * uID rather than id, so lookups by key use the long value.
     */
    public final static Property<User> __ID_PROPERTY = uID;

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<User>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "User";
    }

    @Override
    public int getEntityId() {
        return 11;
    }

    @Override
    public String getEntityName() {
        return "User";
    }

    @Internal
    static final class UserIdGetter implements IdGetter<User> {

        /**
         * Returns the uID field, the same field UserCursor.put fills with the assigned key.
         */
        @Override
        public long getId(User object) {
            return object.uID;
        }
    }


}
