/*
 * Writes TeamerBean objects to the ObjectBox store. put reads each field from the entity and sends
 * the values in two batches, each value tagged with a property ID cached from TeamerBean_. It then
 * stores the ID the store returns back on the entity. The nested Factory is what TeamerBean_ hands
 * out to create these cursors within a transaction.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "TeamerBean".
 */
public final class TeamerBeanCursor extends Cursor<TeamerBean> {
    private final static TeamerBean_.TeamerBeanIdGetter ID_GETTER =
            TeamerBean_.__ID_GETTER;


    /**
     * Property IDs are copied once from TeamerBean_; put pairs each value with one of them so the
     * store knows which column it fills.
     */
    private final static int __ID_username = TeamerBean_.username.id;
    private final static int __ID_fullname = TeamerBean_.fullname.id;
    private final static int __ID_userid = TeamerBean_.userid.id;
    private final static int __ID_cellphone = TeamerBean_.cellphone.id;
    private final static int __ID_img = TeamerBean_.img.id;
    private final static int __ID_groupId = TeamerBean_.groupId.id;
    private final static int __ID_type = TeamerBean_.type.id;


    public TeamerBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TeamerBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TeamerBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TeamerBean entity) {
        String username = entity.getUsername();
        // A null string is sent with property ID 0, which marks the slot as unused, so a null
        // field is left out rather than stored.
        int __id2 = username != null ? __ID_username : 0;
        String fullname = entity.getFullname();
        int __id3 = fullname != null ? __ID_fullname : 0;
        String userid = entity.getUserid();
        int __id4 = userid != null ? __ID_userid : 0;
        String cellphone = entity.getCellphone();
        int __id5 = cellphone != null ? __ID_cellphone : 0;

        // PUT_FLAG_FIRST opens the write, and the later call closes it with PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, Cursor.PUT_FLAG_FIRST,
                __id2, username, __id3, fullname, __id4, userid, __id5, cellphone);

        String img = entity.getImg();
        int __id6 = img != null ? __ID_img : 0;
        String groupId = entity.getGroupId();
        int __id8 = groupId != null ? __ID_groupId : 0;

        // Passing entity.id lets the store insert a new object when it is 0 and update otherwise.
        // type is an int, so it is always sent with its ID. The remaining slots are padded with ID
        // 0.
        long __assignedId = collect313311(cursor, entity.id, Cursor.PUT_FLAG_COMPLETE,
                __id6, img, __id8, groupId, 0, null, 0, null,
                __ID_type, entity.getType(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // Writing the returned ID back means a second put of the same object updates it instead of
        // inserting again.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<TeamerBean> {
        @Override
        public Cursor<TeamerBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TeamerBeanCursor(tx, cursor, boxStore);
        }
    }
}
