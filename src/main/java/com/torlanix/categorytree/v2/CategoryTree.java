/*
 * Wraps a CategoryTreeLayout in a scrolling AlertDialog. The constructor builds the rows and the
 * dialog once, and show and dismiss reuse that dialog. The listener and the selected id are passed
 * straight to the layout, which styles the rows and reports taps.
 */
package com.torlanix.categorytree.v2;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ScrollView;

import com.torlanix.categorytree.v2.model.CategoryNode;

import java.util.List;

/**
 * A dialog listing categories to choose from. The listener decides what a choice does (for
 * example dismiss the dialog and reload).
 */
public class CategoryTree {

    public interface OnCategorySelectedListener {
        void onCategorySelected(CategoryNode category, int position);
    }

    private final AlertDialog dialog;
    private final CategoryTreeLayout layout;

    public CategoryTree(Context context, List<CategoryNode> categories) {
        layout = new CategoryTreeLayout(context, categories);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        // Inside a ScrollView, long category lists scroll within the dialog.
        dialog = new AlertDialog.Builder(context).setView(scrollView).create();
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        layout.setOnCategorySelectedListener(listener);
    }

    /**
     * Marks the category shown as chosen.
     */
    public void setSelectedCategoryId(int categoryId) {
        // An id that no category has leaves every row unselected.
        layout.setSelectedCategoryId(categoryId);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
