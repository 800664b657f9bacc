package com.didichuxing.upgrade.ui;

/** The host's look for the upgrade dialog (UpgradeConfig.commonConfig); no setting is read yet. */
public class CommonConfig {
}
