// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint; a mod without a config screen gives null.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
