// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): gathers the model and the entities MyObjectBox names, and the store's directory
// (files/objectbox/objectbox of the Android context), then builds the store.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entities = new ArrayList<>();
    File directory = new File("objectbox");

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(new File(((Context) context).getFilesDir(), "objectbox"), "objectbox");
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
