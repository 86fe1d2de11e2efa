package app.common;

import org.cfe.mobile.R;

/** Theme attributes that the screens resolve (ToolbarFragment). */
public final class AttrRes {
    public static final int colorPrimaryDark = R.attr.colorPrimaryDark;
}
