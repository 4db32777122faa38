package com.draviria.ui.bean;

/**
 * One sticker choice: its name ("noFunny" for none) and its folder under assets/funny.
 */
public class FunnyConfig {
    private final String name;
    private final String dir;

    public FunnyConfig(String name, String dir) {
        this.name = name;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getDir() {
        return dir;
    }
}
