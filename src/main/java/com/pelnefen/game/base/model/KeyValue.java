/*
 * Pairs a key and label, both fixed by the constructor, with a value that stays null until
 * setValue is called.
 */
package com.pelnefen.game.base.model;

public final class KeyValue {
    private String value;
    private String key;
    private String label;

    public final String getKey() {
        return this.key;
    }

    public KeyValue(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getLabel() {
        return this.label;
    }
}
