/*
 * Writes User objects to the ObjectBox store. put pulls every field from the entity and turns the
 * Pan and VIP objects into stored values with the converters. It sends the values in four string
 * batches followed by one closing batch, each value tagged with a property ID cached from User_.
 * The long uID is the key: it goes in with the last batch, and the ID the store returns is written
 * back to it. The nested Factory lets User_ hand out cursors per transaction.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "User".
 */
public final class UserCursor extends Cursor<User> {
    private final static User_.UserIdGetter ID_GETTER =
            User_.__ID_GETTER;


    /**
     * The converters are held per cursor, not statically. put calls them only for non-null values,
     * so they never receive null from here.
     */
    private final User.ConfigConverter panConverter = new User.ConfigConverter();

    private final User.VIPConfigConverter vipConverter = new User.VIPConfigConverter();

    /**
     * Property IDs are read once from User_ when the class loads. Pairing a value with one of
     * these tells the store which column it fills, and ID 0 marks an empty slot.
     */
    private final static int __ID_address = User_.address.id;
    private final static int __ID_cellphone = User_.cellphone.id;
    private final static int __ID_email = User_.email.id;
    private final static int __ID_enableFace = User_.enableFace.id;
    private final static int __ID_fax = User_.fax.id;
    private final static int __ID_fullname = User_.fullname.id;
    private final static int __ID_id = User_.id.id;
    private final static int __ID_idcard = User_.idcard.id;
    private final static int __ID_org = User_.org.id;
    private final static int __ID_postcode = User_.postcode.id;
    private final static int __ID_received = User_.received.id;
    private final static int __ID_status = User_.status.id;
    private final static int __ID_tellphone = User_.tellphone.id;
    private final static int __ID_type = User_.type.id;
    private final static int __ID_username = User_.username.id;
    private final static int __ID_identityAuth = User_.identityAuth.id;
    private final static int __ID_isVip = User_.isVip.id;
    private final static int __ID_regdate = User_.regdate.id;
    private final static int __ID_role = User_.role.id;
    private final static int __ID_pan = User_.pan.id;
    private final static int __ID_vip = User_.vip.id;


    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(User entity) {
        String address = entity.getAddress();
        int __id2 = address != null ? __ID_address : 0;
        String cellphone = entity.getCellphone();
        int __id3 = cellphone != null ? __ID_cellphone : 0;
        String email = entity.getEmail();
        int __id4 = email != null ? __ID_email : 0;
        String enableFace = entity.getEnableFace();
        int __id5 = enableFace != null ? __ID_enableFace : 0;

        // PUT_FLAG_FIRST starts the object. The next calls pass flag 0 to continue it, and only
        // the final collect313311 closes it with PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, Cursor.PUT_FLAG_FIRST,
                __id2, address, __id3, cellphone, __id4, email, __id5, enableFace);

        String fax = entity.getFax();
        int __id6 = fax != null ? __ID_fax : 0;
        String fullname = entity.getFullname();
        int __id7 = fullname != null ? __ID_fullname : 0;
        // This is the String property id (model ID 24), separate from the long key uID; it is read
        // as a field, not through a getter.
        String id = entity.id;
        int __id8 = id != null ? __ID_id : 0;
        String idcard = entity.getIdcard();
        int __id9 = idcard != null ? __ID_idcard : 0;

        collect400000(cursor, 0, 0,
                __id6, fax, __id7, fullname, __id8, id, __id9, idcard);

        String org = entity.getOrg();
        int __id10 = org != null ? __ID_org : 0;
        String postcode = entity.getPostcode();
        int __id11 = postcode != null ? __ID_postcode : 0;
        String received = entity.getReceived();
        int __id12 = received != null ? __ID_received : 0;
        String tellphone = entity.getTellphone();
        int __id14 = tellphone != null ? __ID_tellphone : 0;

        collect400000(cursor, 0, 0,
                __id10, org, __id11, postcode, __id12, received, __id14, tellphone);

        String username = entity.getUsername();
        int __id15 = username != null ? __ID_username : 0;
        String regdate = entity.getRegdate();
        int __id17 = regdate != null ? __ID_regdate : 0;
        String role = entity.getRole();
        int __id18 = role != null ? __ID_role : 0;
        User.Pan pan = entity.getPan();
        int __id16 = pan != null ? __ID_pan : 0;

        // pan is converted only when present; a null pan goes in as ID 0 with a null value, so its
        // column stays empty.
        collect400000(cursor, 0, 0,
                __id15, username, __id17, regdate, __id18, role,
                __id16, __id16 != 0 ? panConverter.convertToDatabaseValue(pan) : null);

        User.VIP vip = entity.getVip();
        int __id19 = vip != null ? __ID_vip : 0;

        // The key is uID, so a value of 0 inserts a new User and any other value updates that
        // object. Booleans are sent as numbers: a true identityAuth gives 1L and a true isVip
        // gives 1. status and type are ints and are always sent with their IDs.
        long __assignedId = collect313311(cursor, entity.uID, Cursor.PUT_FLAG_COMPLETE,
                __id19, __id19 != 0 ? vipConverter.convertToDatabaseValue(vip) : null,
                0, null, 0, null, 0, null,
                __ID_status, entity.getStatus(), __ID_type, entity.getType(),
                __ID_identityAuth, entity.isIdentityAuth() ? 1L : 0L,
                __ID_isVip, entity.isVip() ? 1 : 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // Storing the assigned key back lets later puts of this object update it instead of adding
        // another one.
        entity.uID = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
