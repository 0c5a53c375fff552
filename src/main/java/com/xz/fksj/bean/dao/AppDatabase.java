/*
 * Declares the Room database that holds the InstallApp table at schema version 1 and hands out its
 * DAO.
 */
package com.xz.fksj.bean.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.xz.fksj.bean.db.InstallApp;

@Database(entities = {InstallApp.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract InstallAppDao installAppDao();
}
