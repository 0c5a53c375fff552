/*
 * Supplies a single app-wide Room AppDatabase named "dataBase", built on the first getRoom call
 * with the application context and reused afterward.
 */
package com.xz.fksj.utils;

import androidx.room.Room;

import com.xz.fksj.app.MyApplication;
import com.xz.fksj.bean.dao.AppDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class RoomUtilsKt {
  /**
   * Kotlin's lazy uses synchronized mode by default, so concurrent first calls build only one
   * database.
   */
  public static final Lazy room$delegate = LazyKt.lazy(new Function0<AppDatabase>() {
            public final AppDatabase invoke() {
                return Room.databaseBuilder(MyApplication.Companion.getContext(), AppDatabase.class, "dataBase").build();
            }
        });

    public static final AppDatabase getRoom() {
        return (AppDatabase) room$delegate.getValue();
    }
}
