/*
 * Describes the GroupBean entity to ObjectBox: its ids and names, how to create cursors, how to
 * read an object's id, and one Property per stored field for use in queries. Everything is a
 * static constant, and each EntityInfo method just returns one of them, so the shared __INSTANCE
 * is the only object ObjectBox needs. The constants depend on static initialization order, because
 * every Property is built with __INSTANCE.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "GroupBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class GroupBean_ implements EntityInfo<GroupBean> {

public static final String __DB_NAME = "GroupBean";

/**
 * getEntityId returns the literal 13 instead of this constant, so both must change together.
 */
public static final int __ENTITY_ID = 13;

public static final String __ENTITY_NAME = "GroupBean";

@SuppressWarnings("unchecked")
public static final Class<GroupBean> __ENTITY_CLASS = GroupBean.class;

public static final CursorFactory<GroupBean> __CURSOR_FACTORY = new GroupBeanCursor.Factory();

/**
 * Package-private; callers get it through getIdGetter.
 */
static final GroupBeanIdGetter __ID_GETTER = new GroupBeanIdGetter();

/**
 * Declared before the Property constants on purpose: static fields initialize in textual order, so
 * moving it below them would hand each Property a null entity.
 */
public static final GroupBean_ __INSTANCE = new GroupBean_();

// Constants for properties to set them in QueryBuilder
public static final Property<GroupBean> id =
new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

/**
 * In each constructor the second argument is the position in __ALL_PROPERTIES and the third is the
 * model's property id; idX is position 1, id 2.
 */
public static final Property<GroupBean> idX =
new Property<>(__INSTANCE, 1, 2, String.class, "idX");

public static final Property<GroupBean> name =
new Property<>(__INSTANCE, 2, 3, String.class, "name");

public static final Property<GroupBean> code =
new Property<>(__INSTANCE, 3, 4, String.class, "code");

public static final Property<GroupBean> username =
new Property<>(__INSTANCE, 4, 5, String.class, "username");

public static final Property<GroupBean> datetime =
new Property<>(__INSTANCE, 5, 6, String.class, "datetime");

public static final Property<GroupBean> updatetime =
new Property<>(__INSTANCE, 6, 7, String.class, "updatetime");

public static final Property<GroupBean> desc =
new Property<>(__INSTANCE, 7, 8, String.class, "desc");

public static final Property<GroupBean> fullname =
new Property<>(__INSTANCE, 8, 9, String.class, "fullname");

public static final Property<GroupBean> avatar =
new Property<>(__INSTANCE, 9, 10, String.class, "avatar");

public static final Property<GroupBean> userid =
new Property<>(__INSTANCE, 10, 11, String.class, "userid");

public static final Property<GroupBean> cellphone =
new Property<>(__INSTANCE, 11, 12, String.class, "cellphone");

public static final Property<GroupBean> count_user =
new Property<>(__INSTANCE, 12, 13, int.class, "count_user");

public static final Property<GroupBean> count_type1 =
new Property<>(__INSTANCE, 13, 14, String.class, "count_type1");

public static final Property<GroupBean> count_type2 =
new Property<>(__INSTANCE, 14, 15, String.class, "count_type2");

public static final Property<GroupBean> markCount =
new Property<>(__INSTANCE, 15, 16, int.class, "markCount");

/**
 * Stored as a String column but exposed as a List through GroupBean.ConfigConverter; its property
 * id 18 is higher than groupType's 17, so ids do not follow array position.
 */
public static final Property<GroupBean> config =
new Property<>(__INSTANCE, 16, 18, String.class, "config", false, "config", GroupBean.ConfigConverter.class, List.class);

public static final Property<GroupBean> groupType =
new Property<>(__INSTANCE, 17, 17, String.class, "groupType");

/**
 * Order must match each property's position argument, 0 through 17.
 */
@SuppressWarnings("unchecked")
public static final Property<GroupBean>[] __ALL_PROPERTIES = new Property[]{
id,
idX,
name,
code,
username,
datetime,
updatetime,
desc,
fullname,
avatar,
userid,
cellphone,
count_user,
count_type1,
count_type2,
markCount,
config,
groupType
};

public static final Property<GroupBean> __ID_PROPERTY = id;

@Override
public Class<GroupBean> getEntityClass() {
return __ENTITY_CLASS;
}

@Override
public int getEntityId() {
// Kept equal to __ENTITY_ID by hand.
return 13;
}

@Override
public String getEntityName() {
return "GroupBean";
}

@Override
public String getDbName() {
return "GroupBean";
}

@Override
public Property<GroupBean>[] getAllProperties() {
return __ALL_PROPERTIES;
}

@Override
public Property<GroupBean> getIdProperty() {
return __ID_PROPERTY;
}

@Override
public IdGetter<GroupBean> getIdGetter() {
return __ID_GETTER;
}

@Override
public CursorFactory<GroupBean> getCursorFactory() {
return __CURSOR_FACTORY;
}

static final class GroupBeanIdGetter implements IdGetter<GroupBean> {
@Override
public long getId(GroupBean object) {
// Reads the field directly, which works because GroupBean is in the same package.
return object.id;
}
}

}
