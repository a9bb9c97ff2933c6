/*
 * Describes the SaveLogin entity to ObjectBox: database name, entity id 17, the properties id,
 * saveUser and savePwd at positions 0 to 2 with ids 1 to 3, the id getter and the SaveLoginCursor
 * factory. SaveLoginCursor reads the saveUser and savePwd property ids from here, and the
 * EntityInfo methods return these static fields.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SaveLogin_ implements EntityInfo<SaveLogin> {
   public static final String __DB_NAME = "SaveLogin";

   public static final int __ENTITY_ID = 17;

   public static final String __ENTITY_NAME = "SaveLogin";

   public static final Class<SaveLogin> __ENTITY_CLASS = SaveLogin.class;

   public static final CursorFactory<SaveLogin> __CURSOR_FACTORY = new SaveLoginCursor.Factory();
   static final SaveLoginIdGetter __ID_GETTER = new SaveLoginIdGetter();
   /**
    * Declared before the properties because static fields initialize in textual order and each
    * Property takes __INSTANCE.
    */
   public final static SaveLogin_ __INSTANCE = new SaveLogin_();
   public final static Property<SaveLogin> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

   public final static Property<SaveLogin> saveUser = new Property<>(__INSTANCE, 1, 2, String.class, "saveUser");
   public final static Property<SaveLogin> savePwd = new Property<>(__INSTANCE, 2, 3, String.class, "savePwd");
   /**
    * Order matches each property's position argument, 0 to 2.
    */
   @SuppressWarnings("unchecked")
   public static final Property<SaveLogin>[] __ALL_PROPERTIES = new Property[]{
          id,
          saveUser,
          savePwd
   };
   /**
    * getIdProperty returns this, the property built with the id flag set.
    */
   public static final Property<SaveLogin> __ID_PROPERTY = id;
   @Override
   public Class<SaveLogin> getEntityClass() {
      return __ENTITY_CLASS;
   }
  
   @Override
   public String getDbName() {
      return __DB_NAME;
   }
  
   @Override
   public Property<SaveLogin>[] getAllProperties() {
      return __ALL_PROPERTIES;
   }
     
   @Override
   public Property<SaveLogin> getIdProperty(){
      return __ID_PROPERTY;
   }
  
   @Override
   public int getEntityId() {
      return __ENTITY_ID;
   }
   
   @Override
   public String getEntityName() {
      return __ENTITY_NAME;
   }
  
   @Override
   public IdGetter<SaveLogin> getIdGetter() {
      return __ID_GETTER;
   }
  
   @Override
   public CursorFactory<SaveLogin> getCursorFactory() {
      return __CURSOR_FACTORY;
   }

   /**
    * Reads the public id field, which SaveLoginCursor.put also writes back after each put.
    */
   static final class SaveLoginIdGetter implements IdGetter<SaveLogin> {
       @Override
       public long getId(SaveLogin object) {
     return object.id;
   }}}
