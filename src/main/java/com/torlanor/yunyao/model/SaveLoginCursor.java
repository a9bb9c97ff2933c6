package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SaveLoginCursor extends Cursor<SaveLogin> {
    private static final SaveLogin_.SaveLoginIdGetter ID_GETTER = SaveLogin_.__ID_GETTER;
    private static final int __ID_saveUser = SaveLogin_.saveUser.id;
    private static final int __ID_savePwd = SaveLogin_.savePwd.id;

    static final class Factory implements CursorFactory<SaveLogin> {

        @Override
        public Cursor<SaveLogin> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SaveLoginCursor(tx, cursor, boxStore);
        }
    }

    public SaveLoginCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SaveLogin_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SaveLogin entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The row ID of the put object (a new ID if it has been inserted or an existing ID if an update took place).
     */
    @Override
    public final long put(SaveLogin entity) {
        String saveUser = entity.saveUser;
        int __id2 = saveUser != null ? __ID_saveUser: 0;
        String savePwd = entity.savePwd;
        int __id3 = savePwd != null ? __ID_savePwd: 0;

        long __id = collect313311(cursor, entity.id, PUT_FLAG_FIRST|PUT_FLAG_COMPLETE,
                __id2, saveUser, __id3, savePwd, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __id;
        return __id;
    }
}
