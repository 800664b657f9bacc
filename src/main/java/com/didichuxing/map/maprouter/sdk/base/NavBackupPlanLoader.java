/*
 * Builds a new BackupPlanConfig on every call from values looked up under one key: an enable flag,
 * three tip switches and three tip texts.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;

public class NavBackupPlanLoader {
    public static class BackupPlanConfig {
        public boolean enabled;

        public boolean tipsEnabled1;
        public boolean tipsEnabled2;
        public boolean tipsEnabled3;

        public String tip1;
        public String tip2;
        public String tip3;
    }

    public static BackupPlanConfig loadConfig() {
        BackupPlanConfig config = new BackupPlanConfig();
        k apolloToggle2 = a_2.a("gray_map_navi_backup_plan_a");
        // When c() is false, every flag stays false and the three tip strings stay null rather
        // than empty.
        if (apolloToggle2.c()) {
            i cfg = apolloToggle2.d();
            // Each flag is true only when a(...) returns exactly 1; any other number, such as 2,
            // gives false.
            config.enabled = cfg.a("is_enable", Integer.valueOf(0)) == 1;
            config.tipsEnabled1 = cfg.a("tips_enable_1", Integer.valueOf(0)) == 1;
            config.tipsEnabled2 = cfg.a("tips_enable_2", Integer.valueOf(0)) == 1;
            config.tipsEnabled3 = cfg.a("tips_enable_3", Integer.valueOf(0)) == 1;

            config.tip1 = cfg.a("tips_1", "");
            config.tip2 = cfg.a("tips_2", "");
            config.tip3 = cfg.a("tips_3", "");
        }
        return config;
    }
}
