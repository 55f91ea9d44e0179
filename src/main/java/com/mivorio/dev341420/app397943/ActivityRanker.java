/*
 * Ranks chooser candidates by past use. When the lists load, it resets each candidate's weight to
 * zero and indexes the candidates by package name. It then adds decayed weights from the history
 * records whose package matches a candidate, and sorts the candidate list in place. The package
 * map is reused and cleared on every load, so it only reflects the latest call.
 */
package com.mivorio.dev341420.app397943;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ActivityRanker
    implements PlaylistListener
{

    final ActivityChooserModel model;
    /**
     * Keyed by package name, so if two candidates share a package the later one replaces the
     * earlier, and only it collects history weight.
     */
    private final Map weights;

    ActivityRanker(ActivityChooserModel chooserModel)
    {
        model = chooserModel;
        weights = new HashMap();
    }

    /**
     * The byte argument is ignored; this simply delegates to the one-argument constructor.
     */
    ActivityRanker(ActivityChooserModel chooserModel, byte byte0)
    {
        this(chooserModel);
    }

    @Override
    public final void onListsLoaded(List activities, List historicalRecords)
    {
        Map activitiesByPackage = weights;
        activitiesByPackage.clear();
        int size = activities.size();
        for (int i = 0; i < size; i++)
        {
            WeightedResolveInfo candidate = (WeightedResolveInfo)activities.get(i);
            candidate.weight = 0.0F;
            activitiesByPackage.put(candidate.resolveInfo.activityInfo.packageName, candidate);
        }

        // newer records count more; each older record's weight decays by 0.95
        int j = historicalRecords.size() - 1;
        float factor = 1.0F;
        for (; j >= 0; j--)
        {
            ActivityWeight record = (ActivityWeight)historicalRecords.get(j);
            WeightedResolveInfo candidate = (WeightedResolveInfo)activitiesByPackage.get(record.activity.getPackageName());
            if (candidate != null)
            {
                // The factor only shrinks when a record matches a candidate, so unmatched records
                // don't age later ones. Example: the newest matching record has weight 2 and the
                // next matching one weight 1, for the same candidate: 2*1.0 + 1*0.95 = 2.95.
                candidate.weight = record.weight * factor + candidate.weight;
                factor = 0.95F * factor;
            }
        }

        // The order comes from WeightedResolveInfo's natural ordering, so that type's compareTo
        // decides whether heavier weights sort first.
        Collections.sort(activities);
    }
}
