package com.jetbrains.config.xml;

/** An entry of a project config: its value, its two other attributes and its required attribute, as the element gives them. */
public final class ConfigItem {
    private final String value;
    private final String firstAttribute;
    private final String secondAttribute;
    private final String required;

    public ConfigItem(String value, String firstAttribute, String secondAttribute, String required) {
        this.value = value;
        this.firstAttribute = firstAttribute;
        this.secondAttribute = secondAttribute;
        this.required = required;
    }
}
