package com.xz.fksj.bean.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 已安装的包名
 */
@Entity(tableName = "InstallApp")
data class InstallApp(
    @PrimaryKey(autoGenerate = true) var appId: Int = 0,
    @ColumnInfo(name = "packageName")var packageName: String?
)
