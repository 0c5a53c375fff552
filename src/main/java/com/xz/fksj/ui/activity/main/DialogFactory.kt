/*
 * Each call of the lambda creates a new InstallPackageReceiver.
 */
package com.xz.fksj.ui.activity.main

import app.receiver.InstallPackageReceiver

val DialogFactory: () -> InstallPackageReceiver = {
    InstallPackageReceiver()
}
