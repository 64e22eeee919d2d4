// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the layout as its listeners and creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: the first is the header/footer background, the second its text. */
    void setPrimaryColorsId(int... primaryColorId);
}
