/*
 * Holds native ads sorted by AdSlot.PriorityComparator and hands them out from the front. Most
 * operations first prune the entries AdUtils.removeUnavailable rejects, so counts and takes cover
 * still-usable ads. peekFirst and sizeChecked(false) skip that step.
 */
package cn.norvavio.pdf.ads.nativead;

import cn.norvavio.pdf.ads.bridge.AdSlot;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdQueue {
    private List<NativeAd2> ads = new ArrayList<>();

    public int size() {
        return sizeChecked(true);
    }

    public int sizeChecked(boolean checked) {
        if (checked) {
            AdUtils.removeUnavailable(ads);
        }
        return ads.size();
    }

    /**
     * Returns up to num non-null ads from the front and removes them from the queue; with 5 usable
     * ads and num 3, it returns the first 3 and leaves 2. removeAll also drops any other entry
     * equal to a taken ad.
     */
    public List<NativeAd2> takeAds(int num) {
        AdUtils.removeUnavailable(ads);
        List<NativeAd2> results = new ArrayList<>(num);
        for (int i = 0; i < ads.size(); i++) {
            NativeAd2 item = ads.get(i);
            if (item != null) {
                results.add(item);
            }
            if (results.size() >= num) {
                break;
            }
        }
        ads.removeAll(results);
        return results;
    }

    /**
     * Prunes the incoming list, appends it and re-sorts the whole queue so the front follows the
     * comparator; null input is ignored.
     */
    public void addAds(List<NativeAd2> array) {
        if (array != null) {
            AdUtils.removeUnavailable(array);
            this.ads.addAll(array);
            Collections.sort(this.ads, new AdSlot.PriorityComparator());
        }
    }

    public NativeAd2 pollFirst() {
        NativeAd2 result = null;
        AdUtils.removeUnavailable(ads);
        if (ads.size() > 0) {
            result = ads.get(0);
            ads.remove(result);
        }
        return result;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Does not prune first, so it can return an entry that size or pollFirst would have removed.
     */
    public NativeAd2 peekFirst() {
        if (!ads.isEmpty()) {
            return ads.get(0);
        }
        return null;
    }

    @Override
    public String toString() {
        return ads.toString();
    }
}
