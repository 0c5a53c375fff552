package com.xz.fksj.ui.activity.task

// Each call supplies a new empty list
val ArrayListFactory: () -> List<String> = { ArrayList() }
