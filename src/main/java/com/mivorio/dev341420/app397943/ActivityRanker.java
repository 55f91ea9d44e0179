package com.mivorio.dev341420.app397943;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ActivityRanker
    implements PlaylistListener
{

    final ActivityChooserModel model;
    private final Map weights;

    ActivityRanker(ActivityChooserModel activitychoosermodel)
    {
        model = activitychoosermodel;
        weights = new HashMap();
    }

    ActivityRanker(ActivityChooserModel activitychoosermodel, byte byte0)
    {
        this(activitychoosermodel);
    }

    /**
     * Rebuilds all weights from scratch, then sorts the first list in place by its natural order.
     */
    @Override
    public final void onListsLoaded(List list, List list1)
    {
        Map map = weights;
        // Keyed by package name, so with duplicate packages only the last entry gets weight.
        map.clear();
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            WeightedResolveInfo weightedresolveinfo = (WeightedResolveInfo)list.get(i);
            weightedresolveinfo.weight = 0.0F;
            map.put(weightedresolveinfo.resolveInfo.activityInfo.packageName, weightedresolveinfo);
        }

        // newer records count more; each older record's weight decays by 0.95
        int j = list1.size() - 1;
        float f = 1.0F;
        for (; j >= 0; j--)
        {
            ActivityWeight activityweight = (ActivityWeight)list1.get(j);
            WeightedResolveInfo weightedresolveinfo = (WeightedResolveInfo)map.get(activityweight.activity.getPackageName());
            if (weightedresolveinfo != null)
            {
                weightedresolveinfo.weight = activityweight.weight * f + weightedresolveinfo.weight;
                f = 0.95F * f;
            }
        }

        Collections.sort(list);
    }
}
