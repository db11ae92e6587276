/*
 * Builds one TextView row per category, in list order, and styles rows as selected by category id.
 * A tap selects its row before calling the listener. A missing listener only skips the call. Until
 * setSelectedCategoryId runs, every row keeps the default text style.
 */
package com.torlanix.categorytree.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.categorytree.v2.model.CategoryNode;
import com.torlanix.data.model.category.Category;
import com.torlanix.module.base.ui.DensityUtils;
import com.torlanix.module.base.ui.ThemeManager;

import java.util.List;

/**
 * The rows of a category tree, one per category with its sale page count; the selected one is
 * bold in the theme color. Tapping a row selects it and tells the listener.
 */
public class CategoryTreeLayout extends LinearLayout {

    private final List<CategoryNode> categories;
    private CategoryTree.OnCategorySelectedListener listener;

    public CategoryTreeLayout(Context context, List<CategoryNode> categories) {
        super(context);
        setOrientation(VERTICAL);
        this.categories = categories;
        // 16dp converted to pixels for the current screen density.
        int padding = DensityUtils.dpToPx(16, getResources().getDisplayMetrics());
        for (int i = 0; i < categories.size(); i++) {
            final CategoryNode node = categories.get(i);
            final int position = i;
            Category category = node.getCategory();
            TextView row = new TextView(context);
            // A null count shows the name alone; a count of 12 shows the name followed by " (12)".
            row.setText(category.getCount() == null ? category.getName() : category.getName() + " (" + category.getCount() + ")");
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                // Selection goes by id, so every row whose category has that id is styled as
                // selected, not only the tapped one.
                setSelectedCategoryId(category.getCategoryId());
                if (listener != null) {
                    listener.onCategorySelected(node, position);
                }
            });
            addView(row);
        }
    }

    public void setOnCategorySelectedListener(CategoryTree.OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedCategoryId(int categoryId) {
        for (int i = 0; i < categories.size(); i++) {
            boolean selected = categories.get(i).getCategory().getCategoryId() == categoryId;
            // Child i is taken as the row for category i, which holds as long as the constructor
            // adds the only children, in list order.
            TextView row = (TextView) getChildAt(i);
            row.setSelected(selected);
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(selected ? ThemeManager.getThemeColor() : Color.DKGRAY);
        }
    }
}
