/*
 * Stores a User and an OfflineMapBean, both parsed from JSON with Gson, in DBUtil's ObjectBox
 * store, then reads them back and checks their fields. A plain Application replaces the
 * manifest's, and the test calls DBUtil.init itself. After each test the store is closed and its
 * files deleted, so every run starts from an empty store.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.User;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile and a downloaded offline map go into ObjectBox through DBUtil and come back whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBUtilTest {

    @After
    public void closeStore() {
        // ObjectBox deletes a store's files only once the store is closed, so close must come
        // first.
        DBUtil.get().close();
        DBUtil.get().deleteAllFiles();
    }

    @Test
    public void storesAndReadsBackUserAndOfflineMap() {
        // Must run before any getInstance call.
        DBUtil.init(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();

        // As LoginActivity keeps the profile: parsed from the server's JSON, then put.
        User user = gson.fromJson("{\"id\":\"u-1\",\"username\":\"zhang\",\"fullname\":\"Zhang San\","
                + "\"type\":2,\"identityAuth\":true,\"isVip\":true,"
                + "\"pan\":{\"used\":\"1.5\",\"capacity\":\"10\",\"unit\":\"GB\"}}", User.class);
        DBUtil.getInstance().buildBox(User.class).put(user);
        List<User> users = DBUtil.getInstance().buildQuery(User.class).find();
        // Exactly one, because the store's files were deleted after any earlier test.
        assertEquals(1, users.size());
        User back = users.get(0);
        assertEquals("u-1", back.id);
        assertEquals("Zhang San", back.getFullname());
        assertEquals(2, back.getType());
        assertTrue(back.isIdentityAuth() && back.isVip());
        assertEquals("10", back.getPan().getCapacity());
        assertEquals("GB", back.getPan().getUnit());

        // As OfflineMapDownloadFragment keeps a row of the server's list; its id stays the key.
        OfflineMapBean map = gson.fromJson("{\"id\":7,\"name\":\"Changsha\",\"zip\":\"cs.zip\",\"status\":2,"
                + "\"minZoom\":5,\"maxZoom\":16,\"extent\":[112.5,28.0,113.5,28.5]}", OfflineMapBean.class);
        DBUtil.getInstance().buildBox(OfflineMapBean.class).put(map);
        // The JSON id, 7, is the key the row is fetched by.
        OfflineMapBean stored = (OfflineMapBean) DBUtil.getInstance().buildBox(OfflineMapBean.class).get(7);
        assertEquals("cs.zip", stored.getZip());
        assertEquals(2, stored.getStatus());
        assertEquals(16, stored.getMaxZoom());
        // Gson reads JSON numbers in an untyped list as Doubles, so the expected list holds boxed
        // doubles.
        assertEquals(Arrays.<Object>asList(112.5, 28.0, 113.5, 28.5), stored.getExtent());
    }
}
