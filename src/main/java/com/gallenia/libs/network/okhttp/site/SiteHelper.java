package com.gallenia.libs.network.okhttp.site;

import com.gallenia.libs.network.okhttp.NetworkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Chooses the server of each site type. The current site of a type is kept while it is usable;
 * when it is not, the next usable one is taken, in list order (ORDER, after a site test the
 * fastest first) or at random (RANDOM). A site set with fixed=true is kept even when marked
 * unusable.
 */
public class SiteHelper {

    public enum SwitchMode {
        ORDER, RANDOM
    }

    private final NetworkConfig config;
    private final Map<String, SiteInfo> current = new HashMap<>();
    private final Map<String, Boolean> fixed = new HashMap<>();
    private final Random random = new Random();
    private SwitchMode switchMode = SwitchMode.ORDER;

    public SiteHelper(NetworkConfig config) {
        this.config = config;
    }

    public synchronized void setSwitchMode(SwitchMode switchMode) {
        this.switchMode = switchMode;
    }

    /** All sites of the client, of every type. */
    public synchronized List<SiteInfo> getSites() {
        return new ArrayList<>(config.getSiteInfos());
    }

    /** Replaces the client's sites; current choices are dropped. */
    public synchronized void updateSites(List<SiteInfo> sites) {
        config.updateSites(sites);
        current.clear();
        fixed.clear();
    }

    /** Marks every site usable again and forgets the current choices. */
    public synchronized void resetSites() {
        for (SiteInfo site : config.getSiteInfos()) {
            site.setAvailable(true);
        }
        current.clear();
        fixed.clear();
    }

    private List<SiteInfo> sitesOf(String type) {
        List<SiteInfo> list = new ArrayList<>();
        for (SiteInfo site : config.getSiteInfos()) {
            if (type == null || type.equals(site.getType())) {
                list.add(site);
            }
        }
        return list;
    }

    public synchronized int getSiteCount(String type) {
        return sitesOf(type).size();
    }

    public synchronized boolean hasAvailableSite(String type) {
        for (SiteInfo site : sitesOf(type)) {
            if (site.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /** The site chosen for the type, without switching; null when none is chosen yet. */
    public synchronized SiteInfo getCurrentSite(String type) {
        return current.get(type);
    }

    public synchronized void setCurrentSite(String type, SiteInfo site, boolean isFixed) {
        current.put(type, site);
        fixed.put(type, isFixed);
    }

    /** The site to use for the type now, switching away from an unusable one; null when none is usable. */
    public synchronized SiteInfo getAvailableSite(String type) {
        SiteInfo site = current.get(type);
        if (site != null && (site.isAvailable() || Boolean.TRUE.equals(fixed.get(type)))) {
            return site;
        }
        List<SiteInfo> usable = new ArrayList<>();
        for (SiteInfo candidate : sitesOf(type)) {
            if (candidate.isAvailable()) {
                usable.add(candidate);
            }
        }
        if (usable.isEmpty()) {
            current.remove(type);
            return null;
        }
        site = switchMode == SwitchMode.RANDOM ? usable.get(random.nextInt(usable.size())) : usable.get(0);
        current.put(type, site);
        fixed.remove(type);
        return site;
    }

    /** After a site test: the sites reached become usable, fastest first; the others unusable. */
    synchronized void applyTestResults(Map<SiteInfo, Long> results) {
        List<SiteInfo> sites = new ArrayList<>(config.getSiteInfos());
        for (SiteInfo site : sites) {
            Long ms = results.get(site);
            site.setAvailable(ms != null && ms >= 0);
        }
        final Map<SiteInfo, Long> times = results;
        java.util.Collections.sort(sites, new java.util.Comparator<SiteInfo>() {
            @Override
            public int compare(SiteInfo a, SiteInfo b) {
                return Long.compare(rank(times.get(a)), rank(times.get(b)));
            }
        });
        config.updateSites(sites);
        for (String type : new ArrayList<>(current.keySet())) {
            if (!Boolean.TRUE.equals(fixed.get(type))) {
                current.remove(type);
            }
        }
    }

    private static long rank(Long ms) {
        return ms == null || ms < 0 ? Long.MAX_VALUE : ms;
    }
}
