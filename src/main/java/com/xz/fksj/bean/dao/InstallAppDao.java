/*
 * Room DAO contract for InstallApp rows: read the whole table, or insert rows given as a list or
 * as varargs; InstallAppDao_Impl carries out each method.
 */
package com.xz.fksj.bean.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.xz.fksj.bean.db.InstallApp;

import java.util.List;

@Dao
public interface InstallAppDao {

    @Query("SELECT * FROM InstallApp")
    public List<InstallApp> getAll();

    @Insert
    public void insertAll(List<InstallApp> installApps);

    @Insert
    public void insert(InstallApp... installApps);
}
