package mygame.plugin.openad;

/** The type of AdsMaxMy.appLifecycle; nothing here calls it yet. */
public class MyAppLifecycle {
}
