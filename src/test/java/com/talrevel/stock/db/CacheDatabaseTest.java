package com.talrevel.stock.db;

import android.app.Application;

import com.talrevel.stock.db.greendao.entity.DaoMaster;
import com.talrevel.stock.db.greendao.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.ParameterizedType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The local cache database, cache.db, as the app opens it: every registered table takes a row and gives it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDatabaseTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void everyTableWritesAndReadsARow() throws Exception {
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "cache.db");
        assertEquals(13, session.getAllDaos().size());
        for (AbstractDao dao : session.getAllDaos()) {
            Class<?> entity = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Object row = entity.getConstructor().newInstance();
            long id = dao.insert(row);
            assertNotNull(dao.getTablename(), dao.load(id));
            assertEquals(dao.getTablename(), 1, dao.count());
        }
    }
}
