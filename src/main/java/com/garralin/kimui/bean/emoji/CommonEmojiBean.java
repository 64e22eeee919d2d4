/*
 * Immutable emoji entry: the type, resource and description are fixed at construction and returned
 * unchanged by the IEmojiBean getters.
 */
package com.garralin.kimui.bean.emoji;

public class CommonEmojiBean implements IEmojiBean {
    private final @Type
    int type;
    /**
     * Typed as Object, so whatever resource value the caller passes is stored and handed back as
     * is.
     */
    private final Object drawableRes;
    private final String description;

    public CommonEmojiBean(@Type int type, Object drawableRes, String description) {
        this.type = type;
        this.drawableRes = drawableRes;
        this.description = description;
    }

    @Override
    public @Type
    int getType() {
        return type;
    }

    @Override
    public Object getRes() {
        return drawableRes;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
