/*
 * Handles a tap on the left-hand list of the drop-down filter, which shows top-level categories or
 * top-level areas depending on activity.clickType. The tapped row becomes the only expanded entry,
 * and then one of three paths runs. Row 0, the "all" entry, clears the selection and reloads. A
 * row without children is selected at once, the panel closes and the shops reload. A row with
 * children fills the right-hand list from the cached JSON tree so the user can pick a sub-entry.
 * All state is kept in shared DiscountActivity fields and in the application singleton, which the
 * other listeners read back.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state of its own; every read and write goes through the activity it was built with.
 */
class LeftItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    LeftItemClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clearing every flag before setting the tapped one leaves a single left row highlighted;
        // position is used as an index into allCateInfos, so this assumes the left list shows that
        // list in the same order.
        Iterator iterator = activity.allCateInfos.iterator();

        while (iterator.hasNext()) {
            ((Category) iterator.next()).setExpanded(false);
        }

        ((Category) activity.allCateInfos.get(position)).setExpanded(true);
        activity.mCateleftAdapter.notifyDataSetChanged();

        // Panel 1 is the category panel, any other value the area panel
        if (position == 0) {
            // Resetting the category sets topCateId to 0 and both remembered pages to 0, so the
            // "all" row is both the current and the checked row; the application-wide parent and
            // child names, ids and key are cleared as well.
            if (activity.clickType == 1) {
                activity.isFirstLevelCateSelected = true;
                activity.topCateId = 0;
                activity.allCateTv.setText("全部");
                activity.discount_title.setText("全部");
                activity.currentPage = activity.tempcheckCatePage = 0;
                KuLifeApplication.getInstance().setParentCategoryName(null);
                KuLifeApplication.getInstance().setParentCategoryId(0);
                KuLifeApplication.getInstance().setCategoryName(null);
                KuLifeApplication.getInstance().setCategoryId(0);
                KuLifeApplication.getInstance().setCategoryKey("");
            } else {
                // Tapping the whole-city row marks the first level as chosen.
                activity.isFirstLevelLocalSelected = true;
                // The whole-city choice falls back to the parent city id stored in the "user"
                // preferences. That id is also stored as the area id.
                activity.where = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid");
                KuLifeApplication.getInstance().setAreaId(activity.where);
                activity.allLocalTv.setText("全城");
                // Both area pages go to 0 so the whole-city row is marked when the panel reopens;
                // setSelectedStoreId and setSortType hold the area row and sub-row indexes in this
                // listener and in RightItemClickListener, so both return to 0 here.
                activity.currentLocalPage = activity.tempcheckLocalPage = 0;
                KuLifeApplication.getInstance().setSelectedStoreId(0);
                KuLifeApplication.getInstance().setSortType(0);
            }

            // The panel closes and pageIndex restarts at 1 before loadShops; afterwards the other
            // filter is refreshed, with loadCateLocal in category mode and checkLocal with the new
            // area id in area mode.
            activity.popLayout.setVisibility(View.GONE);
            activity.pageIndex = 1;
            activity.loadShops();

            if (activity.clickType == 1) {
                activity.loadCateLocal();
            } else {
                activity.checkLocal(activity.where);
            }

            // sub_cateInfos may still be null at this point; otherwise it is emptied because the
            // "all" row has no sub-entries to show.
            if (activity.sub_cateInfos != null) {
                activity.sub_cateInfos.clear();
                activity.mCaterightAdapter.notifyDataSetChanged();
            }
        } else {
            if (activity.clickType == 1) {
                // The first level counts as unselected as soon as a non-zero row is tapped, even
                // when it has children and nothing has been picked yet.
                activity.isFirstLevelCateSelected = false;

                if (!((Category) activity.allCateInfos.get(position)).isHasChildren()) {
                    // A leaf category is selected directly: tapping row 3 sets both currentPage
                    // and tempcheckCatePage to 3, the labels show its name, topCateId takes its id
                    // and parenId its label.
                    activity.tempcheckCatePage = activity.currentPage = position;
                    activity.popLayout.setVisibility(View.GONE);
                    activity.allCateTv.setText(((Category) activity.allCateInfos.get(activity.currentPage)).getName());
                    activity.discount_title.setText(((Category) activity.allCateInfos.get(activity.currentPage)).getName());
                    activity.topCateId = ((Category) activity.allCateInfos.get(activity.currentPage)).getId();
                    activity.parenId = ((Category) activity.allCateInfos.get(activity.currentPage)).getLabel();
                    activity.pageIndex = 1;
                    activity.loadShops();

                    // localSubItems is created or emptied before loadCateLocal.
                    if (activity.localSubItems == null) {
                        activity.localSubItems = new ArrayList();
                    } else {
                        activity.localSubItems.clear();
                    }

                    activity.loadCateLocal();

                    if (activity.sub_cateInfos != null) {
                        activity.sub_cateInfos.clear();
                        activity.mCaterightAdapter.notifyDataSetChanged();
                    }

                    // The leaf is stored as the parent category with no child (null name, id 0),
                    // and its label becomes the category key; the name is read back from
                    // allCateTv, which was set just above. The return skips the sub-list code
                    // below.
                    KuLifeApplication.getInstance().setParentCategoryName(activity.allCateTv.getText().toString());
                    KuLifeApplication.getInstance().setParentCategoryId(activity.topCateId);
                    KuLifeApplication.getInstance().setCategoryName(null);
                    KuLifeApplication.getInstance().setCategoryId(0);
                    KuLifeApplication.getInstance().setCategoryKey(activity.parenId);
                    return;
                }
            } else {
                activity.isFirstLevelLocalSelected = false;

                if (!((Category) activity.allCateInfos.get(position)).isHasChildren()) {
                    // A leaf area is selected directly, and both the current and the checked area
                    // page take the tapped row.
                    activity.currentLocalPage = activity.tempcheckLocalPage = position;
                    activity.popLayout.setVisibility(View.GONE);
                    activity.allLocalTv.setText(((Category) activity.allCateInfos.get(activity.currentLocalPage)).getName());
                    // The id becomes text, so id 12 gives "12". It is both the area id and the
                    // argument to loadAreas.
                    activity.where = String.valueOf(((Category) activity.allCateInfos.get(activity.currentLocalPage)).getId());
                    KuLifeApplication.getInstance().setAreaId(activity.where);
                    activity.pageIndex = 1;
                    activity.loadShops();

                    // sub_localInfos is created or emptied before checkLocal runs with the new
                    // area id.
                    if (activity.sub_localInfos == null) {
                        activity.sub_localInfos = new ArrayList();
                    } else {
                        activity.sub_localInfos.clear();
                    }

                    activity.checkLocal(activity.where);

                    if (activity.sub_cateInfos != null) {
                        activity.sub_cateInfos.clear();
                        activity.mCaterightAdapter.notifyDataSetChanged();
                    }

                    // The left row index goes into setSelectedStoreId and the sub-row slot goes to
                    // 0, since a leaf has no sub-row.
                    KuLifeApplication.getInstance().setSelectedStoreId(position);
                    KuLifeApplication.getInstance().setSortType(0);
                    return;
                }
            }

            // Entry with children: fill the right-hand list from the cached JSON
            if (activity.clickType == 1) {
                // The right list is rebuilt only when the tapped row differs from currentPage;
                // tapping the open row again keeps its contents, though the adapter is still
                // refreshed and scrolled to the top at the end.
                if (position != activity.currentPage) {
                    try {
                        // Category children are gathered in sub_localInfos, which is created or
                        // emptied first.
                        if (activity.sub_localInfos == null) {
                            activity.sub_localInfos = new ArrayList();
                        } else {
                            activity.sub_localInfos.clear();
                        }

                        // allCateInfos has an extra "all" row at index 0 that the JSON array
                        // lacks, so left row 2 reads JSON element 1.
                        JSONArray children = activity.cateJsonArray.getJSONObject(position - 1).getJSONArray("childrens");
                        int i = children.length();
                        // infosSize is recomputed as the sum of the child counts; children with
                        // counts 4 and 7 give 11.
                        activity.infosSize = 0;

                        for (int j = 0; j < i; ++j) {
                            JSONObject child = children.getJSONObject(j);
                            Category category = new Category();
                            category.setId(child.getInt("id"));
                            category.setName(child.getString("name"));
                            category.setCount(child.getInt("count"));
                            activity.infosSize = activity.infosSize + child.getInt("count");
                            activity.sub_localInfos.add(category);
                        }

                        // The right list starts with an "all" row carrying id 0 and the parent's
                        // count, followed by the children, so right row k is child k-1.
                        activity.sub_cateInfos.clear();
                        activity.sub_cateInfos.add(new Category(0, "全部", ((Category) activity.allCateInfos.get(position)).getCount(), false));
                        activity.sub_cateInfos.addAll(activity.sub_localInfos);

                        // The remembered sub-row is re-highlighted only when this parent is the
                        // remembered checked one; tempCheckCateSubPage counts the "all" row, so 0
                        // marks "all".
                        if (activity.tempcheckCatePage == position) {
                            ((Category) activity.sub_cateInfos.get(activity.tempCheckCateSubPage)).setExpanded(true);
                        }
                    } catch (Exception e) {
                        // A parse failure is printed and swallowed; if it happens inside the loop,
                        // sub_cateInfos has not been cleared yet and keeps its previous rows.
                        e.printStackTrace();
                    }
                }

                // currentPage moves to the tapped parent while tempcheckCatePage keeps the checked
                // one, so the two differ until a sub-row is picked in RightItemClickListener.
                activity.currentPage = position;
            } else {
                if (activity.currentLocalPage != position) {
                    try {
                        // Area children are gathered in localSubItems, which is created or emptied
                        // first.
                        if (activity.localSubItems == null) {
                            activity.localSubItems = new ArrayList();
                        } else {
                            activity.localSubItems.clear();
                        }

                        // The same offset applies here: left row k reads localJsonArray element
                        // k-1.
                        JSONArray children = activity.localJsonArray.getJSONObject(position - 1).getJSONArray("childrens");
                        int i = children.length();
                        activity.infosSize = 0;

                        for (int j = 0; j < i; ++j) {
                            JSONObject child = children.getJSONObject(j);
                            Category category = new Category();
                            category.setId(child.getInt("id"));
                            category.setName(child.getString("name"));
                            category.setCount(child.getInt("count"));
                            activity.infosSize = activity.infosSize + child.getInt("count");
                            activity.localSubItems.add(category);
                        }

                        activity.sub_cateInfos.clear();
                        activity.sub_cateInfos.add(new Category(0, "全部", ((Category) activity.allCateInfos.get(position)).getCount(), false));
                        activity.sub_cateInfos.addAll(activity.localSubItems);

                        // tempCheckLocalSubPage also counts the "all" row at index 0.
                        if (activity.tempcheckLocalPage == position) {
                            ((Category) activity.sub_cateInfos.get(activity.tempCheckLocalSubPage)).setExpanded(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // As with categories, currentLocalPage follows the tapped row while
                // tempcheckLocalPage keeps the last committed one.
                activity.currentLocalPage = position;
            }

            // In both modes the right list is redrawn and scrolled back to its first row.
            activity.mCaterightAdapter.notifyDataSetChanged();
            activity.right_lv.setSelection(0);
        }
    }
}
