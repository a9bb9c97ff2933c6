/*
 * A cursor that saves OnlineGroupBean objects by passing their fields to ObjectBox's native
 * collect calls. The property ids come from the OnlineGroupBean_ metadata and are cached in static
 * fields. A put sends the fields in three batches. The first batch is flagged PUT_FLAG_FIRST, and
 * the last is flagged PUT_FLAG_COMPLETE and returns the stored id. Any null field is sent with
 * property id 0 so that it is not written. The nested Factory builds one of these cursors for a
 * given transaction.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class OnlineGroupBeanCursor extends Cursor<OnlineGroupBean> {
  /**
   * Reads gID through the generated getter, so getId reports whatever put last wrote back.
   */
  private static final OnlineGroupBean_.OnlineGroupBeanIdGetter ID_GETTER = OnlineGroupBean_.__ID_GETTER;

  private static final int __ID_id = OnlineGroupBean_.id.id;
  private static final int __ID_name = OnlineGroupBean_.name.id;
  private static final int __ID_code = OnlineGroupBean_.code.id;
  private static final int __ID_datetime = OnlineGroupBean_.datetime.id;
  private static final int __ID_updatetime = OnlineGroupBean_.updatetime.id;
  private static final int __ID_avatar = OnlineGroupBean_.avatar.id;
  private static final int __ID_desc = OnlineGroupBean_.desc.id;
  private static final int __ID_userid = OnlineGroupBean_.userid.id;
  private static final int __ID_fullname = OnlineGroupBean_.fullname.id;
  private static final int __ID_count_user = OnlineGroupBean_.count_user.id;
  private static final int __ID_count_type1 = OnlineGroupBean_.count_type1.id;
  private static final int __ID_count_type2 = OnlineGroupBean_.count_type2.id;
  private static final int __ID_config = OnlineGroupBean_.config.id;
  private static final int __ID_markCount = OnlineGroupBean_.markCount.id;
  private static final int __ID_groupType = OnlineGroupBean_.groupType.id;

  /**
   * Each cursor holds its own converter, and put uses it to turn the config list into its string
   * column.
   */
  private final OnlineGroupBean.ConfigConverter configConverter = new OnlineGroupBean.ConfigConverter();

  public OnlineGroupBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, OnlineGroupBean_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(OnlineGroupBean entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(OnlineGroupBean entity) {
    String id = entity.getId();
    // Property id 0 marks a slot as empty. For example, a null id leaves __id at 0, and the
    // collect call skips that slot.
    int __id = id != null ? __ID_id : 0;
    String name = entity.getName();
    int __id2 = name != null ? __ID_name : 0;
    String code = entity.getCode();
    int __id3 = code != null ? __ID_code : 0;
    String datetime = entity.getDatetime();
    int __id4 = datetime != null ? __ID_datetime : 0;
    // The first batch passes key 0 and carries four string slots. The key is only supplied in the
    // final call.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id, id, __id2, name, __id3, code,
            __id4, datetime);
    String updatetime = entity.getUpdatetime();
    int __id5 = updatetime != null ? __ID_updatetime : 0;
    String avatar = entity.getAvatar();
    int __id6 = avatar != null ? __ID_avatar : 0;
    String desc = entity.getDesc();
    int __id7 = desc != null ? __ID_desc : 0;
    String userid = entity.getUserid();
    int __id8 = userid != null ? __ID_userid : 0;
    collect400000(cursor, 0, 0, __id5, updatetime, __id6, avatar, __id7, desc,
            __id8, userid);
    String fullname = entity.getFullname();
    int __id9 = fullname != null ? __ID_fullname : 0;
      List config = entity.getConfig();
      // The config list is converted only when it is non-null, so a null list sends property id 0
      // with a null value.
      int __id10 = config != null ? __ID_config : 0;
      String groupType = entity.getGroupType();
    int __id11 = groupType != null ? __ID_groupType : 0;
    Integer count_user = entity.getCount_user();
    int __id12 = count_user != null ? __ID_count_user : 0;
    Integer count_type1 = entity.getCount_type1();
    int __id13 = count_type1 != null ? __ID_count_type1 : 0;
    Integer count_type2 = entity.getCount_type2();
    int __id14 = count_type2 != null ? __ID_count_type2 : 0;
    Integer markCount = entity.getMarkCount();
    int __id15 = markCount != null ? __ID_markCount : 0;
    // The final batch sends fullname, the config string and groupType, plus the four optional
    // counts. An unused slot and all remaining numeric slots carry id 0. A null count sends value
    // 0, but its id is also 0, so nothing is stored for it.
    long __assignedId = collect313311(cursor, entity.gID, PUT_FLAG_COMPLETE, __id9, fullname, __id10, __id10 != 0 ? configConverter.convertToDatabaseValue(config) : null, __id11, groupType, 0, null, __id12, __id12 != 0 ? count_user : 0, __id13, __id13 != 0 ? count_type1 : 0, __id14, __id14 != 0 ? count_type2 : 0, __id15, __id15 != 0 ? markCount : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // Writing the assigned id back means a later put of the same object updates the stored record
    // instead of adding another.
    entity.gID = __assignedId;
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<OnlineGroupBean> {
    @Override
    public Cursor<OnlineGroupBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      // Wraps the native cursor handle for the given transaction and store.
      return new OnlineGroupBeanCursor(tx, cursor, boxStore);
    }
  }
}
