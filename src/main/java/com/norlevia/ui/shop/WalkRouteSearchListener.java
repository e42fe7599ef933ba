/*
 * Walk-route callback for ShopArActivity. A successful search with at least one path dismisses the
 * loading dialog, stores the result in the static walkRouteResult, copies the first path's steps
 * into walkSteps and hands the result to activity.updateRoute. Bus and drive callbacks do nothing,
 * and failures only show a toast.
 */
package com.norlevia.ui.shop;

import android.widget.Toast;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ku0571.hdhx.util.LoadingDialog;

import java.util.ArrayList;

class WalkRouteSearchListener implements RouteSearch.OnRouteSearchListener {

    final ShopArActivity activity;

    WalkRouteSearchListener(ShopArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (errorCode == 0) {
            // A success with no paths shows the no-data toast and leaves the loading dialog open.
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                LoadingDialog.dismiss();
                ShopArActivity.walkRouteResult = result;
                if (activity.walkSteps == null) {
                    activity.walkSteps = new ArrayList<>();
                }
                activity.walkSteps.clear();
                try {
                    // A failure here is swallowed, leaving walkSteps empty while updateRoute still
                    // runs.
                    activity.walkSteps.addAll(result.getPaths().get(0).getSteps());
                } catch (Exception e) {
                    //ignore
                }
                activity.updateRoute(result);
            } else {
                Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (errorCode == 27) {
            Toast.makeText(activity, "暂时无法获取路线信息", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "暂时无法获取路线信息", Toast.LENGTH_SHORT).show();
        }
    }

}
