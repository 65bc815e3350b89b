package com.brabevel.yymarkviewlibrary.Core.Enum;

import com.brabevel.yymarkviewlibrary.R;

/**
 * Marking modes, first one the default. Only Path has a drawer; Text and Bitmap have none, so the
 * view draws nothing new in them.
 */
public enum DrawEnum {
    /**
     * The first constant is the default mode, both in the view and in DrawUtils.getModel. The
     * class must be a BaseDraw with a public no-argument constructor, because the view builds it
     * with newInstance.
     */
    Path("画笔", RandomView_Path.class),
    Text("文字", null),
    Bitmap("图片", null);

    /**
     * The display label; getName() returns this, while the saved preference holds the constant's
     * name().
     */
    private String name;
    private Class<?> cls;

    DrawEnum(String name, Class<?> cls) {
        this.name = name;
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return R.drawable.view_icon;
    }

    public Class<?> getCls() {
        return cls;
    }
}
